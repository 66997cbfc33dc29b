/*
 * Drives the payment flow for a screen. startPayment checks the serviceStatus held by the shared
 * view model and moves it from idle to started. It then hands sharedModel.runTask a task that
 * queries the API for the current user and chains mapping, success and recovery steps on their
 * execution contexts. When the future returned by runTask completes, the status goes back to idle
 * and a Finish event is posted. The nested events describe what the screen should do next: show an
 * error, progress, cookies, a web view or a shop page, or finish. Each implements scala.Product so
 * the runtime can print and hash it.
 */
package com.github.shadowsocks.viewmodel;

import service.ApiService;
import service.PaymentRecovery;
import service.PaymentSuccess;
import service.PaymentExecutor;
import service.ResponseMapper;

import app.AppState;

import com.github.shadowsocks.database.UserInfo;

import core.PaymentState;
import core.ServiceEvent;

import java.io.Serializable;

import scala.Enumeration;
import scala.MatchError;
import scala.None$;
import scala.Option;
import scala.Product;
import scala.Product$class;
import scala.Some;
import scala.collection.AbstractSeq;
import scala.collection.Iterator;
import scala.collection.immutable.List;
import scala.concurrent.ExecutionContext;
import scala.concurrent.Future;
import scala.concurrent.Future$;
import scala.runtime.AbstractFunction0;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxedUnit;
import scala.runtime.BoxesRunTime;
import scala.runtime.Nothing$;
import scala.runtime.ScalaRunTime$;

/**
  * ViewModel for Payment
  */
public class PaymentViewModel extends BaseViewModel {
    /**
     * This model also holds serviceStatus, which startPayment reads and writes. Any other holder
     * of the same SharedViewModel instance sees those changes.
     */
    public final SharedViewModel sharedModel;

    /**
     * This starts as None. The payment task reads it when its apply runs, not when startPayment is
     * called.
     */
    public Option<UserInfo> currentUser = (Option<UserInfo> )(Option) None$.MODULE$;

    public String pendingOrder;

    public boolean paymentStarted = false;

    /**
     * Equality is that of the wrapped Throwable, so by default only the same exception object
     * matches.
     */
    public static final class ShowErrorMessage extends ServiceEvent implements Product, Serializable {
        public final Throwable error;

        public ShowErrorMessage(Throwable error) {
            super();
            this.error = error;
            Product$class.$init$(this);
        }

        @Override
        public final int productArity() {
            return 1;
        }

        @Override
        public final Object productElement(int index) {
            Object element;
            // Index 0 returns the error and any other index throws IndexOutOfBoundsException with
            // the index as its message.
            switch(index) {
            case 0:
                element = this.error;
                break;
            default:
                throw new IndexOutOfBoundsException(BoxesRunTime.boxToInteger(index).toString());
            }

            return element;
        }

        @Override
        public final Iterator<Object> productIterator() {
            return ScalaRunTime$.MODULE$.typedProductIterator(this);
        }

        @Override
        public final String productPrefix() {
            return "ShowErrorMessage";
        }

        @Override
        public final boolean canEqual(Object other) {
            return other instanceof ShowErrorMessage;
        }

        @Override
        public final int hashCode() {
            return ScalaRunTime$.MODULE$._hashCode(this);
        }

        @Override
        public final String toString() {
            return ScalaRunTime$.MODULE$._toString(this);
        }

        @Override
        public final boolean equals(Object other) {
            boolean matches;
            boolean result;
            if(this != other) {
                check: {
                    boolean isInstance;
                    if(other instanceof ShowErrorMessage) {
                        isInstance = true;
                    } else {
                        isInstance = false;
                    }

                    if(isInstance) {
                        matches = true;
                    } else {
                        matches = false;
                    }

                    if(!matches) {
                        break check;
                    }

                    ShowErrorMessage that = (ShowErrorMessage)other;
                    Throwable mine = this.error;
                    Throwable theirs = that.error;
                    if(mine == null) {
                        if(theirs != null) {
                            break check;
                        }
                    } else if(!mine.equals(theirs)) {
                        break check;
                    }

                    if(that.canEqual(this)) {
                        result = true;
                        return result;
                    }
                }

                result = false;
                return result;
            }

            result = true;
            return result;
        }
    }

