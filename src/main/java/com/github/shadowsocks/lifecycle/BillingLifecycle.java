/*
 * Connects Google Play Billing to the app's account backend and reports each step to observers as
 * one-shot LoadState events on a MediatorLiveData. The constructor builds a BillingClientManager,
 * derives a price list from its product-details LiveData, and feeds its state LiveData into this
 * object's mediator. launchPurchase picks an offer for the requested SKU and posts a
 * BuyBillingProduct event that carries the billing flow parameters. bindPurchase sends a purchase
 * token for the enabled user to the server, and PurchaseResultHandler turns the outcome into a
 * SyncBillingUserFinished event or an error. onCreate opens the billing connection and onDestroy
 * closes it.
 */
package com.github.shadowsocks.lifecycle;

import app.core.AppContainer;

import app.billing2.Log2;

import android.util.Log;

import androidx.arch.core.util.Function;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Transformations;

import app.account.LoadState;
import app.account.OneShotEvent;
import app.account.StateEventObserver;
import app.account.StateHost;
import app.account.UiStateHelper;

import app.ads2.AccountManager;
import app.ads2.BindPurchaseFunction;
import app.ads2.UserManager;

import app.billing.BasePlanOfferFilter;
import app.billing.BlankStringSupplier;
import app.billing.LowestPriceOfferFinder;
import app.billing.OfferPriceCollector;
import app.billing.PurchaseProductFilter;
import app.billing.ZeroIntSupplier;

import app.billing.event.BuyBillingProduct;
import app.billing.event.SyncBillingUserFinished;
import app.billing.event.UiEvent;

import app.billing2.ExpiryParser;
import app.billing2.LocalizedError;
import app.billing2.Logger;
import app.billing2.SubscriptionSkus;

import app.lifecycle.KeyInfoObserver;
import app.lifecycle.PlanPrice;

import app.servers.EmptyStringSupplier;
import app.servers.JoinedDataSelector;
import app.servers.ProfileSync;

import app.ui.MessageText;

import billing.BillingClientManager;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.github.shadowsocks.ShadowsocksApplication;
import com.github.shadowsocks.database.UserInfo;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;
import org.threeten.bp.LocalDateTime;

import scala.MatchError;
import scala.None$;
import scala.Option;
import scala.Option$;
import scala.Predef$;
import scala.Some;
import scala.StringContext;
import scala.Tuple2;
import scala.collection.IterableLike;
import scala.collection.JavaConverters$;
import scala.collection.Seq;
import scala.collection.immutable.List;
import scala.collection.immutable.List$;
import scala.collection.immutable.Nil$;
import scala.collection.immutable.StringOps;
import scala.collection.mutable.ListBuffer;
import scala.collection.mutable.ListBuffer$;
import scala.collection.mutable.MutableList;
import scala.collection.mutable.MutableList$;
import scala.concurrent.ExecutionContextExecutor;
import scala.concurrent.Future;
import scala.concurrent.Future$;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxedUnit;
import scala.runtime.BoxesRunTime;
import scala.runtime.IntRef;
import scala.runtime.ObjectRef;
import scala.util.Failure;
import scala.util.Success;
import scala.util.Try;

/**
 * Acts both as a lifecycle observer, for the billing connection, and as the StateHost that
 * UiStateHelper posts events through.
 */
public class BillingLifecycle implements DefaultLifecycleObserver, StateHost {
   /**
    * Taken from the application's execution context; bindPurchase runs its completion handler on
    * it.
    */
   public final ExecutionContextExecutor executor;
   /**
    * Owns the BillingClient; this class reads its productDetailsLiveData, state and purchases.
    */
   public final BillingClientManager billingManager;
   public final String logTag;
   /**
    * Emits an empty list, never null, when no product details are loaded.
    */
   public final LiveData<List<PlanPrice>> offersLiveData;
   public final ShadowsocksApplication app;
   /**
    * getLogTag returns this field rather than logTag; clearSources is the only method here that
    * sets it.
    */
   public String tag;
   /**
    * getLiveData returns this, and the constructor calls addSource on it, so it must be set by
    * then; in this class only setMediatorSource assigns it.
    */
   public MediatorLiveData<OneShotEvent<LoadState>> mediator;
   /**
    * Assigned only through observeSource.
    */
   public LiveData<OneShotEvent<LoadState>> events;

   @Override
   public final String getLogTag() { return tag; }

   @Override
   public final void clearSources() { tag = "MediatorEventEmitter"; }

   @Override
   public final void observeSource(final MediatorLiveData mediator) { this.events = mediator; }

