/*
 * Function object that builds an ApiResult from three arguments, unboxing the code; a null code
 * becomes 0 through unboxToInt.
 */
package app.servers;

import java.io.Serializable;

import scala.runtime.AbstractFunction3;
import scala.runtime.BoxesRunTime;

/**
 * Companion of ApiResult.
 */
public final class ApiResultCtor extends AbstractFunction3<String, Object, Object, ApiResult>
        implements Serializable {
    public static ApiResultCtor instance = null;

    @Override
    public final ApiResult apply(String message, Object code, Object data) {
        return new ApiResult(message, BoxesRunTime.unboxToInt(code), data);
    }

    @Override
    public final String toString() {
        return "ApiResult";
    }

    public ApiResultCtor() {
        // Each construction overwrites the shared instance; the static block creates the first one
        // when the class loads.
        ApiResultCtor.instance = this;
    }

    static {
        new ApiResultCtor();
    }
}
