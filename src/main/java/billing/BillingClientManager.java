/*
 * Wraps a Play Billing client so that its callback API is exposed as Scala Futures and its results
 * reach observers through LiveData. Each async call (startConnection, queryProductDetails,
 * queryPurchases) replaces a shared Promise field, registers this object as the listener and
 * returns that promise's future, which the matching listener method completes. The flow and
 * callback classes chain these futures and hand the results to processProductDetails and
 * processPurchases, or hand failures to emitError. startConnection must run first because both
 * queries use the billingClient it builds.
 */
package billing;

import android.app.Application;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.github.shadowsocks.ShadowsocksApplication;

import java.io.Serializable;

import app.account.LoadState;
import app.account.OneShotEvent;
import app.billing.event.PurchasesUpdated;
import app.billing2.Log2;
import app.billing2.LocalizedError;
import app.billing2.Logger;
import app.billing2.SubscriptionSkus;

import scala.Predef$;
import scala.StringContext;
import scala.Tuple2;
import scala.collection.JavaConverters$;
import scala.collection.Seq;
import scala.collection.immutable.List;
import scala.collection.immutable.List$;
import scala.collection.immutable.Nil$;
import scala.collection.mutable.MutableList;
import scala.collection.mutable.MutableList$;
import scala.concurrent.ExecutionContextExecutor;
import scala.concurrent.Future;
import scala.concurrent.Future$;
import scala.concurrent.Promise;
import scala.concurrent.Promise$;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxedUnit;
import scala.runtime.IntRef;

