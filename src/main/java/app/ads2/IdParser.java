/*
 * Deferred parse of idText as a decimal int, such as "42" to 42. Passed to Try so that text that
 * does not parse becomes a Failure rather than an exception.
 */
package app.ads2;

import java.io.Serializable;

import scala.Predef$;
import scala.collection.immutable.StringOps;
import scala.runtime.AbstractFunction0;
import scala.runtime.BoxesRunTime;

public final class IdParser extends AbstractFunction0
    implements Serializable {
  public final String idText;

  public IdParser(String idText) {
    this.idText = idText;
  }

  public final Object apply() {
    // Boxed form of the primitive parse below.
    return BoxesRunTime.boxToInteger(this.apply$mcI$sp());
  }

  public final int apply$mcI$sp() {
    // StringOps.toInt parses like Integer.parseInt, so empty or non-numeric text throws
    // NumberFormatException.
    return new StringOps(Predef$.MODULE$.augmentString(
        idText)).toInt();
  }
}
