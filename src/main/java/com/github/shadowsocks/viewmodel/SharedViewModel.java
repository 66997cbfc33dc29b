/*
 * Holds the state that the VPN screens share: LiveData streams for service state, wrapped one-shot
 * service events, an interval value, five-element traffic tuples and profile events, plus a set of
 * value-style event classes that are posted through them. runTask and runTaskWithFallback each
 * reset the result fields, create a fresh promise, attach a callback to the task's future and
 * return that promise's future. settlePromise later completes the promise from lastResult.
 * findBestRescue builds candidate profiles from the repository, asks the VPN client to choose one,
 * saves or updates it and then calls startVpn, which posts a ServiceLoad event; stopVpn posts
 * ServiceStop the same way. Each second field name (state, events, intervalLive, trafficLive,
 * profileEventsLive) refers to the same LiveData instance as the field before it, so observing
 * either name sees the same values.
 */
package com.github.shadowsocks.viewmodel;

import android.app.Application;
import android.util.Log;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import core.AddProfileFunction;
import core.ConnectivityChecker;
import core.ProfileMatcher;
import core.ProfileRepository;
import core.TrafficQuota;
import core.VpnServiceClient;

import com.github.shadowsocks.ShadowsocksApplication;
import com.github.shadowsocks.database.Profile;

import common.Analytics;
import common.AppConstants;

import model.ConnectCallback;
import model.EventWrapper;
import model.LogMessages;
import model.PaymentState;
import model.RescueCallback;
import model.ServiceEvent;

import util.LogUtil;
import data.ProfileManager;

import java.io.Serializable;

import scala.Enumeration;
import scala.Function0;
import scala.MatchError;
import scala.None$;
import scala.Option;
import scala.Predef$;
import scala.Product;
import scala.Product$class;
import scala.Some;
import scala.StringContext;
import scala.Tuple5;
import scala.collection.Iterator;
import scala.collection.Seq;
import scala.collection.immutable.List;
import scala.collection.immutable.Nil$;
import scala.collection.mutable.ListBuffer;
import scala.collection.mutable.ListBuffer$;
import scala.concurrent.ExecutionContext;
import scala.concurrent.Future;
import scala.concurrent.Promise;
import scala.concurrent.Promise$;
import scala.runtime.AbstractFunction0;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxedUnit;
import scala.runtime.BoxesRunTime;
import scala.runtime.ScalaRunTime$;
import scala.runtime.Statics;
import scala.util.Failure;
import scala.util.Success;
import scala.util.Try;

/**
 * One instance is shared by its observers, and its async methods run callbacks on Scala's global
 * ExecutionContext, so every event here is posted with postValue rather than setValue.
 */
public class SharedViewModel extends AndroidViewModel {

    public final ShadowsocksApplication shadowsocksApp;

    /**
     * Starts with ServiceState(false), so an observer that subscribes before anything is posted
     * still receives a defined state.
     */
    public final MutableLiveData<ServiceEvent> stateData = new MutableLiveData<>(new ServiceState(false));
    /**
     * Same object as stateData, not a copy; posting through either name reaches observers of both.
     */
    public final MutableLiveData<ServiceEvent> state = stateData;

    /**
     * Each value is wrapped in EventWrapper before posting; startVpn and stopVpn are the shown
     * writers. postValue can merge posts made in quick succession, so observers may see only the
     * last of them.
     */
    public final MutableLiveData<EventWrapper<ServiceEvent>> serviceEvents = new MutableLiveData<>();
    public final MutableLiveData<EventWrapper<ServiceEvent>> events = serviceEvents;
    /**
     * Assigned in the constructor with a boxed Integer 4. Its element type is Object, so readers
     * must cast.
     */
    public final MutableLiveData<java.lang.Object> intervalData;
    public final MutableLiveData<java.lang.Object> intervalLive;

    /**
     * Starts empty: getValue returns null until something posts a tuple. trafficLive refers to the
     * same instance.
     */
    public final MutableLiveData<Tuple5<java.lang.Object, java.lang.Object, java.lang.Object, java.lang.Object, java.lang.Object>> trafficData = new MutableLiveData<>();
    public final MutableLiveData<Tuple5<java.lang.Object, java.lang.Object, java.lang.Object, java.lang.Object, java.lang.Object>> trafficLive = trafficData;

