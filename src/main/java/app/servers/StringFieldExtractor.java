package app.servers;

import java.io.Serializable;

import scala.runtime.AbstractFunction1;

/**
 * Reads an API result's data as a String. It throws if the data has another type.
 */
public final class StringFieldExtractor extends AbstractFunction1<ApiResult, String> implements Serializable {
    @Override
    public final String apply(final ApiResult x) {
        return (String) x.data;
    }
}