   @Override
   public final void setMediatorSource(final MediatorLiveData mediator) { this.mediator = mediator; }

   /**
    * The posting methods hand this object to UiStateHelper, so every event they post goes through
    * the host's mediator.
    */
   @Override
   public final void postError(final Throwable error) { UiStateHelper.postError(this, error); }

   @Override
   public final void postTransferSuccess(final UiEvent event) { UiStateHelper.postTransferSuccess(this, event); }

   @Override
   public final void postLoading(final MessageText message) { UiStateHelper.postLoading(this, message); }

   @Override
   public final MediatorLiveData<OneShotEvent<LoadState>> getLiveData() { return mediator; }

   public BillingLifecycle(final ShadowsocksApplication app) {
      // Must run first, because the last two constructor steps call getLiveData() and so need the
      // mediator to be in place.
      UiStateHelper.resetMediator(this);
      this.logTag = this.getClass().getSimpleName();
      this.app = app;
      this.executor = this.app.executionContext;
      this.billingManager = new BillingClientManager(this.app);

      // maps the (plan, product) pair to the offers of the product's subscription
      this.offersLiveData = Transformations.map(billingManager.productDetailsLiveData, (Function) item -> {
         // The second element of the emitted pair is the ProductDetails; a null value yields an
         // empty list so observers always receive a list.
         final Tuple2 t = (Tuple2) item;
         final ProductDetails productDetails = (ProductDetails) t._2();

         if (productDetails == null) {
            return List$.MODULE$.empty();
         }

         // OfferPriceCollector appends to this buffer once for each subscription offer, and the
         // filled buffer is returned as an immutable list.
         final ListBuffer offers = (ListBuffer) ListBuffer$.MODULE$.empty();
         ((IterableLike) JavaConverters$.MODULE$.asScalaBufferConverter(productDetails.getSubscriptionOfferDetails()).asScala()).foreach(new OfferPriceCollector(offers));

         return offers.toList();
      });

      final LiveData events = this.billingManager.state;
      final StateEventObserver observer = new StateEventObserver(this);
      // MediatorLiveData.addSource throws if the same source is already registered with a
      // different observer, and a new StateEventObserver is created each time, so any earlier
      // registration is removed first.
      this.getLiveData().removeSource(events);
      this.getLiveData().addSource(events, observer);
   }

   /**
    * Needs an enabled user; without one the future fails at once, so the same handler still runs.
    * subscriptionSku is passed to the handler as its period, which is then compared with "P1M" and
    * "P1Y".
    */
   public final void bindPurchase(final Purchase purchase, final boolean restored, final String subscriptionSku) throws JSONException {
      final String purchaseToken = purchase.getPurchaseToken();
      final AccountManager u = app.accountManager();
      final Option<UserInfo> opt = u.app.getUserManager().findEnabledUser();

      Future future;
      // Option has only Some and None, so the MatchError branch below is reached only by some
      // other Option value.
      if (opt instanceof Some) {
         final UserInfo user = (UserInfo) ((Some) opt).x();
         final ProfileSync api = u.getApi();
         final Predef$ predef = Predef$.MODULE$;
         new StringContext(predef.wrapRefArray(new String[]{"binding user ", " with token ", "..."})).s(predef.genericWrapArray(new Object[] {user.email(), purchaseToken}));
         final JSONObject body = new JSONObject();
         body.put("purchase_token", purchaseToken);
         // The body is the JSON object {"purchase_token": token}, encrypted with accountCrypto; if
         // encryption yields nothing, the request body is whatever EmptyStringSupplier supplies.
         final String encryptedBody = AppContainer.INSTANCE.application.accountCrypto().quickEncrypt(body.toString()).getOrElse(new EmptyStringSupplier());
         // The server reply is reduced by JoinedDataSelector on the API's execution context, then
         // handled by BindPurchaseFunction on the account manager's executor.
         future = api.send(ProfileSync.buildRequest(user.id(), "BIND_PURCHASE_TOKEN", "user/bind_purchase_token_get_joined_download_v2", encryptedBody, user.cookies())).map(new JoinedDataSelector(), api.executionContext).map(new BindPurchaseFunction(u, purchaseToken), u.executor);
      } else {
         if (!None$.MODULE$.equals(opt)) {
            throw new MatchError(opt);
         }
         final String managerTag = u.tag;
         final String message = new StringContext(Predef$.MODULE$.wrapRefArray(new String[]{"no enabled user"})).s((Seq) Nil$.MODULE$);
         Log.e(managerTag, message);
         // For example, with restored false this failure reaches PurchaseResultHandler's last
         // branch and is posted as an error.
         future = Future$.MODULE$.failed(new LocalizedError.NoEnabledUserError(""));
      }
      // Attached to the future in both branches, so every bindPurchase call ends in exactly one
      // event or error post.
      future.onComplete(new PurchaseResultHandler(restored, subscriptionSku), this.executor);

   }

