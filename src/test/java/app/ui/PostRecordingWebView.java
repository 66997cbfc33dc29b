package app.ui;

import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

/** Robolectric's WebView, which also keeps what postUrl was asked to load. */
@Implements(WebView.class)
public class PostRecordingWebView extends ShadowWebView {
    String postedUrl;
    byte[] postedData;

    /**
     * This replaces postUrl, so nothing is loaded; it only keeps the URL and body for the test to
     * read.
     */
    @Implementation
    protected void postUrl(String url, byte[] postData) {
        postedUrl = url;
        postedData = postData;
    }
}
