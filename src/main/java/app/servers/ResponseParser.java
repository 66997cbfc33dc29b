/*
 * Maps a parsed response object to a Try: it reads the integer "ret" field and, if that succeeds,
 * lets ResultBuilder turn it into a ServerError; a missing or non-numeric "ret" leaves a Failure.
 */
package app.servers;

import java.io.Serializable;

import org.json.JSONObject;

import scala.runtime.AbstractFunction1;
import scala.util.Try$;

/**
 * Reads the return code and message of the response JSON.
 */
public final class ResponseParser extends AbstractFunction1 implements Serializable {
    public final ApiResponse response;

    @Override
    public final Object apply(Object o) {
        final JSONObject json = (JSONObject) o;
        return Try$.MODULE$.apply(new ReturnCodeReader(json)).map(new ResultBuilder(this, json));
    }

    public ResponseParser(ApiResponse response) {
        this.response = response;
    }
}