    /**
     * Starts with no value; profileEventsLive is an alias for the same instance.
     */
    public final MutableLiveData<EventWrapper<ServiceEvent>> profileEvents = new MutableLiveData<>();
    public final MutableLiveData<EventWrapper<ServiceEvent>> profileEventsLive = profileEvents;

    // Service state
    public Enumeration.Value serviceStatus;
    /**
     * Set to 4 in the constructor and not changed by any method shown here.
     */
    public int connectionLimit;
    /**
     * Starts as None. findBestRescue replaces it from the application after a rescue profile has
     * been saved.
     */
    public Option<Profile> currentProfile;

    // Async result handling
    public Option<Try<?>> lastResult;
    /**
     * Set true by runTask and runTaskWithFallback. No method shown here sets it back to false.
     */
    public boolean running;
    /**
     * Holds the function most recently passed to runTask or runTaskWithFallback, wrapped in Some;
     * before the first call it is null.
     */
    public Option<Function0<Future<?>>> pendingAction;

    // Promise handling
    public Promise<java.lang.Object> resultPromise;

    // Internal state
    public boolean quotaChecked;

    /**
     * Must receive the ShadowsocksApplication instance; any other Application subclass makes the
     * cast below throw ClassCastException.
     */
    public SharedViewModel(Application application) {
        super(application);
        shadowsocksApp = (ShadowsocksApplication) application;

        AppConstants.instance.getClass();
        intervalData = new MutableLiveData<>(BoxesRunTime.boxToInteger(4));
        intervalLive = intervalData;

        // lastResult and pendingAction are not assigned here and stay null until runTask,
        // runTaskWithFallback or the failure branch of findBestRescue sets them.
        serviceStatus = PaymentState.Status.IDLE;
        connectionLimit = 4;
        currentProfile = (Option<Profile>) (Option) None$.MODULE$;
        // Creating a promise here means resultPromise is never null, even before the first task
        // starts.
        resultPromise = Promise$.MODULE$.apply();
    }

    /**
     * True when the checker reports true and less than one unit of quota remains.
     */
    public static boolean isQuotaExhausted() {
        // Both conditions must hold. If the checker reports false, remaining() is never read.
        // Example: connected with 0 left gives true; connected with 1 left gives false, because
        // the test is strictly less than 1.
        ConnectivityChecker.instance.getClass();
        if (ConnectivityChecker.isConnected()) {
            TrafficQuota.instance.getClass();
            if (TrafficQuota.remaining() < 1L) {
                return true;
            }
        }
        return false;
    }

    /**
     * Initial service state
     */
    public static final class ServiceState extends ServiceEvent implements Product, Serializable {
        public final boolean enabled;

        /**
         * Product$class.$init$ runs after the field is set, so product methods never see an unset
         * value.
         */
        public ServiceState(boolean enabled) {
            this.enabled = enabled;
            Product$class.$init$(this);
        }

        @Override
        public final boolean canEqual(Object o) {
            return o instanceof ServiceState;
        }

        @Override
        public final boolean equals(Object o) {
            // An identity match returns true at once; otherwise the other object must be a
            // ServiceState with the same enabled value.
            if (this != o) {
                if (!(o instanceof ServiceState)) {
                    return false;
                }
                ServiceState other = (ServiceState) o;
                if (enabled != other.enabled) {
                    return false;
                }
            }
            return true;
        }

        @Override
        public final int hashCode() {
            // Mixes a fixed seed with 1231 for true or 1237 for false, so equal states always hash
            // equally, as equals requires.
            return Statics.finalizeHash(Statics.mix(-889275714, enabled ? 1231 : 1237), 1);
        }

        @Override
        public final int productArity() {
            return 1;
        }

        @Override
        public final Object productElement(int index) {
            // Index 0 is the only valid position. It returns enabled boxed as a Boolean; any other
            // index throws with that index as the message.
            if (index != 0) {
                throw new IndexOutOfBoundsException(BoxesRunTime.boxToInteger(index).toString());
            }
            return BoxesRunTime.boxToBoolean(enabled);
        }

