package app.servers;

import java.io.Serializable;

import scala.runtime.AbstractFunction1;

/**
 * Builds a PingResponse for the request that carries a single ping result.
 */
public final class ResultFactory extends AbstractFunction1 implements Serializable {
    public final PingRequest2 request;

    @Override
    public final Object apply(Object o) {
        final PingResult result = (PingResult) o;
        String type = this.request.type;
        // The single result is set and the profile list is null.
        return new PingResponse(type, null, result);
    }

    public ResultFactory(PingRequest2 request) {
        this.request = request;
    }
}