public final class BillingClientManager
implements PurchasesUpdatedListener, BillingClientStateListener,
           ProductDetailsResponseListener, PurchasesResponseListener {
    /**
     * Passed to BillingClient.newBuilder in startConnection.
     */
    public final Application application;
    /**
     * Written with postValue, so any thread may post to it; state below is the same object, typed
     * read-only for observers.
     */
    public final MutableLiveData<OneShotEvent<LoadState>> stateLiveData;
    public final LiveData<OneShotEvent<LoadState>> state;
    /**
     * Taken from the application; the flow classes run their map and flatMap steps on it.
     */
    public final ExecutionContextExecutor executionContext;
    /**
     * Gets one post per subscription product found, or a single post with null details when the
     * query returns nothing; the BillingResult goes with every value.
     */
    public final MutableLiveData<Tuple2<BillingResult, ProductDetails>>
        productDetailsLiveData = new MutableLiveData<>();

    //////////////////////////
    // Stateful vars
    //////////////////////////
    public BillingClient billingClient;
    /**
     * Holds only the purchases that contain the premium product. It stays null until the first non-null
     * purchase list is processed.
     */
    public List<Purchase> purchases;
    /**
     * Replaced on each startConnection; succeeds with a response code when the client is ready or
     * setup succeeds, and fails with BillingSetupError otherwise.
     */
    public Promise<Object> connectionPromise;
    /**
     * Replaced by each queryProductDetails and completed in onProductDetailsResponse; trySuccess
     * ignores any second completion of the same promise.
     */
    public Promise<Tuple2<BillingResult, List<ProductDetails>>> productDetailsPromise;
    /**
     * Replaced by each queryPurchases and completed in onQueryPurchasesResponse, so only the
     * latest call's future gets the response.
     */
    public Promise<Tuple2<BillingResult, List<Purchase>>> purchasesPromise;
    //////////////////////////

    public BillingClientManager(@NonNull ShadowsocksApplication application) {
        super();

        this.application = application;
        this.stateLiveData = new MutableLiveData<>();
        this.state = stateLiveData;
        // No billing client exists yet; startConnection has to assign it before either query
        // method is called.
        this.executionContext = application.executionContext;
    }

    /**
     * Logs the result code, then posts each subscription-type product with its BillingResult to
     * productDetailsLiveData. An empty or null list instead posts one pair with null details, so
     * observers still learn the outcome.
     */
    public final void processProductDetails(
            Tuple2<BillingResult, List<ProductDetails>> pd) {
        final int responseCode = pd._1().getResponseCode();
        final String debugMessage = pd._1().getDebugMessage();
        List<ProductDetails> pds = pd._2();

        Log2.error(Predef$.MODULE$, new Object[]{responseCode, debugMessage},
                new StringContext(Predef$.MODULE$.wrapRefArray(
                        new String[]{"process product details response code: ", ", debug message: ", ""})),
                Logger.instance);

        // onProductDetailsResponse turns a null list into an empty one, so a null list only
        // reaches here when another caller passes it in directly.
        if (null != pds && pds.nonEmpty()) {
            // Publishes each subscription product together with the query result
            final class SubscriptionDetailsPoster extends AbstractFunction1<ProductDetails, BoxedUnit>
                    implements Serializable {
                @Override
                public final BoxedUnit apply(ProductDetails productDetailsDetails) {
                    // Products of any other type are dropped without a post, so a list with no
                    // "subs" entries leaves productDetailsLiveData untouched.
                    if ("subs".equals(productDetailsDetails.getProductType())) {
                        Log2.error(Predef$.MODULE$,
                                new Object[]{productDetailsDetails.getProductId(),
                                        productDetailsDetails.getSubscriptionOfferDetails().size()},
                                new StringContext(Predef$.MODULE$.wrapRefArray(
                                        new String[]{"logProductDetails, ProductId: ", ", OfferDetails size: ", ""})),
                                Logger.instance);
                        // Each offer of the product goes to OfferDetailsLogger before the product
                        // is posted.
                        JavaConverters$.MODULE$
                                .asScalaBufferConverter(productDetailsDetails.getSubscriptionOfferDetails())
                                .asScala().foreach(new OfferDetailsLogger());
                        // postValue keeps only the latest pending value until the main thread
                        // runs, so with several products an observer may see only the last one
                        // posted.
                        productDetailsLiveData.postValue(
                                new Tuple2<>(pd._1(), productDetailsDetails));
                    }
                    return BoxedUnit.UNIT;
                }
            }
            pds.foreach(new SubscriptionDetailsPoster());
        }
        else {
            // The configured SKU count is shown in the error so it can be compared with the zero
            // products that came back.
            final int size = SubscriptionSkus.INSTANCE.skuList.size();
            // For example, two configured SKUs give "processProductDetails: Expected 2, Found null
            // ProductDetails. Check to see...".
            Log.e("BillingClientManager", "processProductDetails: " +
                    new StringContext(Predef$.MODULE$.wrapRefArray(new String[]{"Expected ", ", "}))
                            .s(Predef$.MODULE$.genericWrapArray(new Object[]{size})) +
                    "Found null ProductDetails. " +
                    "Check to see if the products you requested are correctly published " +
                    "in the Google Play Console.");
            // Observers have to handle a null second element in this pair.
            productDetailsLiveData.postValue(new Tuple2<>(pd._1(), null));
        }
    }

    /**
     * Stores the premium-product subset in purchases, logs each purchase, tallies the
     * acknowledgement states, then posts a Success2 event with the unfiltered list. isUIPurchase
     * is true only when called from onPurchasesUpdated and false from the callback classes.
     */
    public final void processPurchases(Tuple2<BillingResult, List<Purchase>> pair,
            boolean isUIPurchase) {
        final int responseCode = pair._1().getResponseCode();
        final String debugMessage = pair._1().getDebugMessage();

        Log2.error(Predef$.MODULE$, new Object[]{responseCode, debugMessage, isUIPurchase},
                new StringContext(Predef$.MODULE$.wrapRefArray(
                        new String[]{"process purchases response code: ", ", debug message: ",
                                ", from ui purchase: ", ""})),
                Logger.instance);

        // A null list skips the filtering and logging but still produces an event, and purchases
        // keeps its earlier value.
        List<Purchase> purchaseList = pair._2();
        if (purchaseList != null) {
            // Replaced on every non-null list; it becomes empty when no purchase contains the
            // premium product.
            this.purchases = (List<Purchase>) purchaseList.filter(new PurchaseFilter());
            // The summary messages below are built but not logged
            new StringContext(Predef$.MODULE$.wrapRefArray(new String[]{"logPurchases: ", " purchase(s)"}))
                    .s(Predef$.MODULE$.genericWrapArray(new Object[]{purchaseList.size()}));
            if (purchaseList.nonEmpty()) {
                purchaseList.foreach(new PurchaseLogger());
            }
            // The IntRef cells let AcknowledgementCounter update counts from inside foreach; two
            // acknowledged purchases and one pending purchase end as 2 and 1.
            final IntRef acknowledgedCount = IntRef.create(0);
            final IntRef unacknowledgedCount = IntRef.create(0);
            purchaseList.foreach(new AcknowledgementCounter(acknowledgedCount, unacknowledgedCount));
            new scala.collection.mutable.StringBuilder()
                    .append(new StringContext(Predef$.MODULE$.wrapRefArray(
                            new String[]{"logAcknowledgementStatus: acknowledged=", " "}))
                            .s(Predef$.MODULE$.genericWrapArray(new Object[]{acknowledgedCount.elem})))
                    .append(new StringContext(Predef$.MODULE$.wrapRefArray(
                            new String[]{"unacknowledged=", ""}))
                            .s(Predef$.MODULE$.genericWrapArray(new Object[]{unacknowledgedCount.elem})))
                    .toString();
        }

        // The event carries pair._2() as received, not the filtered purchases, and that list may
        // be null here.
        final PurchasesUpdated updateEvent = new PurchasesUpdated(responseCode, debugMessage, purchaseList, isUIPurchase) ;
        // The event is posted whatever the response code is, so observers have to check the code
        // carried in the event.
        this.stateLiveData.postValue(new OneShotEvent<>(new LoadState.Success2(updateEvent)));
    }

    /**
     * Requests every SKU in SubscriptionSkus as a subscription product and returns a future that
     * onProductDetailsResponse completes. If the feature check does not answer OK, no request is
     * sent and the future fails at once.
     */
    public final Future<Tuple2<BillingResult, List<ProductDetails>>>
    queryProductDetails() {
        if (billingClient.isFeatureSupported("fff").getResponseCode() ==
                BillingClient.BillingResponseCode.OK) {
            // The promise is set before the request is sent, so the listener always finds the
            // promise belonging to this call.
            productDetailsPromise = Promise$.MODULE$.apply();

            QueryProductDetailsParams.Builder params = QueryProductDetailsParams.newBuilder();

            // ProductParamsBuilder appends one Product per SKU to this list.
            MutableList<QueryProductDetailsParams.Product>
                    productList = (MutableList) MutableList$.MODULE$.empty();

            SubscriptionSkus.INSTANCE.skuList.foreach(
                    new ProductParamsBuilder(productList));

            // The Scala list is handed to the builder as a java.util.List; two SKUs give two
            // Product entries.
            QueryProductDetailsParams.Builder paramsBuilder = params.setProductList((
                    (java.util.List<QueryProductDetailsParams.Product>)
                            JavaConverters$.MODULE$
                                    .mutableSeqAsJavaListConverter(productList).asJava()));

            QueryProductDetailsParams productDetailsParams = paramsBuilder.build();

            // Passing this makes onProductDetailsResponse the callback for this request.
            billingClient.queryProductDetailsAsync(productDetailsParams, this);
            return productDetailsPromise.future();
        }
        else {
            // A future that has already failed sends the unsupported case down the same failure
            // path as any other, ending in emitError in the callback classes.
            return Future$.MODULE$.failed(
                    new LocalizedError.ProductDetailsFeatureUnsupportedError());
        }
    }

    /**
     * Asks for owned subscription purchases and returns a future that onQueryPurchasesResponse
     * completes. Unlike queryProductDetails it has no feature check, and its promise is only ever
     * completed with success.
     */
    public final Future<Tuple2<BillingResult, List<Purchase>>>
    queryPurchases() {
        // The promise is replaced on every call, so an earlier unfinished future is no longer the
        // one the listener completes.
        purchasesPromise = Promise$.MODULE$.apply();

        QueryPurchasesParams params = QueryPurchasesParams.newBuilder()
                .setProductType("subs").build();

        billingClient.queryPurchasesAsync(params, this);
        return purchasesPromise.future();
    }

    /**
     * Builds a fresh BillingClient with this object as the purchase listener and returns a future
     * for the connection. Every call replaces both billingClient and connectionPromise.
     */
    public final Future<Object> startConnection() {
        connectionPromise = Promise$.MODULE$.apply();
        billingClient = BillingClient.newBuilder(application)
                .setListener(this)
                .enablePendingPurchases()
                .build();

        // When the client already reports ready, the future succeeds at once with OK and setup is
        // not awaited.
        if (billingClient.isReady()) {
            connectionPromise.trySuccess(BillingClient.BillingResponseCode.OK);
        }
        else {
            // The promise is completed in onBillingSetupFinished
            Log.i("BillingClientManager", "start connection...");
            billingClient.startConnection(this);
        }

        return connectionPromise.future();
    }

    // *** Implemented from BillingClientStateListener ***
    @Override
    public final void onBillingServiceDisconnected() {
    }

    /**
     * OK completes the connection future with the boxed code; any other code fails it with
     * BillingSetupError holding the code and debug message. Because these are try calls, a promise
     * that is already complete stays unchanged.
     */
    @Override
    public final void onBillingSetupFinished(@NonNull BillingResult billingResult) {
        final int responseCode = billingResult.getResponseCode();
        final String debugMessage = billingResult.getDebugMessage();

        // The formatted text is built and then discarded.
        new StringContext(Predef$.MODULE$.wrapRefArray(new String[]{"[BILLING SETUP FINISHED] ", " ", ""}))
                .s(Predef$.MODULE$.genericWrapArray(new Object[]{responseCode, debugMessage}));

        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            // Connection established
            connectionPromise.trySuccess(billingResult.getResponseCode());
        }
        else {
            LocalizedError.BillingSetupError billingSetupError =
                    new LocalizedError.BillingSetupError(billingResult.getResponseCode(), billingResult.getDebugMessage());
            connectionPromise.tryFailure(billingSetupError);
        }
    }

    // *** Implemented from PurchasesUpdatedListener ***
    @Override
    public final void onPurchasesUpdated(BillingResult billingResult,
            @Nullable java.util.List<Purchase> purchases) {
        // A null list becomes empty, so processPurchases always gets a non-null list from here and
        // always replaces purchases.
        List<Purchase> targetPurchase =
                purchases == null ? List$.MODULE$.empty() : JavaConverters$.MODULE$
                        .asScalaBufferConverter(purchases).asScala().toList();

        // true marks purchases that come from the purchase flow rather than from a query.
        processPurchases(new Tuple2<>(billingResult, targetPurchase), true);
    }

    // *** Implemented from ProductDetailsResponseListener ***
    @Override
    public final void onProductDetailsResponse(BillingResult billingResult,
            @Nullable java.util.List<ProductDetails> productDetailsList) {
        // The label is built and discarded and has no effect.
        new StringContext(Predef$.MODULE$.wrapRefArray(new String[]{"[PRODUCT DETAILS RESPONSE]"}))
                .s((Seq) Nil$.MODULE$);

        // A null list becomes empty, which later sends processProductDetails into its null-details
        // branch.
        List<ProductDetails> details =
                productDetailsList == null ? List$.MODULE$.empty() :
                        JavaConverters$.MODULE$.asScalaBufferConverter(productDetailsList)
                        .asScala().toList();

        Tuple2<BillingResult, List<ProductDetails>> details0 =
                new Tuple2<>(billingResult, details);

        // Relies on queryProductDetails having set productDetailsPromise; the response reaches
        // callers only through that future.
        productDetailsPromise.trySuccess(details0
                );
    }

    // *** Implemented from PurchasesResponseListener ***
    @Override
    public final void onQueryPurchasesResponse(BillingResult billingResult, @Nullable java.util.List<Purchase> purchases) {
        // The same null-to-empty conversion as onPurchasesUpdated, but the result completes the
        // queryPurchases future and does not go straight to processPurchases.
        final List<Purchase> purchaseList = purchases == null ? List$.MODULE$.empty()
                : JavaConverters$.MODULE$.asScalaBufferConverter(purchases).asScala().toList();
        purchasesPromise.trySuccess(new Tuple2<>(billingResult, purchaseList));
    }

    /**
     * Failures go to the same LiveData as successful results, so observers of state get both kinds
     * as one-shot events.
     */
    public final void emitError(@NonNull Throwable ex) {
        this.stateLiveData.postValue(new OneShotEvent<>(new LoadState.Failure2(ex)));
    }
}
