package app.servers;

import java.io.Serializable;

import scala.runtime.AbstractFunction1;

/**
 * Wraps the given data with the ApiResponse label and code to make an ApiResult.
 */
public final class ResultWrapper extends AbstractFunction1 implements Serializable {
    public final ApiResponse response;

    @Override
    public final Object apply(Object data) {
        // The data is passed through untouched; only the label and code come from the response.
        return new ApiResult(this.response.path, this.response.code, data);
    }

    public ResultWrapper(ApiResponse response) {
        this.response = response;
    }
}
