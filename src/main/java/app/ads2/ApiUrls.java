/*
 * Builds the site's base URL and two payment URLs with OkHttp's HttpUrl when constructed; the
 * static block creates one instance at class load.
 */
package app.ads2;

import okhttp3.HttpUrl;

public final class ApiUrls {
  /** Site base URL */
  public final String baseUrl;
  /** Site base URL with a trailing slash */
  public final String baseUrlSlash;
  /** Newebpay payment URL */
  public final String newebpayUrl;

  /** Esunpay payment URL */
  public final String esunpayUrl;

  /**
   * Reassigned by every construction; the static block makes it non-null as soon as the class
   * loads.
   */
  public static ApiUrls instance = null;

  static {
    new ApiUrls();
  }

  public ApiUrls() {
    instance = this;
    baseUrl = new HttpUrl.Builder()
        .scheme("https")
        .host("www.sampletunnel.example")
        .build()
        .toString();
    // Appends one slash to whatever HttpUrl rendered for the bare host.
    baseUrlSlash = baseUrl + "/";
    newebpayUrl = new HttpUrl.Builder()
        .scheme("https")
        .host("www.sampletunnel.example")
        .addPathSegments("user/newebpay")
        .build()
        .toString();

    esunpayUrl = new HttpUrl.Builder()
        .scheme("https")
        .host("www.sampletunnel.example")
        .addPathSegments("user/esunpay")
        .build()
        .toString();
  }
}