        @Override
        public final Iterator<Object> productIterator() {
            // Iterates the single enabled element, through productElement.
            return ScalaRunTime$.MODULE$.typedProductIterator(this);
        }

        @Override
        public final String productPrefix() {
            return "ServiceState";
        }

        @Override
        public final String toString() {
            // Built from productPrefix and the elements, giving for example ServiceState(false).
            return ScalaRunTime$.MODULE$._toString(this);
        }
    }

    /**
     * Keyboard visibility change
     */
    public static final class KeyboardShown extends ServiceEvent implements Product, Serializable {
        /**
         * Has no fields, so every KeyboardShown equals every other one and they all share one hash
         * code.
         */
        public KeyboardShown() {
            Product$class.$init$(this);
        }

        @Override
        public final boolean canEqual(Object o) {
            return o instanceof KeyboardShown;
        }

        @Override
        public final boolean equals(Object o) {
            // Because there is no state to compare, an instanceof test alone decides equality.
            return o instanceof KeyboardShown;
        }

        @Override
        public final int hashCode() {
            return ScalaRunTime$.MODULE$._hashCode(this);
        }

        @Override
        public final int productArity() {
            return 0;
        }

        @Override
        public final Object productElement(int index) {
            // With arity 0, every index is out of range, including 0.
            throw new IndexOutOfBoundsException(BoxesRunTime.boxToInteger(index).toString());
        }

        @Override
        public final Iterator<Object> productIterator() {
            return ScalaRunTime$.MODULE$.typedProductIterator(this);
        }

        @Override
        public final String productPrefix() {
            return "KeyboardShown";
        }

        @Override
        public final String toString() {
            return ScalaRunTime$.MODULE$._toString(this);
        }
    }

    /**
     * Marker event with no fields. Any two instances are equal and hash alike, the same as
     * KeyboardShown.
     */
    public static final class KeyboardHide extends ServiceEvent implements Product, Serializable {
        public KeyboardHide() {
            Product$class.$init$(this);
        }

        @Override
        public final boolean canEqual(Object o) {
            return o instanceof KeyboardHide;
        }

        @Override
        public final boolean equals(Object o) {
            // Type check only; null gives false because instanceof is false for null.
            return o instanceof KeyboardHide;
        }

        @Override
        public final int hashCode() {
            return ScalaRunTime$.MODULE$._hashCode(this);
        }

        @Override
        public final int productArity() {
            return 0;
        }

        @Override
        public final Object productElement(int index) {
            // Every index throws, because there are no elements.
            throw new IndexOutOfBoundsException(BoxesRunTime.boxToInteger(index).toString());
        }

        @Override
        public final Iterator<Object> productIterator() {
            return ScalaRunTime$.MODULE$.typedProductIterator(this);
        }

        @Override
        public final String productPrefix() {
            return "KeyboardHide";
        }

        @Override
        public final String toString() {
            return ScalaRunTime$.MODULE$._toString(this);
        }
    }

    /**
     * 用户认证失败事件
     */
    public static final class UserAuthFailed extends ServiceEvent implements Product, Serializable {
        public UserAuthFailed() {
            Product$class.$init$(this);
        }

        @Override
        public final boolean canEqual(Object o) {
            return o instanceof UserAuthFailed;
        }

        @Override
        public final boolean equals(Object o) {
            // Any other UserAuthFailed is equal, so observers can compare against a new instance.
            return o instanceof UserAuthFailed;
        }

        @Override
        public final int hashCode() {
            return ScalaRunTime$.MODULE$._hashCode(this);
        }

        @Override
        public final int productArity() {
            return 0;
        }

        @Override
        public final Object productElement(int index) {
            throw new IndexOutOfBoundsException(BoxesRunTime.boxToInteger(index).toString());
        }

        @Override
        public final Iterator<Object> productIterator() {
            return ScalaRunTime$.MODULE$.typedProductIterator(this);
        }

        @Override
        public final String productPrefix() {
            return "UserAuthFailed";
        }

