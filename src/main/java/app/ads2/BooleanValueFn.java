/*
 * Deferred parse of a KeyInfo's stored string with StringOps.toBoolean, which accepts only "true"
 * or "false" in any letter case and throws otherwise; Preferences runs it inside Try.
 */
package app.ads2;

import com.github.shadowsocks.database.KeyInfo;

import java.io.Serializable;

import scala.Predef$;
import scala.collection.immutable.StringOps;
import scala.runtime.AbstractFunction0;
import scala.runtime.BoxesRunTime;

public final class BooleanValueFn extends AbstractFunction0<Object> implements Serializable {
	public final KeyInfo keyInfo;

	public BooleanValueFn(final KeyInfo keyInfo) {
		this.keyInfo = keyInfo;
	}

	@Override
	public final Object apply() {
		return BoxesRunTime.boxToBoolean(new StringOps(Predef$.MODULE$.augmentString(keyInfo.value())).toBoolean());
	}
}
