/*
 * Keeps the UI's view of the VPN state, an integer persisted under "vpn_state" in the data store,
 * mirrored into LiveData alongside a service-state value and a five-value traffic tuple.
 * updateState maps the integer to a log name, sets connected and posts the code; syncState first
 * brings the stored code in line with the background service, then calls updateState. startVpn and
 * stopVpn do not touch the service themselves; they post StartVpn, StopVpn or an error through
 * UiStateHelper into the mediator held by the StateHost methods. onDestroy resets all three
 * LiveData to stopped, unknown and zero traffic.
 */
package com.github.shadowsocks.lifecycle;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import com.github.shadowsocks.ShadowsocksApplication;
import com.github.shadowsocks.database.KeyInfo;
import com.github.shadowsocks.database.Profile;

import app.billing2.Log2;

import app.ads2.FourIntSupplier;
import app.ads2.KeyInfoIntParserCopy;

import app.account.LoadState;
import app.account.OneShotEvent;
import app.account.StateHost;
import app.account.UiStateHelper;

import app.billing.ServiceStates;

import app.billing.event.UiEvent;

import app.billing2.LocalizedError;
import app.billing2.Logger;

import app.lifecycle.KeyInfoObserver;

import app.service.ShadowsocksService;

import app.ui.MessageText;

import java.io.Serializable;

import org.json.JSONObject;

import scala.Enumeration;
import scala.LowPriorityImplicits;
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
import scala.collection.immutable.Nil$;
import scala.collection.immutable.StringOps;
import scala.collection.mutable.WrappedArray;
import scala.runtime.BoxesRunTime;
import scala.runtime.Nothing$;
import scala.runtime.ScalaRunTime$;
import scala.util.Failure;
import scala.util.Success;
import scala.util.Try;
import scala.util.Try$;

/**
 * State codes used across the class: 1 connecting, 2 connected, 3 stopping, 4 stopped; 4 is both
 * the default given to getOrCreate and the value set on destroy.
 */
public class VpnLifecycle implements DefaultLifecycleObserver, StateHost {
    public final ShadowsocksApplication application;
    /**
     * Set only by updateState (true exactly when the state is 2) and cleared on destroy;
     * isConnected does not read it and rereads the store instead.
     */
    public boolean connected;
    public final MutableLiveData<Object> stateLiveData;
    /**
     * The same object as stateLiveData, so observers of either field see the same posts.
     */
    public final MutableLiveData<Object> stateDataPublic;
    /**
     * Holds the most recent non-empty message passed to updateState; a null or empty message
     * leaves it unchanged.
     */
    public String lastMessage = "";
    public final MutableLiveData<Enumeration.Value> serviceStateData;
    public final MutableLiveData<Enumeration.Value> serviceStatePublic;
    /**
     * Five boxed values; onDestroy fills them with 0L, so observers unbox them as long.
     */
    public final MutableLiveData<Tuple5<Object, Object, Object, Object, Object>> trafficData;
    public final MutableLiveData<Tuple5<Object, Object, Object, Object, Object>> trafficPublic;

    @Override
    public final String getLogTag() {
        return this.emitterName;
    }

    @Override
    public final void postError(Throwable error) {
        UiStateHelper.postError(this, error);
    }

    @Override
    public final void observeSource(MediatorLiveData<OneShotEvent<LoadState>> source) {
        // Stores into liveData, which getLiveData does not read; the mediator that getLiveData
        // returns comes only from setMediatorSource.
        this.liveData = source;
    }

    @Override
    public final void postTransferSuccess(UiEvent event) {
        UiStateHelper.postTransferSuccess(this, event);
    }

    @Override
    public final void clearSources() {
        // Only resets the tag that getLogTag returns; liveData and mediatorData keep their values.
        this.emitterName = "MediatorEventEmitter";
    }

    @Override
    public final void postLoading(MessageText message) {
        UiStateHelper.postLoading(this, message);
    }

    public String emitterName;
    public LiveData<OneShotEvent<LoadState>> liveData;

    @Override
    public final void setMediatorSource(MediatorLiveData<OneShotEvent<LoadState>> mediatorLiveData) {
        this.mediatorData = mediatorLiveData;
    }

