/*
 * Deferred conversion of a stored KeyInfo value to an int. apply boxes the result of the primitive
 * variant.
 */
package app.ads2;

import com.github.shadowsocks.database.KeyInfo;

import java.io.Serializable;

import scala.Predef$;
import scala.collection.immutable.StringOps;
import scala.runtime.AbstractFunction0;
import scala.runtime.BoxesRunTime;

public final class KeyIntParser extends AbstractFunction0<Object> implements Serializable {
  public final KeyInfo keyInfo;

  public KeyIntParser(KeyInfo keyInfo) {
    this.keyInfo = keyInfo;
  }

  public final Object apply() {
    return BoxesRunTime.boxToInteger(this.apply$mcI$sp());
  }

  public final int apply$mcI$sp() {
    // Parses like Integer.parseInt: "30" gives 30, while a value that is empty, non-numeric or
    // outside int range throws NumberFormatException.
    return new StringOps(Predef$.MODULE$
                             .augmentString(
                                 keyInfo.value()))
        .toInt();
  }
}
