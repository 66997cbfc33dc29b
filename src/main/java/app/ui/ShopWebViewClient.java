/*
 * Turns the shop WebView's page events into UI state on the host fragment's shop view model, and
 * logs every event. The start of the first load posts a redirect message. Reaching the base URL
 * marks payment as done. A finished page either shows an order loading message, for the two
 * payment gateway addresses, or reveals the web view. Error and safe browsing callbacks only log
 * and then fall back to the default behaviour. The shopInitialized flag, shared through the view
 * model, keeps the redirect message from repeating until a page finishes.
 */
package app.ui;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.webkit.SafeBrowsingResponse;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.account.UiStateHelper;
import app.ads2.ApiUrls;
import app.billing.event.PaymentFinish;
import app.billing2.Logger;
import app.billing2.Log2;

import com.github.shadowsocks.ui.viewmodel.ShopViewModel;
import com.yoyovpn.android.R;

import ui.ShopFragment;

import scala.Predef$;
import scala.StringContext;
import scala.runtime.BoxesRunTime;

public final class ShopWebViewClient extends WebViewClient {

    public final ShopFragment host;

    public ShopWebViewClient(ShopFragment host) {
        this.host = host;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // Returning false lets the WebView load every URL itself, so gateway redirects stay inside
        // the view.
        return false;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        Logger logger = Logger.instance;
        Predef$ predef = Predef$.MODULE$;
        StringContext stringContext = new StringContext(predef.wrapRefArray(new String[]{"[PAGE STARTED ", "]"}));
        Log2.info(predef, new Object[]{url}, stringContext, logger);
        ShopViewModel shopViewModel = host.shopViewModel;
        String originalUrl = view.getOriginalUrl();
        // The flag plus a null original URL make the redirect message post once; onPageFinished
        // clears the flag for the next round.
        if (!shopViewModel.shopInitialized && originalUrl == null) {
            shopViewModel.shopInitialized = true;
            UiStateHelper.postLoading(shopViewModel, new MessageText.ResourceText(R.string.redirect_gateway));
        }
        ApiUrls apiUrls = ApiUrls.instance;
        // Both the plain and trailing-slash base URLs count; a null URL matches only a null base
        // URL.
        if ((url == null ? apiUrls.baseUrl == null : url.equals(apiUrls.baseUrl))
                || (url == null ? apiUrls.baseUrlSlash == null : url.equals(apiUrls.baseUrlSlash))) {
            // Paying is cleared before the success event is posted, so observers see a finished
            // payment.
            shopViewModel.paying = false;
            UiStateHelper.postTransferSuccess(shopViewModel, new PaymentFinish());
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        Logger logger = Logger.instance;
        Predef$ predef = Predef$.MODULE$;
        StringContext stringContext = new StringContext(predef.wrapRefArray(new String[]{"[PAGE FINISHED ", "]"}));
        Log2.info(predef, new Object[]{url}, stringContext, logger);
        ShopViewModel shopViewModel = host.shopViewModel;
        // This is a substring test, so any URL that contains either gateway address keeps the
        // loading state instead of showing the page.
        if (url.contains(ApiUrls.instance.newebpayUrl) || url.contains(ApiUrls.instance.esunpayUrl)) {
            UiStateHelper.postLoading(shopViewModel, new MessageText.ResourceText(R.string.loading_order));
        } else {
            // Resetting the flag lets a later first-load start post the redirect message again.
            shopViewModel.shopInitialized = false;
            UiStateHelper.postTransferSuccess(shopViewModel, new ShopFragment.ShowWebView());
        }
    }

    @TargetApi(Build.VERSION_CODES.N)
    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        Logger logger = Logger.instance;
        Predef$ predef = Predef$.MODULE$;
        StringContext stringContext = new StringContext(predef.wrapRefArray(new String[]{"[PAGE RECEIVED ERROR ", " ", "]"}));
        // The log records the failing request URL and the error's description.
        Log2.info(predef, new Object[]{request.getUrl(), error.getDescription()}, stringContext, logger);
        super.onReceivedError(view, request, error);
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        Logger logger = Logger.instance;
        Predef$ predef = Predef$.MODULE$;
        StringContext stringContext = new StringContext(predef.wrapRefArray(new String[]{"[PAGE RECEIVED HTTP ERROR ", "]"}));
        // Only the HTTP status code is logged, for example 404.
        Log2.info(predef, new Object[]{BoxesRunTime.boxToInteger(errorResponse.getStatusCode())}, stringContext, logger);
        super.onReceivedHttpError(view, request, errorResponse);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        Logger logger = Logger.instance;
        Predef$ predef = Predef$.MODULE$;
        StringContext stringContext = new StringContext(predef.wrapRefArray(new String[]{"[PAGE RECEIVED SSL ERROR ", "]"}));
        // Only the primary error code is logged; the default handler then cancels the load.
        Log2.info(predef, new Object[]{BoxesRunTime.boxToInteger(error.getPrimaryError())}, stringContext, logger);
        super.onReceivedSslError(view, handler, error);
    }

    @Override
    public void onSafeBrowsingHit(WebView view, WebResourceRequest request, int threatType, SafeBrowsingResponse callback) {
        Logger logger = Logger.instance;
        Predef$ predef = Predef$.MODULE$;
        StringContext stringContext = new StringContext(predef.wrapRefArray(new String[]{"[SAFE BROWSING HIT ", "]"}));
        // The request URL is logged, and the default response for the threat is then applied.
        Log2.info(predef, new Object[]{request.getUrl().toString()}, stringContext, logger);
        super.onSafeBrowsingHit(view, request, threatType, callback);
    }
}
