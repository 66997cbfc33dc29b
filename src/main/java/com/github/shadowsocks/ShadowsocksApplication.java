/*
 * Holds the app's process-wide services and runs startup for each process. onCreate registers this
 * instance in AppContainer. It sets a WebView data directory suffix in the WebView process and
 * starts ads only in the main process. It then applies the Chinese locale mapping and, when the
 * preference asks for it, may start a root thread that brings the kernel's TCP fast open setting
 * in line with that preference. The helpers behind the accessors are built on first use with
 * double-checked locking over the shared initFlags bits, and the two lifecycle objects are also
 * shared through process-wide holders. copyAssets walks an asset folder and hands each name to
 * AssetCopier.
 */
package com.github.shadowsocks;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;
import android.preference.PreferenceManager;
import android.util.Log;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatDelegate;

import app.billing2.Log2;

import app.ads.InitListener;

import app.ads2.AccountCrypto;
import app.ads2.AccountManager;
import app.ads2.AdManager;
import app.ads2.AppComponents;
import app.ads2.AppInitializer;
import app.ads2.ConstantFalse;
import app.ads2.KeyBooleanParser;
import app.ads2.KeyIntParser;
import app.ads2.NegativeOneSupplier;
import app.ads2.NotificationChannelSetup;
import app.ads2.ProfileManager;
import app.ads2.ProxyPingService;
import app.ads2.ServiceGate;
import app.ads2.UserManager;

import app.billing.BillingLifecycleHolder;
import app.billing.VpnLifecycleHolder;

import app.billing2.AppVersion;
import app.billing2.Logger;
import app.billing2.TcpFastOpen;

import app.core.AppContainer;

import com.github.shadowsocks.database.KeyInfo;
import com.github.shadowsocks.database.Profile;
import com.github.shadowsocks.lifecycle.BillingLifecycle;
import com.github.shadowsocks.lifecycle.VpnLifecycle;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.StandardExceptionParser;
import com.google.android.gms.analytics.Tracker;
import com.jakewharton.threetenabp.AndroidThreeTen;

import eu.chainfire.libsuperuser.Shell;

import java.io.IOException;
import java.io.Serializable;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executors;

import scala.Option;
import scala.Predef$;
import scala.Some;
import scala.StringContext;
import scala.collection.JavaConverters$;
import scala.collection.TraversableOnce;
import scala.collection.immutable.StringOps;
import scala.concurrent.ExecutionContext$;
import scala.concurrent.ExecutionContextExecutor;
import scala.runtime.AbstractFunction1$mcVI$sp;
import scala.runtime.BooleanRef;
import scala.runtime.BoxedUnit;
import scala.runtime.BoxesRunTime;
import scala.runtime.RichInt$;
import scala.util.Try;
import scala.util.Try$;
import scala.util.matching.Regex;

/**
 * Process-wide state, created once for each process of the app. Most helpers are built on first
 * use, each marked by its own bit in initFlags: tracker 1, preferences 2, dataStore 8,
 * accountManager 16, accountCrypto 32, profileManager 64, userManager 128, adManager 256,
 * notificationChannels 512, appComponents 1024, pingService 2048, vpnLifecycle 4096, billingLifecycle 8192. A new lazy field
 * needs a bit of its own. If two fields shared a bit, the second would look built while still
 * null. Read these fields through their accessors, because the public fields stay null until then.
 */
public class ShadowsocksApplication extends Application implements androidx.work.Configuration.Provider {
    /**
     * Built by getDataStore under bit 8; its store field is the key store that getProfileId and
     * isAppForeground read, and isFreeQuotaExhausted asks it for the remaining quota.
     */
    public AppInitializer dataStore;
    // Bit flags marking which lazily created fields are already initialized
    public volatile int initFlags;
    /**
     * Each accessor writes its field inside synchronized (this) before it sets the field's bit.
     * Because initFlags is volatile, a thread that sees the bit set also sees the finished object
     * without taking the lock.
     */
    public Tracker tracker;
    public SharedPreferences preferences;
    public SharedPreferences.Editor preferencesEditor;
    public ProfileManager profileManager;
    public UserManager userManager;
    public AccountManager accountManager;
    public AccountCrypto accountCrypto;
    public AdManager adManager;
    public NotificationChannelSetup notificationChannels;
    public ProxyPingService pingService;
    // Built by the splash init task under bit 1024 (SplashInitAction)
    public AppComponents appComponents;
    /**
     * Unlike the fields above, this is built in the constructor. It wraps a cached thread pool, so
     * threads are created as tasks arrive and idle ones are reused.
     */
    public final ExecutionContextExecutor executionContext;
    /**
     * Assigned only by getVpnLifecycle, from VpnLifecycleHolder, so it is the same object the
     * holder gives out.
     */
    public VpnLifecycle vpnLifecycle;
    /**
     * Assigned only by getBillingLifecycle, from BillingLifecycleHolder, so it is the same object
     * the holder gives out.
     */
    public BillingLifecycle billingLifecycle;