   /**
    * True only when a stored token exists and equals the argument: with "abc" stored, "abc" gives
    * true and "xyz" gives false; with nothing stored (the empty default), even an empty token
    * gives false.
    */
   public final boolean isLastBoundToken(final String token) {
      final KeyInfoObserver store = app.getDataStore().store;
      // getOrCreate is given an empty default, so a missing key is read as "no token bound yet".
      final String value = store.getOrCreate("last_bind_purchase_token", "").value();
      final Predef$ predef = Predef$.MODULE$;
      boolean b;
      if (new StringOps(predef.augmentString(value)).nonEmpty() && ((value == null) ? (token == null) : value.equals(token))) {
         b = true;
      } else {
         b = false;
      }
      if (b) {
         final StringContext stringContext = new StringContext(predef.wrapRefArray(new String[]{"purchase token is same as last bind purchase token"}));
         stringContext.s((Seq) Nil$.MODULE$);
      } else {
         final StringContext stringContext2 = new StringContext(predef.wrapRefArray(new String[]{"purchase token is different from last bind purchase token [", "], bind user with new one"}));
         // Logs the stored token whenever the result is false.
         Log2.info(predef, new Object[] {value}, stringContext2, Logger.instance);
      }
      return b;
   }

   /**
    * Needs product details to be loaded already. An unloaded product, an unknown SKU or a
    * subscriptionType other than SubscriptionSkus.productId each post NoPremiumProductFound
    * instead of a purchase event.
    */
   public final void launchPurchase(final UserInfo user, final String subscriptionSku, final String subscriptionType) throws JSONException {
      // None when the LiveData holds no pair yet or when the pair's ProductDetails element is
      // null.
      final Option opt = this.billingManager.productDetailsLiveData.getValue() == null ? None$.MODULE$ : Option$.MODULE$.apply(this.billingManager.productDetailsLiveData.getValue()._2());
      if (opt instanceof Some) {
         final ProductDetails productDetails = (ProductDetails) ((Some) opt).x();
         final Predef$ predef$ = Predef$.MODULE$;
         final StringContext stringContext = new StringContext(predef$.wrapRefArray(new String[]{"user ", " buy ", ""}));
         stringContext.s(predef$.genericWrapArray(new Object[] { user.email(), subscriptionSku }));
         final java.util.List<ProductDetails.SubscriptionOfferDetails> subscriptionOfferDetails = productDetails.getSubscriptionOfferDetails();
         final SubscriptionSkus skus = SubscriptionSkus.INSTANCE;
         // base plan id of the requested SKU, empty when the SKU is unknown
         final String skuId;
         // Monthly, yearly and prepaid-monthly SKUs map to their base plan ids. Each comparison is
         // null-safe, so a null subscriptionSku matches a null SKU constant.
         final String primarySku = skus.androidBillingMonthlySku;
         if (primarySku == null ? subscriptionSku == null : primarySku.equals(subscriptionSku)) {
            skuId = skus.premiumSubMonthlyId;
         } else {
            final String secondarySku = skus.androidBillingYearlySku;
            if (secondarySku == null ? subscriptionSku == null : secondarySku.equals(subscriptionSku)) {
               skuId = skus.premiumSubYearlyId;
            } else {
               final String tertiarySku = skus.androidBillingPrepaidMonthlySku;
               if (tertiarySku == null ? subscriptionSku == null : tertiarySku.equals(subscriptionSku)) {
                  skuId = skus.premiumPrepaidMonthlyId;
               } else {
                  skuId = "";
               }
            }
         }
         if (new StringOps(predef$.augmentString(skuId)).nonEmpty()) {
            final MutableList matchingPlans = (MutableList) MutableList$.MODULE$.empty();
            List offers;
            // BasePlanOfferFilter adds to matchingPlans the offers that belong to the chosen base
            // plan id.
            subscriptionOfferDetails.forEach(new BasePlanOfferFilter(this, skuId, matchingPlans));
            offers = matchingPlans.toList();
            final String premiumSubId = skus.productId;
            String offerToken;
            if ((premiumSubId == null) ? subscriptionType == null : premiumSubId.equals(subscriptionType)) {
               final ObjectRef offerToken2 = ObjectRef.create("");
               final ObjectRef plan = ObjectRef.create(null);
               // Starts at Integer.MAX_VALUE so the first offer always counts as cheaper;
               // LowestPriceOfferFinder updates the token, plan and price refs as it finds lower
               // prices. With no matching offers, the token keeps its initial value and that value
               // is passed to setOfferToken.
               final IntRef lowestPrice = IntRef.create(Integer.MAX_VALUE);
               if (offers.nonEmpty()) {
                  offers.foreach(new LowestPriceOfferFinder(offerToken2, plan, lowestPrice));
               }
               offerToken = (String) offerToken2.elem;

               final int skuIdInt = BoxesRunTime.unboxToInt(app.getUserManager().getUidByEmail(user.email()).getOrElse(new ZeroIntSupplier()));
               String accountId = (String) app.accountCrypto().quickEncrypt(BoxesRunTime.boxToInteger(skuIdInt).toString()).getOrElse(new BlankStringSupplier());

               // Monthly gives 1, prepaid monthly 3, any other SKU 0, and yearly keeps this
               // initial 2. For example, a yearly SKU fails the first test and passes the second,
               // so the negated check is false and the value stays 2.
               int billingProfile = 2;
               final String primaryProfileSku = skus.androidBillingMonthlySku;
               if (primaryProfileSku == null ? subscriptionSku == null : primaryProfileSku.equals(subscriptionSku)) {
                  billingProfile = 1;
               } else {
                  final String secondaryProfileSku = skus.androidBillingYearlySku;
                  if (!(secondaryProfileSku == null ? subscriptionSku == null : secondaryProfileSku.equals(subscriptionSku))) {
                     final String tertiarySku = skus.androidBillingPrepaidMonthlySku;
                     if (tertiarySku == null ? subscriptionSku == null : tertiarySku.equals(subscriptionSku)) {
                        billingProfile = 3;
                     } else {
                        billingProfile = 0;
                     }
                  }
               }
               final JSONObject profile = new JSONObject();
               profile.put("billingProfile", billingProfile);
               String profileId = (String) app.accountCrypto().quickEncrypt(profile.toString()).getOrElse(new BlankStringSupplier());

               final List<Purchase> purchases = this.billingManager.purchases;
               if (purchases != null) {
                  final Option<Purchase> opt2 = purchases.find(new PurchaseProductFilter());
                  if (opt2 instanceof Some) {
                     final Purchase purchase = (Purchase) ((Some) opt2).x();
                     if (new StringOps(predef$.augmentString(purchase.getPurchaseToken())).nonEmpty()) {
                        purchase.getPurchaseToken();
                     }
                  } else if (!None$.MODULE$.equals(opt2)) {
                     throw new MatchError(opt2);
                  }
               }

               // Builds parameters for one product with the chosen offer token. The result is
               // posted as a BuyBillingProduct event through the mediator; this method does not
               // start the billing flow itself.
               final BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder().setProductDetailsParamsList((java.util.List) JavaConverters$.MODULE$.seqAsJavaListConverter(List$.MODULE$.apply(predef$.wrapRefArray(new BillingFlowParams.ProductDetailsParams[] { BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(productDetails).setOfferToken(offerToken).build() }))).asJava()).setObfuscatedAccountId(accountId).setObfuscatedProfileId(profileId).build();
               UiStateHelper.postTransferSuccess(this, new BuyBillingProduct(billingFlowParams));
            } else {
               UiStateHelper.postError(this, new LocalizedError.NoPremiumProductFound(""));
            }
         } else {
            UiStateHelper.postError(this, new LocalizedError.NoPremiumProductFound(""));
         }
      } else {
         if (!None$.MODULE$.equals(opt)) {
            throw new MatchError(opt);
         }
         UiStateHelper.postError(this, new LocalizedError.NoPremiumProductFound(""));
      }
   }

