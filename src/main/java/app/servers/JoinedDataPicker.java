/*
 * Scala function that returns an ApiResult's data field cast to JoinedData. A payload of any other
 * type throws ClassCastException.
 */
package app.servers;

import java.io.Serializable;

import scala.runtime.AbstractFunction1;

public final class JoinedDataPicker extends AbstractFunction1<ApiResult, JoinedData>
        implements Serializable {
    public JoinedData apply(final ApiResult res) {
        return (JoinedData) res.data;
    }
}
