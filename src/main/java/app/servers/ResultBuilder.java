/*
 * Builds a ServerError from the response's code, the "ret" value and the "msg" text of its JSON.
 */
package app.servers;

import java.io.Serializable;

import org.json.JSONObject;

import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;
import scala.util.Try$;

import app.billing2.LocalizedError.ServerError;

public final class ResultBuilder extends AbstractFunction1 implements Serializable {
    public final ResponseParser outer;
    public final JSONObject json;

    @Override
    public final Object apply(Object o) {
        final int retCode = BoxesRunTime.unboxToInt(o);
        // A missing "msg" does not fail the result, because EmptyMessage supplies ""; for example,
        // code 200 with {"ret":3} gives ServerError(200, 3, "").
        String message = (String) Try$.MODULE$.apply(new MessageReader(this))
                .getOrElse(new EmptyMessage());
        return new ServerError(
                this.outer.response.code,
                retCode,
                message);
    }

    public ResultBuilder(ResponseParser outer, JSONObject json) {
        this.outer = outer;
        this.json = json;
    }
}