        @Override
        public final String toString() {
            return ScalaRunTime$.MODULE$._toString(this);
        }
    }

    /**
     * 包名校验失败事件
     */
    public static final class PackageAuthFailed extends ServiceEvent implements Product, Serializable {
        public PackageAuthFailed() {
            Product$class.$init$(this);
        }

        @Override
        public final boolean canEqual(Object o) {
            return o instanceof PackageAuthFailed;
        }

        @Override
        public final boolean equals(Object o) {
            // Type-only equality; there are no fields to compare.
            return o instanceof PackageAuthFailed;
        }

        @Override
        public final int hashCode() {
            return ScalaRunTime$.MODULE$._hashCode(this);
        }

        @Override
        public final int productArity() {
            return 0;
        }

        @Override
        public final Object productElement(int index) {
            throw new IndexOutOfBoundsException(BoxesRunTime.boxToInteger(index).toString());
        }

        @Override
        public final Iterator<Object> productIterator() {
            return ScalaRunTime$.MODULE$.typedProductIterator(this);
        }

        @Override
        public final String productPrefix() {
            return "PackageAuthFailed";
        }

        @Override
        public final String toString() {
            return ScalaRunTime$.MODULE$._toString(this);
        }
    }


    /**
     * Marker event with no fields. All instances are interchangeable under equals and hashCode.
     */
    public static final class AppResetComplete extends ServiceEvent implements Product, Serializable {
        public AppResetComplete() {
            Product$class.$init$(this);
        }

        @Override
        public final boolean canEqual(Object o) {
            return o instanceof AppResetComplete;
        }

        @Override
        public final boolean equals(Object o) {
            // Type-only equality; null gives false.
            return o instanceof AppResetComplete;
        }

        @Override
        public final int hashCode() {
            return ScalaRunTime$.MODULE$._hashCode(this);
        }

        @Override
        public final int productArity() {
            return 0;
        }

        @Override
        public final Object productElement(int index) {
            throw new IndexOutOfBoundsException(BoxesRunTime.boxToInteger(index).toString());
        }

        @Override
        public final Iterator<Object> productIterator() {
            return ScalaRunTime$.MODULE$.typedProductIterator(this);
        }

        @Override
        public final String productPrefix() {
            return "AppResetComplete";
        }

        @Override
        public final String toString() {
            return ScalaRunTime$.MODULE$._toString(this);
        }
    }

    /**
     * 流量耗尽事件
     */
    public static final class QuotaExceeded extends ServiceEvent implements Product, Serializable {
        public QuotaExceeded() {
            Product$class.$init$(this);
        }

        @Override
        public final boolean canEqual(Object o) {
            return o instanceof QuotaExceeded;
        }

        @Override
        public final boolean equals(Object o) {
            // Type test alone decides equality.
            return o instanceof QuotaExceeded;
        }

        @Override
        public final int hashCode() {
            return ScalaRunTime$.MODULE$._hashCode(this);
        }

        @Override
        public final int productArity() {
            return 0;
        }

        @Override
        public final Object productElement(int index) {
            throw new IndexOutOfBoundsException(BoxesRunTime.boxToInteger(index).toString());
        }

        @Override
        public final Iterator<Object> productIterator() {
            return ScalaRunTime$.MODULE$.typedProductIterator(this);
        }

        @Override
        public final String productPrefix() {
            return "QuotaExceeded";
        }

        @Override
        public final String toString() {
            return ScalaRunTime$.MODULE$._toString(this);
        }
    }

    /**
     * Has no fields and no explicit constructor, but reports one element that is always false. Any
     * two instances are equal.
     */
    public static final class ServiceShouldCheckQuota extends ServiceEvent implements Product, Serializable {

        @Override
        public final boolean canEqual(Object that) {
            return that instanceof SharedViewModel.ServiceShouldCheckQuota;
        }

        @Override
        public final boolean equals(Object that) {
            // Returns true for itself or for any other instance of the class, because no field is
            // compared.
            if (this != that) {
                if (!(that instanceof SharedViewModel.ServiceShouldCheckQuota)) {
                    return false;
                }
            }

            return true;
        }

