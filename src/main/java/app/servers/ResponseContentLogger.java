/*
 * Logs an abbreviated form of the raw response content and returns its argument unchanged. Mapping
 * a Try or Future through it therefore adds logging without altering the value. The content is
 * captured at construction, separately from the mapped value: ApiResponseDispatcher passes the raw
 * body, while the value may already be parsed.
 */
package app.servers;

import app.billing2.AppVersion;
import app.billing2.Logger;
import app.billing2.Log2;

import java.io.Serializable;

import scala.Predef$;
import scala.StringContext;
import scala.runtime.AbstractFunction1;

public final class ResponseContentLogger extends AbstractFunction1<Object, Object> implements Serializable {

    public final String content;

    public ResponseContentLogger(final String content) {
        this.content = content;
    }

    @Override
    public final Object apply(Object any) {
        final Logger i = Logger.instance;

        Predef$ predef = Predef$.MODULE$;
        Log2.info(
                predef,
                new Object[] {AppVersion.abbreviate(content)},
                new StringContext((predef).wrapRefArray(new String[] {"server response content: ", ""})),
                i
        );

        return any;
    }
}
