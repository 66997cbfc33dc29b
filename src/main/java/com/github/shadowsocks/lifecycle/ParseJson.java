/*
 * Wraps a JSON string as a Scala zero-argument function whose apply parses it with org.json, so
 * callers can hand it to Try and get parse errors back as a Failure.
 */
package com.github.shadowsocks.lifecycle;

import java.io.Serializable;

import org.json.JSONObject;

import scala.runtime.AbstractFunction0;

public final class ParseJson extends AbstractFunction0<JSONObject>
        implements Serializable {
    public final String json;

    public ParseJson(String json)
    {
        super();
        this.json = json;
    }

    @Override
    public final JSONObject apply() {
        try {
            return new JSONObject(this.json);
        } catch (Throwable error) {
            throw rethrow(error);
        }
    }

    /**
     * The generic cast lets any throwable, checked or not, escape undeclared.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
