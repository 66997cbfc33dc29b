package app.servers;

import okhttp3.OkHttpClient;

/**
 * Holds the base OkHttp client every API and ping client is built from. Host names are resolved by
 * DnsResolver, and redirects are not followed, so a 302 from the server reaches the app as a
 * response.
 */
public final class HttpClientFactory {
    public static HttpClientFactory instance = null;

    static {
        new HttpClientFactory();
    }

    public final String tag;
    public final OkHttpClient client;

    public HttpClientFactory() {
        instance = this;
        this.tag = HttpClientFactory.class.getSimpleName();
        // With followRedirects off, OkHttp follows no redirect at all. followSslRedirects(false)
        // matters only if redirects are turned back on.
        this.client = new OkHttpClient.Builder()
                .dns(new DnsResolver())
                .followRedirects(false)
                .followSslRedirects(false)
                .build();
    }

    /** A builder that shares the base client's settings, connection pool and dispatcher. */
    public final OkHttpClient.Builder newBuilder() {
        // Changes to the returned builder affect only the client built from it; client stays as
        // built.
        return client.newBuilder();
    }
}