    /**
     * The field is typed as Hint, though only a Hint.HintMessage can be passed in.
     */
    public static final class ShowProgress extends ServiceEvent implements Product, Serializable {
        public final Hint hint;

        public ShowProgress(Hint.HintMessage hint) {
            super();
            this.hint = hint;
            Product$class.$init$(this);
        }

        @Override
        public final int productArity() {
            return 1;
        }

        @Override
        public final Object productElement(int index) {
            Object element;
            switch(index) {
            case 0:
                element = this.hint;
                break;
            default:
                throw new IndexOutOfBoundsException(BoxesRunTime.boxToInteger(index).toString());
            }

            return element;
        }

        @Override
        public final Iterator<Object> productIterator() {
            return ScalaRunTime$.MODULE$.typedProductIterator(this);
        }

        @Override
        public final String productPrefix() {
            return "ShowProgress";
        }

        @Override
        public final boolean canEqual(Object other) {
            return other instanceof ShowProgress;
        }

        @Override
        public final int hashCode() {
            // The hash follows the hint element, consistent with the null-safe comparison in
            // equals.
            return ScalaRunTime$.MODULE$._hashCode(this);
        }

        @Override
        public final String toString() {
            return ScalaRunTime$.MODULE$._toString(this);
        }

        @Override
        public final boolean equals(Object other) {
            boolean matches;
            boolean result;
            if(this != other) {
                check: {
                    boolean isInstance;
                    if(other instanceof ShowProgress) {
                        isInstance = true;
                    } else {
                        isInstance = false;
                    }

                    if(isInstance) {
                        matches = true;
                    } else {
                        matches = false;
                    }

                    if(!matches) {
                        break check;
                    }

                    ShowProgress that = (ShowProgress)other;
                    Hint mine = this.hint;
                    Hint theirs = that.hint;
                    if(mine == null) {
                        if(theirs != null) {
                            break check;
                        }
                    } else if(!mine.equals(theirs)) {
                        break check;
                    }

                    if(that.canEqual(this)) {
                        result = true;
                        return result;
                    }
                }

                result = false;
                return result;
            }

            result = true;
            return result;
        }
    }

    /**
     * Carries an immutable Scala List of cookie strings. List equality goes element by element, so
     * lists of the same strings in the same order make equal events, and two empty lists are equal
     * too.
     */
    public static final class LoadCookies extends ServiceEvent implements Product, Serializable {
        public final List<String> cookies;

        public LoadCookies(List<String> cookies) {
            super();
            this.cookies = cookies;
            Product$class.$init$(this);
        }

        @Override
        public final int productArity() {
            return 1;
        }

        @Override
        public final Object productElement(int index) {
            Object element;
            switch(index) {
            case 0:
                element = this.cookies;
                break;
            default:
                throw new IndexOutOfBoundsException(BoxesRunTime.boxToInteger(index).toString());
            }

            return element;
        }

        @Override
        public final Iterator<Object> productIterator() {
            return ScalaRunTime$.MODULE$.typedProductIterator(this);
        }

        @Override
        public final String productPrefix() {
            return "LoadCookies";
        }

        @Override
        public final boolean canEqual(Object other) {
            return other instanceof LoadCookies;
        }

        @Override
        public final int hashCode() {
            return ScalaRunTime$.MODULE$._hashCode(this);
        }

        @Override
        public final String toString() {
            return ScalaRunTime$.MODULE$._toString(this);
        }

        @Override
        public final boolean equals(Object other) {
            boolean matches;
            boolean result;
            if(this != other) {
                check: {
                    boolean isInstance;
                    if(other instanceof LoadCookies) {
                        isInstance = true;
                    } else {
                        isInstance = false;
                    }

                    if(isInstance) {
                        matches = true;
                    } else {
                        matches = false;
                    }

                    if(!matches) {
                        break check;
                    }

                    LoadCookies that = (LoadCookies)other;
                    // The field is read through its AbstractSeq supertype, but the call still
                    // dispatches to List's structural equals.
                    AbstractSeq mine = this.cookies;
                    List theirs = that.cookies;
                    if(mine == null) {
                        if(theirs != null) {
                            break check;
                        }
                    } else if(!mine.equals(theirs)) {
                        break check;
                    }

                    if(that.canEqual(this)) {
                        result = true;
                        return result;
                    }
                }

                result = false;
                return result;
            }

            result = true;
            return result;
        }
    }