        @Override
        public final int hashCode() {
            // A fixed value computed as if the single element were false (1237), so it agrees with
            // productElement(0) and with type-only equality.
            return Statics.finalizeHash(Statics.mix(-889275714, 1237), 1);
        }

        @Override
        public final int productArity() {
            return 1;
        }

        @Override
        public final Object productElement(int index) {
            if (index != 0) {
                throw new IndexOutOfBoundsException(BoxesRunTime.boxToInteger(index).toString());
            }
            // Always Boolean false, since the class stores nothing.
            return BoxesRunTime.boxToBoolean(false);
        }

        @Override
        public final Iterator<Object> productIterator() {
            return ScalaRunTime$.MODULE$.typedProductIterator(this);
        }

        @Override
        public final String productPrefix() {
            return "ServiceShouldCheckQuota";
        }

        @Override
        public final String toString() {
            return ScalaRunTime$.MODULE$._toString(this);
        }
    }

    /**
     * No fields, yet it reports one element that is always the long 0. All instances are equal and
     * share one hash.
     */
    public static final class ServiceQuotaLimitUpdated extends ServiceEvent implements Product, Serializable {

        @Override
        public final boolean canEqual(Object that) {
            return that instanceof SharedViewModel.ServiceQuotaLimitUpdated;
        }

        @Override
        public final boolean equals(Object that) {
            if (this != that) {
                if (!(that instanceof SharedViewModel.ServiceQuotaLimitUpdated)) {
                    return false;
                }
            }

            return true;
        }

        @Override
        public final int hashCode() {
            // A constant: the seed mixed with the hash of 0L, which matches what productElement(0)
            // returns.
            return Statics.finalizeHash(Statics.mix(-889275714, Statics.longHash(0L)), 1);
        }

        @Override
        public final int productArity() {
            return 1;
        }

        @Override
        public final Object productElement(int index) {
            if (index != 0) {
                throw new IndexOutOfBoundsException(BoxesRunTime.boxToInteger(index).toString());
            }
            // Boxed as a Long, not an Integer, so readers must cast to Long.
            return BoxesRunTime.boxToLong(0L);
        }

        @Override
        public final Iterator<Object> productIterator() {
            return ScalaRunTime$.MODULE$.typedProductIterator(this);
        }

        @Override
        public final String productPrefix() {
            return "ServiceQuotaLimitUpdated";
        }

        @Override
        public final String toString() {
            return ScalaRunTime$.MODULE$._toString(this);
        }
    }

    /**
     * Service control actions
     */
    public static final class ServiceLoad extends ServiceEvent implements Product, Serializable {
        /**
         * Carried unchanged from startVpn's argument; it may be null, and equals handles that
         * case.
         */
        public final String route;

        public ServiceLoad(String route) {
            this.route = route;
            Product$class.$init$(this);
        }

        @Override
        public final boolean canEqual(Object o) {
            return o instanceof ServiceLoad;
        }

        @Override
        public final boolean equals(Object o) {
            if (this != o) {
                if (!(o instanceof ServiceLoad)) {
                    return false;
                }
                // Two ServiceLoad events are equal when their routes are equal. Two null routes
                // also count as equal.
                String otherRoute = ((ServiceLoad) o).route;
                if (!(route == null ? otherRoute == null : route.equals(otherRoute))) {
                    return false;
                }
            }
            return true;
        }

        @Override
        public final int hashCode() {
            // Computed from the product elements, so equal routes give equal hashes.
            return ScalaRunTime$.MODULE$._hashCode(this);
        }

        @Override
        public final int productArity() {
            return 1;
        }

        @Override
        public final Object productElement(int index) {
            if (index != 0) {
                throw new IndexOutOfBoundsException(BoxesRunTime.boxToInteger(index).toString());
            }
            // Returns the route itself, which may be null.
            return route;
        }

        @Override
        public final Iterator<Object> productIterator() {
            return ScalaRunTime$.MODULE$.typedProductIterator(this);
        }

        @Override
        public final String productPrefix() {
            return "ServiceLoad";
        }

        @Override
        public final String toString() {
            return ScalaRunTime$.MODULE$._toString(this);
        }
    }