    public ShadowsocksApplication() {
        this.executionContext = ExecutionContext$.MODULE$.fromExecutor(Executors.newCachedThreadPool());
    }

    /**
     * Returns the locale to use in place of a zh locale, or null when no change is needed. Non-zh
     * locales and zh with country CN or TW give null. The script is checked first: Hans gives
     * hansLocale and Hant gives hantLocale. Without a known script the country decides: SG gives
     * hansLocale, HK or MO give hantLocale, and any other country falls back to hansLocale with a
     * warning. Example: zh-Hant-HK gives hantLocale, zh-MO gives hantLocale through the country
     * check, and zh-MY gives hansLocale.
     */
    public static Locale resolveChineseLocale(Locale input) {
        String country;
        String script;
        if (!"zh".equals(input.getLanguage())) {
            return null;
        }
        country = input.getCountry();
        // zh-CN and zh-TW are left alone even when they carry a script tag, for example
        // zh-Hant-CN.
        if ("CN".equals(country) || "TW".equals(country)) {
            return null;
        }
        // getScript returns an empty string when the locale has no script, so such locales fall
        // through to the country checks.
        script = input.getScript();
        if ("Hans".equals(script)) {
            return AppContainer.INSTANCE.hansLocale();
        } else if ("Hant".equals(script)) {
            return AppContainer.INSTANCE.hantLocale();
        } else {
            Predef$ predef = Predef$.MODULE$;
            Log.w("ShadowsocksApplication", new StringOps(predef.augmentString("Unknown zh locale script: %s. Falling back to trying countries...")).format(predef.genericWrapArray(new Object[]{script})));
            country = input.getCountry();
            if ("SG".equals(country)) {
                return AppContainer.INSTANCE.hansLocale();
            } else if ("HK".equals(country) || "MO".equals(country)) {
                return AppContainer.INSTANCE.hantLocale();
            } else {
                Log.w("ShadowsocksApplication", new StringOps(predef.augmentString("Unknown zh locale: %s. Falling back to zh-Hans-CN...")).format(predef.genericWrapArray(new Object[]{input.toLanguageTag()})));
                return AppContainer.INSTANCE.hansLocale();
            }
        }
    }

    /**
     * Double-checked build. The outer test skips the lock once bit 256 is set. The inner test,
     * under synchronized (this), stops two threads that both saw the bit clear from each building
     * an AdManager.
     */
    private AdManager adManager$lzycompute() {
        if ((this.initFlags & 256) == 0) {
            synchronized (this) {
                if ((this.initFlags & 256) == 0) {
                    this.adManager = new AdManager(this);
                    this.initFlags |= 256;
                }
                BoxedUnit boxedUnit = BoxedUnit.UNIT;
            }
        }
        return this.adManager;
    }

    /**
     * Once bit 256 is set, this reads the field without locking. onCreate reaches it only in the
     * main process.
     */
    public final AdManager adManager() {
        return ((this.initFlags & 256) == 0 ? this.adManager$lzycompute() : this.adManager);
    }

    /**
     * Same double-checked pattern as adManager$lzycompute, under bit 16.
     */
    private AccountManager accountManager$lzycompute() {
        if ((this.initFlags & 16) == 0) {
            synchronized (this) {
                if ((this.initFlags & 16) == 0) {
                    this.accountManager = new AccountManager(this);
                    this.initFlags |= 16;
                }
                BoxedUnit boxedUnit = BoxedUnit.UNIT;
            }
        }
        return this.accountManager;
    }

    public final AccountManager accountManager() {
        return ((this.initFlags & 16) == 0 ? this.accountManager$lzycompute() : this.accountManager);
    }