    /**
     * No fields: any two ShowWebView events are equal, and it prints as ShowWebView().
     */
    public static final class ShowWebView extends ServiceEvent implements Product, Serializable {
        public ShowWebView() {
            Product$class.$init$(this);
        }

        @Override
        public final int productArity() {
            return 0;
        }

        @Override
        public final Object productElement(int index) {
            // Arity is 0, so every index throws.
            throw new IndexOutOfBoundsException(BoxesRunTime.boxToInteger(index).toString());
        }

        @Override
        public final Iterator<Object> productIterator() {
            return ScalaRunTime$.MODULE$.typedProductIterator(this);
        }

        @Override
        public final boolean canEqual(Object other) {
            return other instanceof ShowWebView;
        }

        @Override
        public final int hashCode() {
            return ScalaRunTime$.MODULE$._hashCode(this);
        }

        @Override
        public final String toString() {
            return ScalaRunTime$.MODULE$._toString(this);
        }

        @Override
        public final boolean equals(Object other) {
            boolean result;
            if(other instanceof ShowWebView) {
                ShowWebView that = (ShowWebView)other;
                result = that.canEqual(this);
            } else {
                result = false;
            }

            return result;
        }

        @Override
        public final String productPrefix() {
            return "ShowWebView";
        }
    }

    /**
     * Pairs a URL with a byte array. The array is stored as given, and the two fields are compared
     * differently in equals.
     */
    public static final class LoadShop extends ServiceEvent implements Product, Serializable {
        public final String url;
        public final byte[] data;

        public LoadShop(String url, byte[] data) {
            super();
            this.url = url;
            this.data = data;
            Product$class.$init$(this);
        }

        @Override
        public final int productArity() {
            return 2;
        }

        @Override
        public final Object productElement(int index) {
            Object element;
            switch(index) {
            case 0:
                element = this.url;
                break;
            case 1:
                element = this.data;
                break;
            default:
                throw new IndexOutOfBoundsException(BoxesRunTime.boxToInteger(index).toString());
            }

            return element;
        }

        @Override
        public final Iterator<Object> productIterator() {
            return ScalaRunTime$.MODULE$.typedProductIterator(this);
        }

        @Override
        public final String productPrefix() {
            return "LoadShop";
        }

        @Override
        public final boolean canEqual(Object other) {
            return other instanceof LoadShop;
        }

        @Override
        public final int hashCode() {
            // The runtime hash takes the array's identity hash, which agrees with equals comparing
            // data by reference.
            return ScalaRunTime$.MODULE$._hashCode(this);
        }

        @Override
        public final String toString() {
            return ScalaRunTime$.MODULE$._toString(this);
        }

        @Override
        public final boolean equals(Object other) {
            boolean matches;
            boolean result;
            if(this != other) {
                check: {
                    boolean isInstance;
                    if(other instanceof LoadShop) {
                        isInstance = true;
                    } else {
                        isInstance = false;
                    }

                    if(isInstance) {
                        matches = true;
                    } else {
                        matches = false;
                    }

                    if(!matches) {
                        break check;
                    }

                    LoadShop that = (LoadShop)other;
                    String mine = this.url;
                    String theirs = that.url;
                    // The url check is null-safe: two null urls are equal, and otherwise
                    // String.equals decides.
                    if(mine == null) {
                        if(theirs != null) {
                            break check;
                        }
                    } else if(!mine.equals(theirs)) {
                        break check;
                    }

                    // data is compared with ==, so only the very same array matches. Two arrays
                    // holding identical bytes make the events unequal.
                    if(this.data == that.data && that.canEqual(this)) {
                        result = true;
                        return result;
                    }
                }

                result = false;
                return result;
            }

            result = true;
            return result;
        }
    }

