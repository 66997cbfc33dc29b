/*
 * Turns a raw reply and its elapsed time into a PingResult. The JSON body's integer "cpu" field is
 * read and combined with the host and name of a template result, then logged through Log2 with the
 * client's tag. Any exception, checked or not, reaches the caller unchanged through sneakyThrow.
 */
package app.servers;

import app.billing2.Logger;

import java.io.Serializable;

import org.json.JSONObject;

import scala.Predef$;
import scala.StringContext;
import scala.Tuple2;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

import app.billing2.Log2;

public final class CpuUsageParser extends AbstractFunction1<Tuple2<String, Object>, PingResult> implements Serializable {
    public final PingClient config;
    public final PingResult template;

    @Override // scala.runtime.AbstractFunction1
    public final PingResult apply(Tuple2<String, Object> tuple2) {
        try {
            // The pair holds the reply text first and the elapsed time, a boxed long, second. The
            // returned result takes its elapsed value from the pair, not from the template.
            String json = tuple2._1();
            long elapsed = tuple2._2$mcJ$sp();
            // getInt throws if the text is not a JSON object or "cpu" is missing or not numeric,
            // so the whole apply fails.
            int cpu = new JSONObject(json).getInt("cpu");
            PingResult template = this.template;
            String host = template.host;
            String name = template.name;
            new PingResult(template.elapsed, host, name, cpu);
            PingResult pingResult = new PingResult(elapsed, host, name, cpu);
            Logger logger = Logger.instance;
            String tag = this.config.tag;
            // The four literal parts frame the three arguments host, cpu and elapsed, in that
            // order.
            StringContext context = new StringContext(Predef$.MODULE$.wrapRefArray(new String[]{"get ", " cpu usage: ", ", elapsed: ", ""}));
            Log2.error(Predef$.MODULE$, new Object[]{host, BoxesRunTime.boxToInteger(cpu), BoxesRunTime.boxToLong(elapsed)}, context, logger);
            return pingResult;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public CpuUsageParser(PingClient pingClient, PingResult pingResult) {
        // throw null raises a NullPointerException, so a missing client fails here at construction
        // rather than later when apply reads its tag.
        if (pingClient == null) {
            throw null;
        }
        this.config = pingClient;
        this.template = pingResult;
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