    @Override
    public final MediatorLiveData<OneShotEvent<LoadState>> getLiveData() {
        return this.mediatorData;
    }

    public VpnLifecycle(ShadowsocksApplication application) {
        // Runs before any field below is assigned, so anything it calls back on this sees
        // application and the LiveData fields still null.
        UiStateHelper.resetMediator(this);
        this.application = application;
        // Seeds the state LiveData from the store, so the first observer gets the persisted code
        // without waiting for an updateState call.
        MutableLiveData<Object> lv = new MutableLiveData<Object>(BoxesRunTime.boxToInteger(this.loadVpnState()));
        this.stateLiveData = lv;
        this.stateDataPublic = this.stateLiveData;
        this.serviceStateData = new MutableLiveData<>();
        this.serviceStatePublic = this.serviceStateData;
        this.trafficData = new MutableLiveData<>();
        this.trafficPublic = this.trafficData;
        this.connected = false;
        application.getCurrentProfile();
    }

    public final int loadVpnState() {
        KeyInfoObserver keyInfoObserver = this.application.getDataStore().store;
        // The store holds text; the default is the decimal string "4", stopped.
        KeyInfo info = keyInfoObserver.getOrCreate("vpn_state", BoxesRunTime.boxToInteger(4).toString());
        // Any exception from the parser is caught by Try and replaced by FourIntSupplier's value,
        // so a stored entry like "abc" does not throw here.
        return BoxesRunTime.unboxToInt(Try$.MODULE$.apply(new KeyInfoIntParserCopy(info)).getOrElse(new FourIntSupplier()));
    }

    /**
     * Reads the store on each call, so it reflects the writes made by syncState but not
     * updateState calls, which never persist the state.
     */
    public final boolean isConnected() {
        int intState = this.loadVpnState();
        return intState == 2;
    }

    public final void updateState(int state, String profileJson, String msg) {
        try {
            Option profile;
            // Try catches the parse exception from the ParseJson thunk, so malformed JSON just
            // yields no profile.
            Try json = Try$.MODULE$.apply(new ParseJson(profileJson));
            if (json instanceof Failure) {
                profile = None$.MODULE$;
            } else if (json instanceof Success) {
                JSONObject obj = (JSONObject) ((Success) json).value();
                Profile profile1 = new Profile();
                // If the text parses but lacks host, serverType, remotePort or protocol_param, the
                // org.json getter throws, the catch below rethrows it, and no state is posted.
                profile1.host_$eq(obj.getString("host"));
                profile1.serverType_$eq(obj.getString("serverType"));
                profile1.remotePort_$eq(obj.getInt("remotePort"));
                profile1.protocol_param_$eq(obj.getString("protocol_param"));
                profile = new Some<>(profile1);
            } else {
                throw new MatchError(json);
            }
            String stateName;
            // Codes outside 1..4 are still posted below; they only get an empty name in the log.
            if (state == 1) {
                stateName = "CONNECTING";
            } else if (state == 2) {
                stateName = "CONNECTED";
            } else if (state == 3) {
                stateName = "STOPPING";
            } else if (state == 4) {
                stateName = "STOPPED";
            } else {
                stateName = "";
            }
            Predef$ predef = Predef$.MODULE$;
            StringContext context = new StringContext(predef.wrapRefArray(new String[]{"[VPN STATE ", "] ", " msg: ", ""}));
            // With these parts the line reads, for state 2, json {"host":"a"} and msg "ok": [VPN
            // STATE CONNECTED] {"host":"a"} msg: ok.
            Log2.info(predef, new Object[]{stateName, profileJson, msg}, context, Logger.instance);
            this.connected = state == 2;
            if (msg != null && new StringOps(predef.augmentString(msg)).nonEmpty()) {
                this.lastMessage = msg;
            }
            // postValue may be called from any thread but delivers later on the main thread;
            // several posts made before delivery collapse to the last one.
            this.stateLiveData.postValue(BoxesRunTime.boxToInteger(state));
        } catch (Throwable error) {
            throw rethrow(error);
        }
    }