   /**
    * Completion callback for the future made in bindPurchase. Each Try outcome posts one event or
    * error to the enclosing BillingLifecycle.
    */
   public class PurchaseResultHandler extends AbstractFunction1 implements Serializable {
      private final boolean restored;
      /**
       * The restored plan's period; only "P1M" and "P1Y" change the local expiry.
       */
      private final String period;

      public PurchaseResultHandler(final boolean restored, final String period) {
         this.restored = restored;
         this.period = period;
      }

      @Override
      public final Object apply(final Object o) {
         final Try t = (Try) o;
         if (t instanceof Success) {
            // Success is reported with the flags (false, true, restored).
            UiStateHelper.postTransferSuccess(BillingLifecycle.this, new SyncBillingUserFinished(false, true, this.restored));
            return BoxedUnit.UNIT;
         } else if (t instanceof Failure) {
            final Throwable exception = ((Failure) t).exception();
            final Predef$ predef = Predef$.MODULE$;
            // A server error with code 409 is reported as (true, false, restored) instead of being
            // posted as an error.
            if (exception instanceof LocalizedError.ServerError && ((LocalizedError.ServerError) exception).code == 409) {
               UiStateHelper.postTransferSuccess(BillingLifecycle.this, new SyncBillingUserFinished(true, false, this.restored));
               return BoxedUnit.UNIT;
            } else if (this.restored && new StringOps(predef.augmentString(this.period)).nonEmpty()) {
               final UserManager u = BillingLifecycle.this.app.getUserManager();
               final String subscriptionSku = this.period;
               final Option<UserInfo> opt = u.findEnabledUser();
               if (opt instanceof Some) {
                  final UserInfo user = (UserInfo) ((Some) opt).x();
                  // expiry extended by the restored plan's period
                  final String subscriptionSku2;
                  // "P1M" gives now plus one month and "P1Y" gives now plus one year, both
                  // formatted with ExpiryParser's formatter; any other period gives an empty
                  // string and leaves the expiry unchanged.
                  if ("P1M".equals(subscriptionSku)) {
                     subscriptionSku2 = LocalDateTime.now().plusMonths(1L).format(ExpiryParser.INSTANCE.formatter());
                  } else if ("P1Y".equals(subscriptionSku)) {
                     subscriptionSku2 = LocalDateTime.now().plusYears(1L).format(ExpiryParser.INSTANCE.formatter());
                  } else {
                     subscriptionSku2 = "";
                  }
                  if (new StringOps(predef.augmentString(subscriptionSku2)).nonEmpty()) {
                     new StringContext(predef.wrapRefArray(new String[]{"update ", " expire from ", " to ", ""})).s(predef.genericWrapArray(new Object[]{user.email(), user.expire_in(), subscriptionSku2}));
                     // The new expiry is stored on the user and saved through the application's
                     // user manager.
                     user.expire_in_$eq(subscriptionSku2);
                     AppContainer.INSTANCE.application.getUserManager().updateUser(user);
                     BoxedUnit boxedUnit = BoxedUnit.UNIT;
                  } else {
                     BoxedUnit boxedUnit = BoxedUnit.UNIT;
                  }
               } else {
                  if (!None$.MODULE$.equals(opt)) {
                     throw new MatchError(opt);
                  }
                  BoxedUnit boxedUnit2 = BoxedUnit.UNIT;
               }
               // Reached whether or not an enabled user was found or the expiry changed.
               UiStateHelper.postTransferSuccess(BillingLifecycle.this, new SyncBillingUserFinished(false, true, this.restored));
               return BoxedUnit.UNIT;
            } else {
               // Any other failure, including NoEnabledUserError when the purchase is not
               // restored, is posted as an error.
               UiStateHelper.postError(BillingLifecycle.this, exception);
               return BoxedUnit.UNIT;
            }
         } else {
            throw new MatchError(t);
         }
      }
   }


   @Override
   public final void onCreate(LifecycleOwner owner) {
      DefaultLifecycleObserver.super.onCreate(owner);
      // Opens the billing connection once the owner is created.
      billingManager.startConnection();
   }

   @Override
   public final void onDestroy(LifecycleOwner owner) {
      BillingClientManager it = this.billingManager;
      BillingClient client = it.billingClient;

      // The connection is ended only when a client exists and reports itself ready; otherwise
      // destroy only runs the default callback.
      if (client != null && client.isReady()) {
         Log.i("BillingClientManager", "closing connection...");
         it.billingClient.endConnection();
      }

      DefaultLifecycleObserver.super.onDestroy(owner);
   }

   /**
    * The remaining lifecycle callbacks only delegate to the interface defaults.
    */
   @Override
   public final void onPause(LifecycleOwner owner) { DefaultLifecycleObserver.super.onPause(owner); }

   @Override
   public final void onResume(LifecycleOwner owner) { DefaultLifecycleObserver.super.onResume(owner); }

   @Override
   public final void onStart(LifecycleOwner owner) { DefaultLifecycleObserver.super.onStart(owner); }

   @Override
   public final void onStop(LifecycleOwner owner) { DefaultLifecycleObserver.super.onStop(owner); }
}