    /**
     * The completion handler in startPayment posts this event. It carries nothing, so every Finish
     * equals every other.
     */
    public static final class Finish extends ServiceEvent implements Product, Serializable {
        public Finish() {
            Product$class.$init$(this);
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
        public final boolean canEqual(Object other) {
            return other instanceof Finish;
        }

        @Override
        public final int hashCode() {
            return ScalaRunTime$.MODULE$._hashCode(this);
        }

        @Override
        public final String toString() {
            return ScalaRunTime$.MODULE$._toString(this);
        }

        @Override
        public final boolean equals(Object other) {
            boolean result;
            if(other instanceof Finish) {
                Finish that = (Finish)other;
                // Any Finish is equal to any other; null and other types are not.
                result = that.canEqual(this);
            } else {
                result = false;
            }

            return result;
        }

        @Override
        public final String productPrefix() {
            return "Finish";
        }
    }

    public PaymentViewModel(SharedViewModel sharedModel) {
        // Only the shared model is stored. currentUser stays None until assigned.
        this.sharedModel = sharedModel;
    }

    /**
      * Start payment workflow
      */
    public final void startPayment() {
        // This is read once. The comparison below is null-safe, so a null status counts as idle
        // only when idle itself is null.
        Enumeration.Value status = sharedModel.serviceStatus;
        PaymentState states = PaymentState.Instance;
        // The value is captured here so the completion handler writes back exactly this object
        // later.
        Enumeration.Value idle = states.idle;
        // When not idle, leave the running payment alone; otherwise mark started and run the task
        if(!(status == null ? idle == null : status.equals(idle))) {
            // When the status is not idle, a payment is already running; no task starts and the
            // status is left as it is, so that payment still posts its own Finish event.
        } else {
            // The status is set before the task is handed to runTask. A second startPayment call
            // made in between sees started and does nothing.
            sharedModel.serviceStatus = states.started;
            // A local class, so it can reach PaymentViewModel.this and the captured values.
            // runTask receives it as a Scala Function0 whose apply returns the payment future.
            class StartPaymentTask extends AbstractFunction0 implements Serializable {
                @Override
                public final Object apply() {
                    PaymentViewModel model = PaymentViewModel.this;
                    AppState state = AppState.Instance;
                    PaymentExecutor executor = state.services.paymentExecutor();
                    // currentUser is read at this point, so a user assigned after startPayment but
                    // before apply runs is still used.
                    Option<UserInfo> user = model.currentUser;
                    Future future;
                    if(user instanceof Some) {
                        UserInfo info = (UserInfo) ((Some) user).x();
                        ApiService apiService = state.services.apiService();
                        // The query result is mapped by ResponseMapper on the API's execution
                        // context. PaymentSuccess then flat-maps it on the payment executor's
                        // context. PaymentRecovery may replace a failure from any earlier step
                        // with another future on that same context.
                        future = apiService.client().query(info)
                            .map(new ResponseMapper(apiService), apiService.executionContext)
                            .flatMap(new PaymentSuccess(), executor.executionContext)
                            .recoverWith(new PaymentRecovery(), executor.executionContext);
                    } else {
                        // Option has only Some and None, so a non-None value reaching here is a
                        // null currentUser. A null fails both tests and makes apply throw
                        // MatchError(null) instead of returning a future.
                        if(!None$.MODULE$.equals(user)) {
                            throw new MatchError(user);
                        }
                        // With no user, the task returns an already failed future rather than
                        // throwing, so the caller sees an ordinary failure.
                        future = Future$.MODULE$.failed(new Exception("no current user"));
                    }
                    return future;
                }
            }

            // This handler runs on the global execution context once the future from runTask
            // completes.
            class PaymentResultHandler extends AbstractFunction1 implements Serializable {
                @Override
                public final Object apply(Object result) {
                    // The status is reset to the idle value captured at start. The result argument
                    // is ignored, so success and failure both end in idle followed by Finish.
                    sharedModel.serviceStatus = idle;
                    // This runs off the main thread, so the event has to go through postEvent's
                    // postValue. LiveData's setValue throws when called from a background thread.
                    postEvent(new Finish());
                    return BoxedUnit.UNIT;
                }
            }

            // onComplete fires for success and failure alike. If the returned future never
            // completes, the status stays started and later startPayment calls do nothing.
            sharedModel.runTask(new StartPaymentTask())
                .onComplete(new PaymentResultHandler(), ExecutionContext.Implicits$.MODULE$.global());
        }
    }
}