    /**
     * Only checks that a current profile exists; the StartVpn event it posts always carries an
     * empty profileName.
     */
    public final void startVpn() {
        Option<Profile> p = this.application.getCurrentProfile();
        if (p instanceof Some) {
            Some some = (Some) p;
            Profile profile = (Profile) some.x();
            LowPriorityImplicits implicits = Predef$.MODULE$;
            WrappedArray array = implicits.wrapRefArray(new String[]{"[START VPN ", "] ", ""});
            // the log line is built but not written anywhere
            new StringContext(array).s(implicits.genericWrapArray(new Object[]{profile.displayName(), ""}));
            UiStateHelper.postTransferSuccess(this, new StartVpn());
        } else if (None$.MODULE$.equals(p)) {
            Throwable error = new LocalizedError.ProfileNotFoundError("");
            UiStateHelper.postError(this, error);
        } else {
            throw new MatchError(p);
        }
    }

    public final void stopVpn() {
        // the log line is built but not written anywhere
        new StringContext(Predef$.MODULE$.wrapRefArray(new String[]{"[STOP VPN]"})).s((Seq) Nil$.MODULE$);
        // Posted unconditionally, with no profile check as startVpn has.
        UiStateHelper.postTransferSuccess(this, new StopVpn());
    }

    /**
     * Looks the profile up first (the result is not used), then saves its id under "profile_id".
     */
    public final void selectProfile(int profileId) {
        this.application.getProfileManager().findProfileById(profileId);
        // Stored as decimal text, e.g. 7 becomes "7", the same encoding as vpn_state.
        this.application.getDataStore().store.saveKeyInfo("profile_id", BoxesRunTime.boxToInteger(profileId).toString());
    }

    /**
     * An empty option does nothing; with a service present, the store is updated first, so
     * loadVpnState and isConnected agree with the service afterwards.
     */
    public final void syncState(Option<ShadowsocksService> shadowsocksBg) {
        if (shadowsocksBg instanceof Some) {
            Some some = (Some) shadowsocksBg;
            ShadowsocksService service = (ShadowsocksService) some.x();
            int serviceState = service.getState();
            int storedState = this.loadVpnState();
            // Writes only when the two differ, e.g. bg 2 and db 4 logs "sync vpn state: bg:2 | db:
            // 4" and saves "2".
            if (serviceState != storedState) {
                Predef$ predef = Predef$.MODULE$;
                StringContext context = new StringContext(predef.wrapRefArray(new String[]{"sync vpn state: bg:", " | db: ", ""}));
                Log2.info(predef, new Object[]{BoxesRunTime.boxToInteger(serviceState), BoxesRunTime.boxToInteger(storedState)}, context, Logger.instance);
                this.application.getDataStore().store.saveKeyInfo("vpn_state", BoxesRunTime.boxToInteger(serviceState).toString());
            }
            // Runs even when the states already match, so the LiveData and connected are refreshed
            // on every sync; the service's profile name goes in as the JSON argument, and text
            // org.json cannot parse just yields no profile.
            this.updateState(serviceState, service.getProfileName(), "");
        } else if (None$.MODULE$.equals(shadowsocksBg)) {
        } else {
            throw new MatchError(shadowsocksBg);
        }
    }

    /**
     * Case-class style event with one field; the no-arg constructor fixes profileName to "", so
     * every StartVpn equals every other and all share one hash.
     */
    public static final class StartVpn extends UiEvent implements Product, Serializable {
        public final String profileName;