    /**
     * Marker event with no fields, posted by stopVpn. All instances are equal.
     */
    public static final class ServiceStop extends ServiceEvent implements Product, Serializable {
        public ServiceStop() {
            Product$class.$init$(this);
        }

        @Override
        public final boolean canEqual(Object o) {
            return o instanceof ServiceStop;
        }

        @Override
        public final boolean equals(Object o) {
            // Type-only equality; no fields to compare.
            return o instanceof ServiceStop;
        }

        @Override
        public final int hashCode() {
            return ScalaRunTime$.MODULE$._hashCode(this);
        }

        @Override
        public final int productArity() {
            return 0;
        }

        @Override
        public final Object productElement(int index) {
            // Always throws, because arity is 0.
            throw new IndexOutOfBoundsException(BoxesRunTime.boxToInteger(index).toString());
        }

        @Override
        public final Iterator<Object> productIterator() {
            return ScalaRunTime$.MODULE$.typedProductIterator(this);
        }

        @Override
        public final String productPrefix() {
            return "ServiceStop";
        }

        @Override
        public final String toString() {
            return ScalaRunTime$.MODULE$._toString(this);
        }
    }

    /**
     * Completes the pending promise from the last stored result.
     */
    public final void settlePromise() {
        // Runs before every branch, so status returns to IDLE whether the result is success,
        // failure or absent. That includes overwriting FAILURE right after findBestRescue sets it.
        serviceStatus = PaymentState.Status.IDLE;

        // lastResult must be Some or None. If it is null (no task has run yet) or any other
        // Option, the final branch throws MatchError.
        if (lastResult instanceof Some) {
            Try<java.lang.Object> t = (Try<java.lang.Object>) ((Some<?>) lastResult).x();

            if (t instanceof Failure) {
                Throwable e = ((Failure<?>) t).exception();

                Analytics analytics = Analytics.instance;
                LogMessages.instance.getClass();
                Predef$ predef = Predef$.MODULE$;
                StringContext context = new StringContext(predef.wrapRefArray(new String[]{"promise failure: ", ""}));
                // Logs the exception message under this tag; a null message is logged as it is.
                LogUtil.log(predef, new Object[]{e.getMessage()}, context, analytics, "SharedViewModel");

                // tryFailure returns false instead of throwing when the promise is already
                // complete, so calling this twice for one task is harmless.
                resultPromise.tryFailure(e);
            } else if (t instanceof Success) {
                java.lang.Object v = ((Success<?>) t).value();

                Analytics analytics = Analytics.instance;
                LogMessages.instance.getClass();
                new StringContext(Predef$.MODULE$.wrapRefArray(new String[]{"promise success"})).s((Seq) Nil$.MODULE$);
                analytics.getClass();

                // Hands the stored value to the future returned by runTask or runTaskWithFallback.
                resultPromise.trySuccess(v);
            } else {
                throw new MatchError(t);
            }
        } else if (None$.MODULE$.equals(lastResult)) {
            // None means a callback asked for settlement before any result was stored.
            Analytics analytics = Analytics.instance;
            LogMessages.instance.getClass();
            String message = new StringContext(Predef$.MODULE$.wrapRefArray(new String[]{"promise result but get None"}))
                    .s((Seq) Nil$.MODULE$);
            analytics.getClass();
            Log.e("SharedViewModel", message);

            // Callers of the returned future see this exception with the message "no result".
            resultPromise.tryFailure(new Exception("no result"));
        } else {
            // Only reached when lastResult is null or is an Option other than Some or None.
            throw new MatchError(lastResult);
        }
    }

    /**
     * Same sequence as runTask, except completion is handed to a RescueCallback. The order
     * matters: the fresh promise must exist before the callback is attached, so the callback's
     * settlement reaches the future returned here.
     */
    public final Future runTaskWithFallback(AbstractFunction0 withFallback) {
        serviceStatus = PaymentState.Status.RUNNING;
        pendingAction = new Some(withFallback);
        lastResult = (Option<Try<?>>) (Option) None$.MODULE$;
        running = true;
        // Replaces the previous promise. A caller still holding the old future can no longer have
        // it completed through settlePromise.
        resultPromise = Promise$.MODULE$.apply();

        ((Future) withFallback.apply())
                .onComplete(new RescueCallback(this), ExecutionContext.Implicits$.MODULE$.global());

        // The returned future belongs to the promise, not to the task's own future. It completes
        // only when settlePromise (or another holder of this model) completes resultPromise.
        return resultPromise.future();
    }


