/*
 * Deferred conversion of a stored KeyInfo value to a boolean. apply returns it boxed, and the
 * primitive variant does the parsing.
 */
package app.ads2;

import com.github.shadowsocks.database.KeyInfo;

import java.io.Serializable;

import scala.Predef$;
import scala.collection.immutable.StringOps;
import scala.runtime.AbstractFunction0;
import scala.runtime.BoxesRunTime;

public final class KeyBooleanParser extends AbstractFunction0<Object>
    implements Serializable {
  public final KeyInfo keyInfo;

  public KeyBooleanParser(KeyInfo keyInfo) {
    this.keyInfo = keyInfo;
  }

  public final Object apply() {
    return BoxesRunTime.boxToBoolean(this.apply$mcZ$sp());
  }

  public boolean apply$mcZ$sp() {
    // StringOps.toBoolean accepts "true" or "false" in any letter case, for example "TRUE" gives
    // true; any other text, including an empty value, throws IllegalArgumentException.
    return new StringOps(Predef$.MODULE$
                             .augmentString(
                                 keyInfo.value()))
        .toBoolean();
  }
}
