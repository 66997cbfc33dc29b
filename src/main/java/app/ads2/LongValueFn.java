/*
 * Deferred parse of a KeyInfo's stored string with StringOps.toLong, which throws
 * NumberFormatException on non-numeric or out-of-range text; Preferences catches that through Try.
 */
package app.ads2;

import com.github.shadowsocks.database.KeyInfo;

import java.io.Serializable;

import scala.Predef$;
import scala.collection.immutable.StringOps;
import scala.runtime.AbstractFunction0;
import scala.runtime.BoxesRunTime;

public final class LongValueFn extends AbstractFunction0<Object> implements Serializable {
	public final KeyInfo keyInfo;

	public LongValueFn(final KeyInfo keyInfo) {
		this.keyInfo = keyInfo;
	}

	@Override
	public final Object apply() {
		return BoxesRunTime.boxToLong(new StringOps(Predef$.MODULE$.augmentString(keyInfo.value())).toLong());
	}
}