    /**
     * Marks the model RUNNING, stores the task, clears lastResult to None and creates a new
     * promise before invoking the task. A ConnectCallback bound to this model is attached to the
     * task's future on the global ExecutionContext.
     */
    public final Future runTask(AbstractFunction0 task) {
        serviceStatus = PaymentState.Status.RUNNING;
        pendingAction = new Some(task);
        lastResult = (Option<Try<?>>) (Option) None$.MODULE$;
        running = true;
        resultPromise = Promise$.MODULE$.apply();

        ((Future) task.apply()).onComplete(new ConnectCallback(this), ExecutionContext.Implicits$.MODULE$.global());

        return resultPromise.future();
    }

    /**
     * Does not create a promise of its own. Its failure branch settles whatever resultPromise the
     * latest runTask or runTaskWithFallback call created, or the one from the constructor.
     */
    public final void findBestRescue(final String route) {
        Analytics analytics = Analytics.instance;
        LogMessages msg = LogMessages.instance;
        Predef$ predef = Predef$.MODULE$;

        msg.getClass();
        new StringContext(predef.wrapRefArray(new String[]{"finding best rescue..."})).s((Seq) Nil$.MODULE$);

        analytics.getClass();

        // Servers and rescue ids are loaded only when their lists are empty, so an already filled
        // list is reused as it is.
        ProfileRepository repo = shadowsocksApp.profileRepository();
        if (repo.servers().isEmpty()) repo.loadServers();
        if (repo.rescueIds().isEmpty()) repo.loadRescueIds();

        // AddProfileFunction is applied to every server together with the rescue ids, and the
        // candidates are whatever it appends to this buffer. If nothing is appended, the list
        // passed on is empty.
        ListBuffer buffer = (ListBuffer) ListBuffer$.MODULE$.empty();
        List<Object> rescueIds = repo.rescueIds();
        repo.servers().foreach(new AddProfileFunction(repo, buffer, rescueIds));
        List candidates = buffer.toList();

        VpnServiceClient client = shadowsocksApp.vpnServiceClient();
        // The client receives the candidates and its default settings. The callback runs on the
        // global ExecutionContext, not on the main thread.
        client.connectionOptions(candidates, client.defaultSettings())
                .onComplete(
                        new AbstractFunction1<Try<Profile>, BoxedUnit>() {
                            @Override
                            public BoxedUnit apply(Try<Profile> v1) {
                                // On failure the status becomes FAILURE, the error is stored in
                                // lastResult and the promise fails with it. settlePromise then
                                // resets the status to IDLE.
                                if (v1 instanceof Failure) {
                                    Throwable e = ((Failure<?>) v1).exception();
                                    serviceStatus = PaymentState.Status.FAILURE;
                                    lastResult = new Some(new Failure(e));
                                    settlePromise();
                                    return BoxedUnit.UNIT;

                                } else if (v1 instanceof Success) {
                                    Profile profile = ((Success<Profile>) v1).value();

                                    // SUCCESS is set before the profile is saved, so it stays set
                                    // even if saving fails below.
                                    serviceStatus = PaymentState.Status.SUCCESS;
                                    ProfileRepository repo = shadowsocksApp.profileRepository();
                                    // Uses ProfileMatcher to look for a stored profile that
                                    // matches the chosen one; the first match returned by find is
                                    // used.
                                    Option<Profile> found = repo.profileManager().all()
                                            .find(new ProfileMatcher(profile));

                                    Option<Profile> result;
                                    // A matching profile is updated in place, and only its remote
                                    // port and elapsed value change. This avoids inserting a
                                    // duplicate row.
                                    if (found instanceof Some) {
                                        Profile existing = (Profile) ((Some) found).x();
                                        existing.remotePort_$eq(profile.remotePort());
                                        existing.elapsed_$eq(profile.elapsed());
                                        repo.profileManager().update(existing);
                                        result = new Some<>(existing);
                                    } else {
                                        ProfileManager manager = repo.profileManager();
                                        try {
                                            Analytics analytics = Analytics.instance;
                                            Predef$ predef = Predef$.MODULE$;
                                            new StringContext(predef.wrapRefArray(new String[]{"create profile ", ""}))
                                                    .s(predef.genericWrapArray(new Object[]{profile.details()}));
                                            analytics.getClass();
                                            // The id is reset to 0 before createIfNotExists, so
                                            // the id the chosen profile arrived with is not passed
                                            // to the insert.
                                            profile.id_$eq(0);
                                            result = new Some<>(manager.dao.createIfNotExists(profile));
                                        } catch (Exception e) {
                                            Analytics analytics = Analytics.instance;
                                            Predef$ predef = Predef$.MODULE$;
                                            StringContext context = new StringContext(predef
                                                    .wrapRefArray(new String[]{"create profile failed: ", ""}));
                                            LogUtil.log(predef, new Object[]{e}, context, analytics, "ProfileManager");
                                            result = (Option<Profile>) (Option) None$.MODULE$;
                                        }
                                    }

                                    if (result instanceof Some) {
                                        Profile saved = (Profile) ((Some) result).x();

                                        // Read from the application before profileId is given the
                                        // saved id, so it reflects the application's state as it
                                        // was before that call.
                                        currentProfile = shadowsocksApp.currentProfile();
                                        ShadowsocksApplication.profileId(saved.id());
                                        // The success path ends by posting ServiceLoad; it never
                                        // calls settlePromise, so a pending promise stays open on
                                        // this path.
                                        startVpn(route);
                                        return BoxedUnit.UNIT;

                                    } else if (None$.MODULE$.equals(result)) {
                                        Analytics analytics = Analytics.instance;
                                        LogMessages msg = LogMessages.instance;
                                        Predef$ predef = Predef$.MODULE$;

                                        msg.getClass();
                                        String message = new StringContext(predef.wrapRefArray(
                                                new String[]{"create rescue profile failed"})
                                        ).s((Seq) Nil$.MODULE$);
                                        analytics.getClass();
                                        Log.e("SharedViewModel", message);
                                        return BoxedUnit.UNIT;
                                    }

                                    // Unreachable for a normal Option; it covers only a null
                                    // result.
                                    throw new MatchError(result);
                                }

                                // Reached only if the Try is neither Failure nor Success, for
                                // example null.
                                throw new MatchError(v1);
                            }
                        },
                        ExecutionContext.Implicits$.MODULE$.global()
                );
    }

