/*
 * Unwraps an ApiResult's data as JoinedData; any other payload type throws ClassCastException.
 */
package app.servers;

import java.io.Serializable;

import scala.runtime.AbstractFunction1;

public final class ServerExtractor extends AbstractFunction1<ApiResult, JoinedData> implements Serializable {
    @Override
    public final JoinedData apply(final ApiResult x) {
        return (JoinedData) x.data;
    }
}
