/*
 * A home screen view model that turns stored settings, the current profile and the user's plan
 * into a HomeFragment.ScreenState and handles the home menu actions. buildState is static and
 * reads the application singleton's data store, current profile and user manager at call time. The
 * constructor stores one snapshot in stateLiveData and exposes the same LiveData as publicState.
 * handleMenuItem either starts the launch flow or toggles the VPN on the current profile. The
 * launch flow posts LauncherConnecting, then either QuotaExceeded or an asynchronous profile
 * selection and launch chain. Events go out through the BaseViewModel post methods, except the
 * missing-profile error, which is posted on the VPN lifecycle.
 */
package com.github.shadowsocks.ui.viewmodel;

import app.core.AppContainer;

import androidx.lifecycle.MutableLiveData;

import com.github.shadowsocks.database.KeyInfo;
import com.github.shadowsocks.database.Profile;
import com.github.shadowsocks.database.UserInfo;
import com.github.shadowsocks.lifecycle.VpnLifecycle;
import com.yoyovpn.android.R;

import app.ads2.BooleanValueFn;
import app.ads2.FalseSupplier;
import app.ads2.ServiceGate;
import app.ads2.UserManager;

import app.ui.HomeFragment;
import app.ui.MessageText;

import app.account.CurrentProfileSelector;
import app.account.MainLaunchCallback;
import app.account.ProfileSelectFunction;
import app.account.UiStateHelper;

import app.billing2.AppVersion;
import app.billing2.LocalizedError;
import app.billing2.Logger;
import app.billing2.ExpiryParser;

import app.billing2.Log2;

import scala.MatchError;
import scala.None$;
import scala.Option;
import scala.Predef$;
import scala.Some;
import scala.StringContext;
import scala.collection.immutable.StringOps;
import scala.concurrent.Future$;
import scala.runtime.BoxesRunTime;
import scala.util.Try$;

public class MainViewModel extends BaseViewModel {
    public boolean started = false;
    /**
     * Initialised once from buildState while the model is constructed; buildState does not observe
     * later changes, so the value stays as built until a new state is set on it.
     */
    public final MutableLiveData<HomeFragment.ScreenState> stateLiveData = new MutableLiveData<>(buildState());
    /**
     * Raw-typed alias; the constructor assigns it the very same object as stateLiveData.
     */
    public final MutableLiveData publicState;

