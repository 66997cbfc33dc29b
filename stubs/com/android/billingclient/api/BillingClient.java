// Stand-in for Google Play Billing Library (not served by any package registry): the connection
// to the Play Store. This store is unpaid: it connects, answers product details from StoreCatalog,
// owns no purchases, and a launched purchase flow ends with USER_CANCELED and nothing bought.
// Answers arrive on the main looper. The only way to make a purchase go through is a test's own
// call to setTestPurchase; nothing in the app calls it, and no key, setting or property does it.
// A flow's purchase carries the flow's obfuscated account and profile ids, as Play attaches them.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class BillingClient {

    public static final class BillingResponseCode {
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int FEATURE_NOT_SUPPORTED = -2;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int DEVELOPER_ERROR = 5;

        private BillingResponseCode() {
        }
    }

    // Feature name of the product details queries ("fff" in the Play Billing Library).
    private static final String FEATURE_PRODUCT_DETAILS = "fff";

    private static final int DISCONNECTED = 0;
    private static final int CONNECTING = 1;
    private static final int CONNECTED = 2;
    private static final int CLOSED = 3;

    // Set only by a test; reported by every later purchase flow and purchases query.
    private static volatile Purchase testPurchase;

    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile int state = DISCONNECTED;

    private BillingClient(PurchasesUpdatedListener purchasesUpdatedListener) {
        this.purchasesUpdatedListener = purchasesUpdatedListener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public static final class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;
        private boolean pendingPurchasesEnabled;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            this.pendingPurchasesEnabled = true;
            return this;
        }

        public BillingClient build() {
            if (context == null) {
                throw new IllegalArgumentException("Please provide a valid Context.");
            }
            if (listener == null) {
                throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            }
            if (!pendingPurchasesEnabled) {
                throw new IllegalArgumentException("Support for pending purchases must be enabled.");
            }
            return new BillingClient(listener);
        }
    }

    /**
     * For tests only: the purchase every later purchase flow completes with and every later
     * purchases query reports, until it is set back to null. Nothing in the app calls this.
     */
    public static void setTestPurchase(Purchase purchase) {
        testPurchase = purchase;
    }

    public boolean isReady() {
        return state == CONNECTED;
    }

    /**
     * Unlike Play, connecting here always succeeds unless the client was ended, and
     * onBillingServiceDisconnected is never called.
     */
    public void startConnection(final BillingClientStateListener listener) {
        if (state == CLOSED) {
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onBillingSetupFinished(new BillingResult(BillingResponseCode.DEVELOPER_ERROR,
                            "Client is already closed and can't be reused."));
                }
            });
            return;
        }
        if (state != CONNECTED) {
            state = CONNECTING;
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (state == CLOSED) {
                    listener.onBillingSetupFinished(new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED,
                            "Client was closed while connecting."));
                    return;
                }
                state = CONNECTED;
                listener.onBillingSetupFinished(ok());
            }
        });
    }

    public void endConnection() {
        state = CLOSED;
    }

    public BillingResult isFeatureSupported(String feature) {
        if (!isReady()) {
            return disconnected();
        }
        // Every feature except product details gets FEATURE_NOT_SUPPORTED here, including ones
        // Play reports as supported.
        if (FEATURE_PRODUCT_DETAILS.equals(feature)) {
            return ok();
        }
        return new BillingResult(BillingResponseCode.FEATURE_NOT_SUPPORTED, "Feature " + feature + " is not supported.");
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params,
                                         final ProductDetailsResponseListener listener) {
        if (!isReady()) {
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onProductDetailsResponse(disconnected(), new ArrayList<ProductDetails>());
                }
            });
            return;
        }
        final List<ProductDetails> found = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.getProductList()) {
            ProductDetails details = StoreCatalog.find(product.getProductId(), product.getProductType());
            if (details != null) {
                found.add(details);
            }
        }
        post(new Runnable() {
            @Override
            public void run() {
                listener.onProductDetailsResponse(ok(), found);
            }
        });
    }

    /**
     * The params are ignored. A test purchase, if set, is reported for every product type, whereas
     * Play lists only purchases of the requested type.
     */
    public void queryPurchasesAsync(QueryPurchasesParams params, final PurchasesResponseListener listener) {
        final boolean ready = isReady();
        final Purchase purchase = testPurchase;
        post(new Runnable() {
            @Override
            public void run() {
                if (!ready) {
                    listener.onQueryPurchasesResponse(disconnected(), new ArrayList<Purchase>());
                } else if (purchase == null) {
                    listener.onQueryPurchasesResponse(ok(), new ArrayList<Purchase>());
                } else {
                    listener.onQueryPurchasesResponse(ok(), new ArrayList<>(Collections.singletonList(purchase)));
                }
            }
        });
    }

    /**
     * Returns OK when the flow was started; its outcome then reaches the PurchasesUpdatedListener:
     * USER_CANCELED with no purchases, unless a test has set a purchase.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!isReady()) {
            return disconnected();
        }
        if (activity == null || params == null) {
            return new BillingResult(BillingResponseCode.DEVELOPER_ERROR, "Activity and params must not be null.");
        }
        for (BillingFlowParams.ProductDetailsParams item : params.getProductDetailsParamsList()) {
            if (!hasOffer(item.getProductDetails(), item.getOfferToken())) {
                return new BillingResult(BillingResponseCode.DEVELOPER_ERROR,
                        "The offer token does not belong to product " + item.getProductDetails().getProductId() + ".");
            }
        }
        // Unlike Play, no purchase screen is shown and the activity is only null-checked. The
        // outcome is posted right away rather than after the user acts.
        final Purchase purchase = testPurchase == null ? null : bought(testPurchase, params);
        post(new Runnable() {
            @Override
            public void run() {
                if (purchase == null) {
                    purchasesUpdatedListener.onPurchasesUpdated(
                            new BillingResult(BillingResponseCode.USER_CANCELED, "User canceled the purchase."), null);
                } else {
                    purchasesUpdatedListener.onPurchasesUpdated(ok(),
                            new ArrayList<>(Collections.singletonList(purchase)));
                }
            }
        });
        return ok();
    }

    // A purchase made in a flow carries the flow's obfuscated account and profile ids, as Play attaches them.
    private static Purchase bought(Purchase purchase, BillingFlowParams params) {
        try {
            JSONObject json = new JSONObject(purchase.getOriginalJson());
            if (params.getObfuscatedAccountId() != null && !json.has("obfuscatedAccountId")) {
                json.put("obfuscatedAccountId", params.getObfuscatedAccountId());
            }
            if (params.getObfuscatedProfileId() != null && !json.has("obfuscatedProfileId")) {
                json.put("obfuscatedProfileId", params.getObfuscatedProfileId());
            }
            return new Purchase(json.toString(), purchase.getSignature());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static boolean hasOffer(ProductDetails details, String offerToken) {
        List<ProductDetails.SubscriptionOfferDetails> offers = details.getSubscriptionOfferDetails();
        if (offers == null) {
            return true;
        }
        for (ProductDetails.SubscriptionOfferDetails offer : offers) {
            if (offer.getOfferToken().equals(offerToken)) {
                return true;
            }
        }
        return false;
    }

    private void post(Runnable task) {
        mainHandler.post(task);
    }

    private static BillingResult ok() {
        return new BillingResult(BillingResponseCode.OK, "");
    }

    private static BillingResult disconnected() {
        return new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED, "Billing service is not connected.");
    }
}
