/*
 * Function for future chains that returns the result field of a ping response as it is, null
 * included.
 */
package app.ads2;

import java.io.Serializable;

import app.servers.PingResponse;
import app.servers.PingResult;
import scala.runtime.AbstractFunction1;

public final class ResultFieldFunction extends AbstractFunction1<PingResponse, PingResult> implements Serializable {
  @Override
  public PingResult apply(PingResponse v1) {
    return v1.result;
  }
}