    public static HomeFragment.ScreenState buildState() {
        boolean adsEnabled = ServiceGate.adsAllowed();
        KeyInfo autoSwitch = AppContainer.INSTANCE.application.getDataStore().store.getOrCreate("auto_switch_server", "false");
        // Try catches an exception thrown while reading the stored flag and falls back to the
        // FalseSupplier result; the key is created with the default false if it is missing.
        boolean isAutoSwitch = BoxesRunTime.unboxToBoolean(Try$.MODULE$.apply(new BooleanValueFn(autoSwitch)).getOrElse(new FalseSupplier()));
        boolean syncEnabled = AppContainer.INSTANCE.application.getDataStore().isServerlistBackground();
        String savedRoute = AppContainer.INSTANCE.application.getDataStore().getRoute();
        MessageText.ResourceText routeLabel;
        // Only the routes all and bypass-lan-china have a label. Any other stored route throws
        // MatchError, which aborts buildState and with it the construction of this model.
        if ("all".equals(savedRoute)) {
            routeLabel = new MessageText.ResourceText(R.string.proxy_all);
        } else if ("bypass-lan-china".equals(savedRoute)) {
            routeLabel = new MessageText.ResourceText(R.string.bypass_lan_china);
        } else {
            throw new MatchError(savedRoute);
        }
        int flagRes = 0;
        Option<Profile> selectedProfile = AppContainer.INSTANCE.application.getCurrentProfile();
        // The flag comes from the selected profile's country; with no profile selected it falls
        // back to ic_uk.
        if (selectedProfile instanceof Some) {
            String countryCode = ((Profile) ((Some) selectedProfile).x()).country();
            flagRes = AppVersion.flagResource(countryCode);
        } else if (None$.MODULE$.equals(selectedProfile)) {
            flagRes = R.drawable.ic_uk;
        } else {
            throw new MatchError(selectedProfile);
        }
        // The current profile is read a second time for the name, with Acme Tunnel as the label
        // when none is selected.
        Option<Profile> profileOpt = AppContainer.INSTANCE.application.getCurrentProfile();
        String serverName = "Acme Tunnel";
        if (profileOpt instanceof Some) {
            serverName = ((Profile) ((Some) profileOpt).x()).displayName();
        } else if (None$.MODULE$.equals(profileOpt)) {
            serverName = "Acme Tunnel";
        } else {
            throw new MatchError(profileOpt);
        }
        HomeFragment.ServerState serverState = new HomeFragment.ServerState(flagRes, serverName);
        // getRemainingTime holds hours, despite the Ms names: None means no time limit, -1 means
        // an expired plan.
        Option remainingMsOpt = getRemainingTime();
        MessageText expired;
        MessageText remainingLabel;
        int colorRes;
        // Example: -1 gives expired, 50 gives expire_soon, and 100 hours or None give no text.
        if (remainingMsOpt instanceof Some) {
            long remainingMs = BoxesRunTime.unboxToLong(((Some) remainingMsOpt).x());
            if (remainingMs < 0) {
                expired = new MessageText.ResourceText(R.string.expired);
            } else if (remainingMs < 72) {
                expired = new MessageText.ResourceText(R.string.expire_soon);
            } else {
                expired = new MessageText.LiteralText("");
            }
        } else if (None$.MODULE$.equals(remainingMsOpt)) {
            expired = new MessageText.LiteralText("");
        } else {
            throw new MatchError(remainingMsOpt);
        }
        MessageText msg = expired;
        // getRemainingTime is read again for each of the three labels, so each label works on its
        // own fresh value.
        Option remainingMsOpt2 = getRemainingTime();
        if (remainingMsOpt2 instanceof Some) {
            long remainingMs2 = BoxesRunTime.unboxToLong(((Some) remainingMsOpt2).x());
            // Example: a reading of 10 shows remaining_less_than_hours with 11, because the text
            // re-reads getRemainingHours and adds 1. Readings from 24 up to 71 show days, and a
            // negative reading or 72 and up shows nothing.
            if (remainingMs2 < 0) {
                remainingLabel = new MessageText.LiteralText("");
            } else if (remainingMs2 < 24) {
                long remainingHours = AppContainer.INSTANCE.application.getUserManager().getRemainingHours() + 1;
                String show = BoxesRunTime.boxToLong(remainingHours).toString();
                remainingLabel = new MessageText.FormattedResourceText(R.string.remaining_less_than_hours, show);
            } else if (remainingMs2 < 72) {
                UserManager userManager = AppContainer.INSTANCE.application.getUserManager();
                Option<UserInfo> currInfoOpt = userManager.findEnabledUser();
                long remainingDays;
                if (currInfoOpt instanceof Some) {
                    UserInfo currInfo = (UserInfo) ((Some) currInfoOpt).x();
                    String userType = userManager.classifyUser(currInfo);
                    // Days come from the user's expire_in only for PAID_HASH_USER and
                    // PAID_VIP_USER; any other type, or no enabled user, shows 0 days.
                    boolean isPaid = "PAID_HASH_USER".equals(userType) || "PAID_VIP_USER".equals(userType);
                    if (isPaid) {
                        remainingDays = ExpiryParser.INSTANCE.parse(currInfo.expire_in()).toDays();
                    } else {
                        remainingDays = 0;
                    }
                } else if (None$.MODULE$.equals(currInfoOpt)) {
                    remainingDays = 0;
                } else {
                    throw new MatchError(currInfoOpt);
                }
                String show2 = BoxesRunTime.boxToLong(remainingDays).toString();
                remainingLabel = new MessageText.FormattedResourceText(R.string.remaining_days, show2);
            } else {
                remainingLabel = new MessageText.LiteralText("");
            }
        } else if (None$.MODULE$.equals(remainingMsOpt2)) {
            remainingLabel = new MessageText.LiteralText("");
        } else {
            throw new MatchError(remainingMsOpt2);
        }
        MessageText label = remainingLabel;
        Option remainingMsOpt3 = getRemainingTime();
        if (remainingMsOpt3 instanceof Some) {
            long remainingMs3 = BoxesRunTime.unboxToLong(((Some) remainingMsOpt3).x());
            // At most 72 hours, including -1 for an expired plan, uses red.
            boolean isSoon = remainingMs3 <= 72;
            if (isSoon) {
                colorRes = R.color.red;
            } else {
                colorRes = R.color.colorPrimary;
            }
        } else if (None$.MODULE$.equals(remainingMsOpt3)) {
            colorRes = R.color.colorPrimary;
        } else {
            throw new MatchError(remainingMsOpt3);
        }
        int colorRes2 = colorRes;
        HomeFragment.UserState userState = new HomeFragment.UserState(msg, label, colorRes2);
        KeyInfo showGuide = AppContainer.INSTANCE.application.getDataStore().store.getOrCreate("read_main_guide", "");
        // The guide shows while read_main_guide is still empty, which is also the value
        // getOrCreate gives a missing key.
        boolean guideVisible = !new StringOps(Predef$.MODULE$.augmentString(showGuide.value())).nonEmpty();
        return new HomeFragment.ScreenState(adsEnabled, isAutoSwitch, syncEnabled, routeLabel, serverState, userState, guideVisible);
    }