        @Override
        public boolean equals(Object other) {
            // Equal when it is the same reference, or another StartVpn whose profileName is equal,
            // with two nulls counting as equal.
            if (this != other) {
                if (!(other instanceof StartVpn)) {
                    return false;
                }
                StartVpn that = (StartVpn) other;
                String name = this.profileName;
                String name2 = that.profileName;
                if (!(name == null ? name2 == null : name.equals(name2))) {
                    return false;
                }
            }
            return true;
        }
        @Override
        public Iterator<Object> productIterator() {
            return ScalaRunTime$.MODULE$.typedProductIterator(this);
        }
        @Override
        public int productArity() {
            int n = 1;
            return n;
        }
        @Override
        public String toString() {
            return ScalaRunTime$.MODULE$._toString(this);
        }
        public StartVpn() {
            this.profileName = "";
            Product$class.$init$(this);
        }
        @Override
        public String productPrefix() {
            return "StartVpn";
        }
        /**
         * Only index 0 exists, matching productArity 1; any other index throws
         * IndexOutOfBoundsException with the index as its message.
         */
        @Override
        public Object productElement(int index) {
            String string;
            switch (index) {
                case 0:
                    string = this.profileName;
                    break;
                default:
                    throw new IndexOutOfBoundsException(BoxesRunTime.boxToInteger(index).toString());
            }
            return string;
        }
        @Override
        public boolean canEqual(Object other) {
            return other instanceof StartVpn;
        }
        @Override
        public int hashCode() {
            return ScalaRunTime$.MODULE$._hashCode(this);
        }
    }


    /**
     * Event with no fields: any two StopVpn instances are equal, and productElement throws for
     * every index.
     */
    public static final class StopVpn extends UiEvent implements Product, Serializable {
        @Override
        public boolean equals(Object other) {
            if (this != other) {
                if (!(other instanceof StopVpn)) {
                    boolean bl = false;
                    return bl;
                }
                boolean bl = true;
                return bl;
            }
            return true;
        }
        @Override
        public Iterator<Object> productIterator() {
            return ScalaRunTime$.MODULE$.typedProductIterator(this);
        }
        @Override
        public int productArity() {
            int n = 0;
            return n;
        }
        @Override
        public String toString() {
            return ScalaRunTime$.MODULE$._toString(this);
        }
        @Override
        public String productPrefix() {
            return "StopVpn";
        }
        @Override
        public Object productElement(int index) {
            throw new IndexOutOfBoundsException(BoxesRunTime.boxToInteger(index).toString());
        }
        @Override
        public boolean canEqual(Object other) {
            return other instanceof StopVpn;
        }
        @Override
        public int hashCode() {
            return ScalaRunTime$.MODULE$._hashCode(this);
        }
        public StopVpn() {
            Product$class.$init$(this);
        }
    }



    /**
     * The cast to T is unchecked, so this always throws and never returns; the RuntimeException
     * return type only lets callers write throw rethrow(...).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
        throw (T) throwable;
    }

    public MediatorLiveData<OneShotEvent<LoadState>> mediatorData;

    @Override
    public final void onCreate(LifecycleOwner lifecycleOwner) {
        DefaultLifecycleObserver.super.onCreate(lifecycleOwner);
    }

    @Override
    public final void onDestroy(LifecycleOwner lifecycleOwner) {
        // Resets in-memory state only; the stored vpn_state is untouched, so loadVpnState can
        // still return the old code afterwards.
        DefaultLifecycleObserver.super.onDestroy(lifecycleOwner);
        // setValue applies at once, unlike postValue in updateState, and must run on the main
        // thread, where lifecycle callbacks arrive.
        this.stateLiveData.setValue(BoxesRunTime.boxToInteger(4));
        this.serviceStateData.setValue(ServiceStates.instance.unknown);
        // Five zero longs, the traffic observers see after destroy.
        this.trafficData.setValue(new Tuple5<>(BoxesRunTime.boxToLong(0L), BoxesRunTime.boxToLong(0L), BoxesRunTime.boxToLong(0L), BoxesRunTime.boxToLong(0L), BoxesRunTime.boxToLong(0L)));
        this.connected = false;
    }

    @Override
    public final void onPause(LifecycleOwner lifecycleOwner) {
        DefaultLifecycleObserver.super.onPause(lifecycleOwner);
    }

    @Override
    public final void onResume(LifecycleOwner lifecycleOwner) {
        DefaultLifecycleObserver.super.onResume(lifecycleOwner);
    }

    @Override
    public final void onStart(LifecycleOwner lifecycleOwner) {
        DefaultLifecycleObserver.super.onStart(lifecycleOwner);
    }

    @Override
    public final void onStop(LifecycleOwner lifecycleOwner) {
        DefaultLifecycleObserver.super.onStop(lifecycleOwner);
    }
}
