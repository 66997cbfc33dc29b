/*
 * Writes non-empty terms text to the data-directory file tos and passes the text on; an empty
 * string is returned without writing.
 */
package app.ads2;

import java.io.Serializable;

import scala.Predef$;
import scala.collection.immutable.StringOps;
import scala.runtime.AbstractFunction1;

public final class TosSaveFunction extends AbstractFunction1<String, String> implements Serializable {
  public final AccountManager manager;

  public TosSaveFunction(AccountManager manager) {
    this.manager = manager;
  }

  @Override
  public String apply(String v1) {
    String tos = v1;
    // creates the API client on first use
    manager.getApi();
    if (new StringOps(Predef$.MODULE$.augmentString(tos)).nonEmpty()) {
      DocumentCache.writeToDataDir("tos", tos);
    }
    return tos;
  }
}
