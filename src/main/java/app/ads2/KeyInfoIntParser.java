/*
 * Parses the key info's stored value as an int on each call, not once at construction.
 */
package app.ads2;

import com.github.shadowsocks.database.KeyInfo;

import java.io.Serializable;

import scala.Predef$;
import scala.collection.immutable.StringOps;
import scala.runtime.AbstractFunction0;
import scala.runtime.BoxesRunTime;

public final class KeyInfoIntParser extends AbstractFunction0<Object> implements Serializable {
  public final KeyInfo keyInfo;


  public KeyInfoIntParser(KeyInfo keyInfo) {
    this.keyInfo = keyInfo;
  }


  @Override
  public Object apply() {
    return BoxesRunTime.boxToInteger(apply$mcI$sp());
  }


  @Override
  public int apply$mcI$sp() {
    // StringOps.toInt parses base ten, so "42" yields 42, while "12a" or a value beyond the int
    // range throws NumberFormatException.
    return new StringOps(Predef$.MODULE$.augmentString(
        keyInfo.value())).toInt();
  }
}