    /**
     * Returns None for users without a paid plan (no time limit), the remaining hours with a paid
     * plan that has not expired, otherwise (an expired paid plan) -1.
     */
    public static Option getRemainingTime() {
        if (AppContainer.INSTANCE.application.getUserManager().isNotPaidUser()) {
            return None$.MODULE$;
        }
        // Not-paid is checked first, so a user who is neither not-paid nor paid-active falls
        // through to -1.
        if (AppContainer.INSTANCE.application.getUserManager().isPaidActive()) {
            return new Some(BoxesRunTime.boxToLong(AppContainer.INSTANCE.application.getUserManager().getRemainingHours()));
        }
        return new Some(BoxesRunTime.boxToLong(-1L));
    }

    /**
     * Item 4 starts a connection; every other item value toggles the VPN on the current profile.
     */
    public final void handleMenuItem(int item) {
        if (4 == item) {
            // LauncherConnecting is posted before the quota check, so when the free quota is used
            // up QuotaExceeded follows it.
            postTransferSuccess(new HomeFragment.LauncherConnecting());
            if (AppContainer.INSTANCE.application.isFreeQuotaExhausted()) {
                postTransferSuccess(new HomeFragment.QuotaExceeded());
            } else {
                // CurrentProfileSelector runs on the execution context, and ProfileSelectFunction
                // is chained with flatMap only if it succeeds. MainLaunchCallback then receives
                // the final success or failure.
                Future$.MODULE$.apply(new CurrentProfileSelector(this), this.executionContext).flatMap(new ProfileSelectFunction(this), this.executionContext).onComplete(new MainLaunchCallback(this), this.executionContext);
            }
        } else {
            VpnLifecycle vpnLifecycle = AppContainer.INSTANCE.application.getVpnLifecycle();
            Option<Profile> activeProfile = vpnLifecycle.application.getCurrentProfile();
            if (activeProfile instanceof Some) {
                Profile cur = (Profile) ((Some) activeProfile).x();
                StringContext context = new StringContext(Predef$.MODULE$.wrapRefArray(new String[]{"[SWITCH VPN ", "] ", ""}));
                // Logs the switch with the profile's display name and an empty trailing part.
                Log2.info(Predef$.MODULE$, new Object[]{cur.displayName(), ""}, context, Logger.instance);
                // The connected field decides the direction: a connected VPN is stopped, otherwise
                // it is started.
                if (vpnLifecycle.connected) {
                    vpnLifecycle.stopVpn();
                } else {
                    vpnLifecycle.startVpn();
                }
            } else if (None$.MODULE$.equals(activeProfile)) {
                LocalizedError.ProfileNotFoundError ex = new LocalizedError.ProfileNotFoundError("");
                // Posted on vpnLifecycle rather than on this model, so the error goes to that
                // host's event stream and not to this model's.
                UiStateHelper.postError(vpnLifecycle, ex);
            } else {
                throw new MatchError(activeProfile);
            }
        }
    }

    public MainViewModel() {
        this.publicState = this.stateLiveData;
    }
}