    /**
     * 服务控制方法
     */
    public final void startVpn(String route) {
        // The log text built here is not used as the event payload. Only the route travels inside
        // the event.
        Analytics analytics = Analytics.instance;
        LogMessages msg = LogMessages.instance;
        Predef$ predef = Predef$.MODULE$;

        msg.getClass();
        new StringContext(predef.wrapRefArray(new String[]{"start vpn service, route: ", ""}))
                .s(predef.genericWrapArray(new Object[]{route}));
        analytics.getClass();

        ServiceEvent event = new ServiceLoad(route);
        // postValue is safe from background threads such as findBestRescue's callback.
        // EventWrapper lets each observer handle the load once.
        serviceEvents.postValue(new EventWrapper<>(event));
    }

    /**
     * Posts a ServiceStop marker through the same serviceEvents stream as startVpn, so one
     * observer handles both start and stop.
     */
    public final void stopVpn() {
        Analytics analytics = Analytics.instance;
        LogMessages msg = LogMessages.instance;
        Predef$ predef = Predef$.MODULE$;

        msg.getClass();
        new StringContext(predef.wrapRefArray(new String[]{"stop vpn service"})).s((Seq) Nil$.MODULE$);
        analytics.getClass();

        ServiceEvent event = new ServiceStop();
        // postValue queues the update for the main thread. If startVpn and stopVpn are called in
        // quick succession, observers may receive only the later event.
        serviceEvents.postValue(new EventWrapper<>(event));
    }

}
