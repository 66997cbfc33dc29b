/*
 * Returns the data of an ApiResult cast to JoinedData. Data of another type fails with a
 * ClassCastException.
 */
package app.servers;

import java.io.Serializable;

import scala.runtime.AbstractFunction1;

public final class PingProfileExtractor extends AbstractFunction1 implements Serializable {

    public PingProfileExtractor() {}

    @Override
    public final Object apply(final Object o) {
        return (JoinedData) ((ApiResult) o).data;
    }
}