    /**
     * Locks this application first and then the holder. Any code that takes them in the opposite
     * order could deadlock against this method. A BillingLifecycle is built with this application
     * only when the holder is still empty; otherwise the holder's existing object is adopted. Bit
     * 8192 then lets later calls skip both locks.
     */
    public final BillingLifecycle getBillingLifecycle() {
        if ((this.initFlags & 8192) == 0) {
            synchronized (this) {
                if ((this.initFlags & 8192) == 0) {
                    BillingLifecycleHolder billingLifecycleHolder = BillingLifecycleHolder.instance;
                    synchronized (billingLifecycleHolder) {
                        if (billingLifecycleHolder.lifecycle == null) {
                            billingLifecycleHolder.lifecycle = new BillingLifecycle(this);
                        }
                        billingLifecycle = billingLifecycleHolder.lifecycle;
                    }
                    this.initFlags |= 8192;
                }
                BoxedUnit boxedUnit = BoxedUnit.UNIT;
            }
        }
        return this.billingLifecycle;
    }

    /**
     * Rewrites the resource configuration only when some locale resolves to a different variant;
     * otherwise resources are left untouched. On API 24 and later every entry of the locale list
     * is resolved. Before that, only configuration.locale is resolved. The given configuration is
     * copied, so the caller's object is not modified.
     */
    @SuppressLint({"NewApi"})
    public final void updateLocale(Configuration configuration) {
        Locale locale;
        LocaleList list;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            list = configuration.getLocales();
            Locale[] localeArr = new Locale[list.size()];
            // A BooleanRef is used because the local class below cannot assign a captured local
            // variable. It turns true once at least one entry was replaced.
            final BooleanRef changed = BooleanRef.create(false);

            // Stores each locale, replaced by its resolved Chinese variant where there is one
            final class LocaleIndexer extends AbstractFunction1$mcVI$sp implements Serializable {
                public final LocaleList list;
                public final Locale[] resolved;
                public final BooleanRef ref;

                public LocaleIndexer(LocaleList list, Locale[] resolved, BooleanRef ref) {
                    this.list = list;
                    this.resolved = resolved;
                    this.ref = ref;
                }

                /**
                 * Boxed entry point from Function1: unboxes the index and delegates to the int
                 * version.
                 */
                @Override
                public final BoxedUnit apply(Object index) {
                    apply$mcVI$sp(BoxesRunTime.unboxToInt(index));
                    return BoxedUnit.UNIT;
                }

                @Override
                public final void apply(int i) {
                    apply$mcVI$sp(i);
                }

                @Override
                public final void apply$mcVI$sp(int i) {
                    final Locale original = this.list.get(i);
                    // A null result means the locale stays as it is; a non-null result replaces it
                    // and marks the list as changed.
                    final Locale chineseLocale = ShadowsocksApplication.resolveChineseLocale(original);
                    if (chineseLocale == null) {
                        this.resolved[i] = original;
                    } else {
                        this.resolved[i] = chineseLocale;
                        this.ref.elem = true;
                    }
                }
            }
            // Visits indices 0 to size - 1 in order, filling localeArr so that it keeps the list's
            // order.
            RichInt$.MODULE$.until$extension0(Predef$.MODULE$.intWrapper(0), list.size()).foreach$mVc$sp(new LocaleIndexer(list, localeArr, changed));

            // When nothing was replaced, the configuration already fits and resources are not
            // updated.
            if (changed.elem) {
                Configuration newConfiguration = new Configuration(configuration);
                // Duplicates are removed, keeping each first occurrence, because LocaleList
                // rejects repeated locales. Example: [zh-HK, zh-MO, en] resolves to [hant, hant,
                // en] and becomes [hant, en].
                newConfiguration.setLocales(new LocaleList((Locale[]) Predef$.MODULE$.refArrayOps(localeArr).distinct()));
                Resources resources = getResources();
                resources.updateConfiguration(newConfiguration, resources.getDisplayMetrics());
                return;
            }
            return;
        }
        // Before API 24 only the primary locale is checked; null means it needs no change.
        locale = resolveChineseLocale(configuration.locale);
        if (locale != null) {
            Configuration newConfiguration = new Configuration(configuration);
            newConfiguration.locale = locale;
            Resources resources = getResources();
            resources.updateConfiguration(newConfiguration, resources.getDisplayMetrics());
        }
    }

    /**
     * Lists the names directly under assetPath and hands each one to AssetCopier, which opens and
     * copies that asset. If listing throws IOException, the error is logged and reported and files
     * becomes null, so nothing is copied and no exception leaves this method from the listing
     * step. An empty array also copies nothing.
     */
    public final void copyAssets(String assetPath) {
        AssetManager am = getAssets();
        String[] files;
        try {
            files = am.list(assetPath);
        } catch (IOException e) {
            Log.e("ShadowsocksApplication", e.getMessage());
            AppContainer.INSTANCE.application.reportException(e);
            files = null;
        }
        if (files != null) {
            Predef$.MODULE$.refArrayOps(files).foreach(new AssetCopier(this, assetPath, am));
        }
    }

    /**
     * Same double-checked pattern as adManager$lzycompute, under bit 32.
     */
    private AccountCrypto accountCrypto$lzycompute() {
        if ((this.initFlags & 32) == 0) {
            synchronized (this) {
                if ((this.initFlags & 32) == 0) {
                    this.accountCrypto = new AccountCrypto(this);
                    this.initFlags |= 32;
                }
                BoxedUnit boxedUnit = BoxedUnit.UNIT;
            }
        }
        return this.accountCrypto;
    }

    public final AccountCrypto accountCrypto() {
        return ((this.initFlags & 32) == 0 ? this.accountCrypto$lzycompute() : this.accountCrypto);
    }

    /**
     * From API 29 this returns the app's native library directory; on older versions it returns
     * the app's data directory instead.
     */
    public final String getNativeLibraryDir() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return getApplicationInfo().nativeLibraryDir;
        }
        return getApplicationInfo().dataDir;
    }

    /**
     * Reads is_app_foreground from the data store's key store with "false" as the default, then
     * parses it with KeyBooleanParser inside Try. If parsing throws a non-fatal exception,
     * ConstantFalse supplies false, so a bad stored value reads as false.
     */
    public final boolean isAppForeground() {
        String defaultValue;
        Try value;
        defaultValue = Boolean.valueOf(false).toString();
        value = Try$.MODULE$.apply(new KeyBooleanParser(getDataStore().store.getOrCreate("is_app_foreground", defaultValue)));
        ConstantFalse defaultSupplier = new ConstantFalse();
        return BoxesRunTime.unboxToBoolean(value.getOrElse(defaultSupplier));
    }

    /**
     * Same double-checked pattern as adManager$lzycompute, under bit 8.
     */
    private AppInitializer dataStore$lzycompute() {
        if ((this.initFlags & 8) == 0) {
            synchronized (this) {
                if ((this.initFlags & 8) == 0) {
                    this.dataStore = new AppInitializer(this);
                    this.initFlags |= 8;
                }
                BoxedUnit boxedUnit = BoxedUnit.UNIT;
            }
        }
        return this.dataStore;
    }

    public final AppInitializer getDataStore() {
        return ((this.initFlags & 8) == 0 ? dataStore$lzycompute() : this.dataStore);
    }

    /**
     * Same double-checked pattern as adManager$lzycompute, under bit 512. onCreate ends by
     * creating a channel through this object.
     */
    private NotificationChannelSetup notificationChannels$lzycompute() {
        if ((this.initFlags & 512) == 0) {
            synchronized (this) {
                if ((this.initFlags & 512) == 0) {
                    this.notificationChannels = new NotificationChannelSetup(this);
                    this.initFlags |= 512;
                }
                BoxedUnit boxedUnit = BoxedUnit.UNIT;
            }
        }
        return this.notificationChannels;
    }

    public final NotificationChannelSetup notificationChannels() {
        return ((this.initFlags & 512) == 0 ? notificationChannels$lzycompute() : this.notificationChannels);
    }

    /**
     * Same double-checked pattern as adManager$lzycompute, under bit 2048.
     */
    private ProxyPingService pingService$lzycompute() {
        if ((this.initFlags & 2048) == 0) {
            synchronized (this) {
                if ((this.initFlags & 2048) == 0) {
                    this.pingService = new ProxyPingService(this);
                    this.initFlags |= 2048;
                }
                BoxedUnit boxedUnit = BoxedUnit.UNIT;
            }
        }
        return this.pingService;
    }

    public final ProxyPingService pingService() {
        return ((this.initFlags & 2048) == 0 ? pingService$lzycompute() : this.pingService);
    }

    /**
     * Same double-checked pattern as adManager$lzycompute, under bit 64.
     */
    private ProfileManager profileManager$lzycompute() {
        if ((this.initFlags & 64) == 0) {
            synchronized (this) {
                if ((this.initFlags & 64) == 0) {
                    this.profileManager = new ProfileManager(this);
                    this.initFlags |= 64;
                }
                BoxedUnit boxedUnit = BoxedUnit.UNIT;
            }
        }
        return this.profileManager;
    }

    public final ProfileManager getProfileManager() {
        return ((this.initFlags & 64) == 0 ? profileManager$lzycompute() : this.profileManager);
    }

    /**
     * Applies the Chinese locale mapping again to each new configuration, so a locale change while
     * the app runs gets the same treatment as at startup.
     */
    @Override // android.content.ComponentCallbacks2
    public final void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        updateLocale(configuration);
    }

    /**
     * Runs once in each process of the app, so the steps below are gated by process name where
     * needed. Registering the instance in AppContainer comes first because the adManager lookup
     * below goes through AppContainer.INSTANCE.application.
     */
    @Override // android.app.Application
    public final void onCreate() {
        String processName;
        String packageName;
        AppContainer appContainer = AppContainer.INSTANCE;
        appContainer.application = this;
        packageName = getPackageName();
        processName = AppVersion.processName(this);
        Predef$ predef = Predef$.MODULE$;
        StringContext context = new StringContext(predef.wrapRefArray(new String[]{"[CREATE PACKAGE ", " | PROCESS ", "]"}));
        Object[] params = new Object[2];
        params[0] = packageName;
        params[1] = processName;
        context.s(predef.genericWrapArray(params));
        String currentProcessName = AppVersion.processName(this);
        // From API 28, a secondary process that uses WebView needs its own data directory suffix.
        // The suffix is applied only when the current process name equals the package name plus
        // the webview_process string.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String webViewProcessName = new StringBuilder().append(getPackageName()).append(getResources().getString(com.yoyovpn.android.R.string.webview_process)).toString();
            new StringBuilder().append("webViewProcessName:").append(webViewProcessName).toString();
            // Null-safe equality, so a null process name never throws here.
            if (currentProcessName == null ? webViewProcessName == null : currentProcessName.equals(webViewProcessName)) {
                WebView.setDataDirectorySuffix(currentProcessName);
            }
        }
        // Sets up ThreeTen time-zone data for this process before anything here can use its
        // date-time types.
        AndroidThreeTen.init(this);

        AdManager adManager;
        app.ads.AdManager adLoader;

        // Ads are only initialized in the main process
        if (processName == null ? packageName == null : processName.equals(packageName)) {
            adManager = appContainer.application.adManager();
            adLoader = adManager.adLoader;

            // If MobileAds.initialize throws, the error is logged and swallowed, so startup
            // continues without ads.
            try {
                MobileAds.initialize(adLoader.application, new InitListener());
            }
            catch (Exception exception) {
                Logger logger2 = Logger.instance;
                Predef$ predef2 = Predef$.MODULE$;
                StringContext context2 = new StringContext(predef2.wrapRefArray(new String[] {"MobileAds initialize Exception: ", ""}));
                Object[] args = new Object[] {exception};
                Log2.error(predef2, args, context2, logger2, "AdManager");
            }
        }
        // ORMLite reads this property for its log level, so only errors are logged.
        java.lang.System.setProperty("com.j256.ormlite.logger.level", "ERROR");

        // Lets AppCompat load vector drawables from resources on platforms that lack native
        // support for them.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        this.updateLocale(this.getResources().getConfiguration());

        // The kernel check and the root thread run only when the tcp_fastopen preference is on.
        // When it is off, nothing here touches the kernel setting.
        SharedPreferences prefs = getPreferences();
        if (prefs.getBoolean("tcp_fastopen", false)) {
            TcpFastOpen tcpFastOpen = TcpFastOpen.instance;
            boolean fastOpen;
            // The kernel check runs at most once for each process; later calls read the cached
            // answer from the TcpFastOpen singleton.
            if (tcpFastOpen.cachedFastOpen) {
                fastOpen = tcpFastOpen.supportsFastOpen;
            } else {
                synchronized (tcpFastOpen) {
                    if (!tcpFastOpen.cachedFastOpen) {
                        // TCP fast open needs kernel version 3.7.1 or newer
                        boolean supported = false;
                        // Matches the leading major.minor.patch of os.version. A value that does
                        // not start with three dot-separated numbers leaves supported false.
                        // Example: "4.14.186-perf" is supported through major 4, "3.10.73" through
                        // minor 10, "3.7.0" is not supported because its patch is 0, and "3.7.1"
                        // is supported.
                        Option<Regex.Match> version = new StringOps(predef.augmentString("^(\\d+)\\.(\\d+)\\.(\\d+)")).r()
                                .findFirstMatchIn(java.lang.System.getProperty("os.version"));
                        if (version instanceof Some) {
                            Regex.Match match = (Regex.Match) ((Some) version).x();
                            int major = new StringOps(predef.augmentString(match.group(1))).toInt();
                            if (major >= 3) {
                                if (major <= 3) {
                                    int minor = new StringOps(predef.augmentString(match.group(2))).toInt();
                                    if (minor >= 7 && (minor > 7
                                            || new StringOps(predef.augmentString(match.group(3))).toInt() >= 1)) {
                                        supported = true;
                                    }
                                } else {
                                    supported = true;
                                }
                            }
                        }
                        // The result is stored before cachedFastOpen is set, so the flag is never
                        // true while supportsFastOpen still holds its old value.
                        tcpFastOpen.supportsFastOpen = supported;
                        tcpFastOpen.cachedFastOpen = true;
                    }
                }
                fastOpen = tcpFastOpen.supportsFastOpen;
            }

            if (fastOpen) {
                // Shell.SU.available and Shell.run block while su answers, so they run on a new
                // thread rather than holding up onCreate.
                Thread tcpFastOpenThread = new Thread() {
                    @Override
                    public final void run() {
                        SharedPreferences preferences = ShadowsocksApplication.this.getPreferences();
                        // The preference is read again here, so if it was switched off after
                        // onCreate's check, the command written is 0.
                        boolean tcpFastOpenPref = preferences.getBoolean("tcp_fastopen", false);

                        // Writes only when the kernel's current state differs from the preference
                        // and root is available; otherwise the thread ends with no effect.
                        if (TcpFastOpen.isTcpFastOpenEnabled() != tcpFastOpenPref && Shell.SU.available()) {
                            // In tcp_fastopen, 3 enables fast open for both client and server
                            // sockets, and 0 disables it.
                            final String command = tcpFastOpenPref ? "3" : "0";
                            final String[] script = {Log2.builder("if echo ").append(command).append(" > /proc/sys/net/ipv4/tcp_fastopen; then").toString(), "  echo Success.", "else", "  echo Failed.", "fi"};
                            // Runs the script through su with stderr included; a null result means
                            // the shell could not run, hence the check below.
                            final List shellOutput = Shell.run("su", script, null, true);
                            if (shellOutput != null) {
                                ((TraversableOnce) JavaConverters$.MODULE$.asScalaBufferConverter(shellOutput).asScala()).mkString("\n");
                            }
                        }
                    }
                };

                tcpFastOpenThread.start();
            }
        }

        // Not gated by process, so this runs in every process of the app.
        notificationChannels().createChannel();
    }

    /**
     * Reads profile_id from the data store's key store with "-1" as the default and parses it as
     * an int. If parsing throws, NegativeOneSupplier gives -1, the same value as the default, so
     * callers get -1 for a bad or default value.
     */
    public final int getProfileId() {
        KeyInfo keyInfo;
        keyInfo = getDataStore().store.getOrCreate("profile_id", "-1");
        Try value = Try$.MODULE$.apply(new KeyIntParser(keyInfo));
        return BoxesRunTime.unboxToInt(value.getOrElse(new NegativeOneSupplier()));
    }

    /**
     * Same double-checked pattern as adManager$lzycompute, under bit 2, using the default shared
     * preferences for this application.
     */
    private SharedPreferences preferences$lzycompute() {
        if ((this.initFlags & 2) == 0) {
            synchronized (this) {
                if ((this.initFlags & 2) == 0) {
                    this.preferences = PreferenceManager.getDefaultSharedPreferences(this);
                    this.initFlags |= 2;
                }
                BoxedUnit boxedUnit = BoxedUnit.UNIT;
            }
        }
        return this.preferences;
    }

    public final SharedPreferences getPreferences() {
        return ((this.initFlags & 2) == 0 ? preferences$lzycompute() : this.preferences);
    }

    /**
     * Sends a non-fatal exception hit through the Analytics tracker. StandardExceptionParser
     * builds the description from the current thread name and the throwable. The tracker is built
     * on first use, so a report can be the call that creates it.
     */
    public final void reportException(Throwable throwable) {
        HitBuilders.ExceptionBuilder exceptionBuilder = new HitBuilders.ExceptionBuilder();
        StandardExceptionParser exceptionParser = new StandardExceptionParser(this, (Collection<String>) null);
        String currentThreadName = Thread.currentThread().getName();
        String description;
        HitBuilders.ExceptionBuilder exceptionBase;
        Tracker gaTracker;
        description = exceptionParser.getDescription(currentThreadName, throwable);
        exceptionBase = exceptionBuilder.setDescription(description);
        gaTracker = this.getTracker();
        gaTracker.send(exceptionBase.setFatal(false).build());
    }

    /**
     * Same double-checked pattern as adManager$lzycompute, under bit 1; the tracker is configured
     * from the tracker XML resource.
     */
    private Tracker tracker$lzycompute() {
        if ((this.initFlags & 1) == 0) {
            synchronized (this) {
                if ((this.initFlags & 1) == 0) {
                    this.tracker = GoogleAnalytics.getInstance(this).newTracker(com.yoyovpn.android.R.xml.tracker);
                    this.initFlags |= 1;
                }
                BoxedUnit boxedUnit = BoxedUnit.UNIT;
            }
        }
        return this.tracker;
    }

    public final Tracker getTracker() {
        return ((this.initFlags & 1) == 0 ? tracker$lzycompute() : this.tracker);
    }

    /**
     * Same double-checked pattern as adManager$lzycompute, under bit 128.
     */
    private UserManager userManager$lzycompute() {
        if ((this.initFlags & 128) == 0) {
            synchronized (this) {
                if ((this.initFlags & 128) == 0) {
                    this.userManager = new UserManager(this);
                    this.initFlags |= 128;
                }
                BoxedUnit boxedUnit = BoxedUnit.UNIT;
            }
        }
        return this.userManager;
    }

    public final UserManager getUserManager() {
        return ((this.initFlags & 128) == 0 ? userManager$lzycompute() : this.userManager);
    }

    /**
     * Mirrors getBillingLifecycle with VpnLifecycleHolder and bit 4096, and keeps the same lock
     * order: this application first, then the holder.
     */
    public final VpnLifecycle getVpnLifecycle() {
        if ((this.initFlags & 4096) == 0) {
            synchronized (this) {
                if ((this.initFlags & 4096) == 0) {
                    VpnLifecycleHolder vpnLifecycleHolder = VpnLifecycleHolder.instance;
                    synchronized (vpnLifecycleHolder) {
                        if (vpnLifecycleHolder.lifecycle == null) {
                            vpnLifecycleHolder.lifecycle = new VpnLifecycle(this);
                        }
                        vpnLifecycle = vpnLifecycleHolder.lifecycle;
                    }
                    this.initFlags |= 4096;
                }
                BoxedUnit boxedUnit = BoxedUnit.UNIT;
            }
        }
        return this.vpnLifecycle;
    }

    /**
     * Looks up the stored profile id, including the -1 fallback, through the profile manager; the
     * Option is whatever findProfileById returns for that id.
     */
    public final Option<Profile> getCurrentProfile() {
        return getProfileManager().findProfileById(getProfileId());
    }

    /**
     * WorkManager's own startup provider is not in this app's manifest, so WorkManager starts on
     * demand: the first WorkManager.getInstance(context) builds it with this configuration. A
     * test that calls WorkManager.initialize before that keeps its own configuration.
     */
    @Override
    public final androidx.work.Configuration getWorkManagerConfiguration() {
        // Builds the configuration with the builder's defaults; no executor or worker factory is
        // set here.
        return new androidx.work.Configuration.Builder().build();
    }

    public final boolean isNat() {
        // false when the isNAT key has never been written.
        return getPreferences().getBoolean("isNAT", false);
    }

    public final boolean isFreeQuotaExhausted() {
        // Because && short-circuits, the quota is not read when ServiceGate disallows ads.
        // Otherwise the result is true for any remaining quota of 0 or below.
        return ServiceGate.adsAllowed() && getDataStore().getQuotaLeft() < 1L;
    }
}
