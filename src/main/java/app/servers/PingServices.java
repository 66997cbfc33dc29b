/*
 * Bundles an OkHttp client whose whole call is limited to 9000 ms, built from the
 * HttpClientFactory builder, with an execution context over a cached thread pool.
 */
package app.servers;

import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import scala.concurrent.ExecutionContext$;
import scala.concurrent.ExecutionContextExecutor;

public final class PingServices {

    public final OkHttpClient httpClient = HttpClientFactory.instance.newBuilder()
            .callTimeout(9000, TimeUnit.MILLISECONDS)
            .build();
    public final ExecutionContextExecutor executor =
            ExecutionContext$.MODULE$.fromExecutor(Executors.newCachedThreadPool());

}
