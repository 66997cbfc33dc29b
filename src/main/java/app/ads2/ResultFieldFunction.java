package app.ads2;

import java.io.Serializable;

import app.servers.PingResponse;
import scala.runtime.AbstractFunction1;

/**
 * Returns the raw result field as is.
 */
public final class ResultFieldFunction extends AbstractFunction1<PingResponse, String> implements Serializable {
  @Override
  public String apply(PingResponse v1) {
    return v1.result;
  }
}
