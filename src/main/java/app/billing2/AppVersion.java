package app.billing2;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Process;

import org.xbill.DNS.AAAARecord;
import org.xbill.DNS.ARecord;
import org.xbill.DNS.Address;
import org.xbill.DNS.Lookup;
import org.xbill.DNS.Record;
import org.xbill.DNS.Type;

import scala.None$;
import scala.Option;
import scala.Some;

/** Helpers about the app itself: its process, version and the small string checks around it. */
public final class AppVersion {
    /**
     * The helpers are static; INSTANCE only carries resultHandler.
     */
    public static final AppVersion INSTANCE = new AppVersion();

    /**
     * onComplete handler for work whose result nobody reads: a failure is logged, a success is
     * dropped.
     */
    public final scala.Function1<scala.util.Try<Object>, scala.runtime.BoxedUnit> resultHandler =
            new scala.runtime.AbstractFunction1<scala.util.Try<Object>, scala.runtime.BoxedUnit>() {
                @Override
                public scala.runtime.BoxedUnit apply(scala.util.Try<Object> result) {
                    // A Success value is never read.
                    if (result instanceof scala.util.Failure) {
                        android.util.Log.e("AppVersion", "task failed", ((scala.util.Failure<Object>) result).exception());
                    }
                    return scala.runtime.BoxedUnit.UNIT;
                }
            };

    private AppVersion() {
    }

    /** The name of the process this code runs in, or null when the system doesn't say. */
    public static String processName(Context context) {
        // Application.getProcessName exists only from API 28. Older versions search the running
        // processes for this pid.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Application.getProcessName();
        }
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // getRunningAppProcesses returns null when the system gives no list.
        if (manager.getRunningAppProcesses() != null) {
            int pid = Process.myPid();
            for (ActivityManager.RunningAppProcessInfo info : manager.getRunningAppProcesses()) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        // Also reached when no listed process has this pid.
        return null;
    }

    /** True when the text is an e-mail address (an e-mail account, as opposed to the device hash). */
    public static boolean isValidEmail(String email) {
        // A null address gives false rather than an exception from the matcher.
        return email != null && android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * True for a VIP user's e-mail: an address of the user's own, not the shared free account's
     * (whose user binds an e-mail rather than resetting the free account's password).
     */
    public static boolean isVipEmail(String email) {
        // The shared free account's address passes isValidEmail, so it is excluded here by an
        // exact, case-sensitive match.
        return isValidEmail(email) && !Timeouts.instance.FREE_USER_EMAIL().equals(email);
    }

    /** The country's name in the app's language, from its code ("jp" gives "Japan"). */
    public static String formatName(Context context, String country) {
        java.util.Locale locale = context.getResources().getConfiguration().locale;
        // ROOT makes the upper-casing the same in every locale; in Turkish, "i" would become a
        // dotted capital. country must not be null.
        return new java.util.Locale("", country.toUpperCase(java.util.Locale.ROOT)).getDisplayCountry(locale);
    }

    /** Whether host is a literal IPv4 or IPv6 address, which needs no lookup. */
    public static boolean isIpAddress(String host) {
        // toByteArray returns null for text that is not a literal of that family, so a host name
        // is false for both.
        return Address.toByteArray(host, Address.IPv4) != null || Address.toByteArray(host, Address.IPv6) != null;
    }

    /**
     * Looks host up with dnsjava's default resolver, which asks the servers named by the system
     * property dns.server (host[:port], comma separated) or else the system's own resolver
     * configuration. With enableIPv6 an AAAA answer is tried before the A answer.
     */
    public static Option<String> resolveHost(String host, boolean enableIPv6) {
        // Without enableIPv6 only the A record is asked for.
        if (enableIPv6) {
            Option<String> address = lookup(host, Type.AAAA);
            if (address.isDefined()) {
                return address;
            }
        }
        return lookup(host, Type.A);
    }

    private static Option<String> lookup(String host, int type) {
        try {
            // run returns null when the name has no record of this type or the lookup fails.
            Record[] records = new Lookup(host, type).run();
            if (records != null) {
                // The first A or AAAA record is returned; records of any other type in the answer
                // are skipped.
                for (Record record : records) {
                    if (record instanceof ARecord) {
                        return new Some<>(((ARecord) record).getAddress().getHostAddress());
                    }
                    if (record instanceof AAAARecord) {
                        return new Some<>(((AAAARecord) record).getAddress().getHostAddress());
                    }
                }
            }
        } catch (Exception e) {
            // a malformed name or a resolver failure counts as not resolved
        }
        // None$ is not generic when seen from Java, so it is cast through the raw Option.
        return (Option<String>) (Option) None$.MODULE$;
    }

    /** Text for the log: the first 200 characters of text, with "..." when it was longer. */
    public static String abbreviate(String text) {
        // Exactly 200 characters come back unchanged. 201 characters give the first 200 plus
        // "...", 203 characters in all.
        if (text == null || text.length() <= 200) {
            return text;
        }
        return text.substring(0, 200) + "...";
    }

    /** A secret for the log: its first two characters and a star for each of the rest. */
    public static String mask(String secret) {
        // Two characters or fewer come back whole. "abcdef" gives "ab****", the same length as the
        // secret.
        if (secret == null || secret.length() <= 2) {
            return secret;
        }
        StringBuilder masked = new StringBuilder(secret.substring(0, 2));
        for (int i = 2; i < secret.length(); i++) {
            masked.append('*');
        }
        return masked.toString();
    }

    /** The installed package's version code, or 0 when the package manager does not know it. */
    public static int versionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /** The installed package's version name, or "" when the package manager does not know it. */
    public static String versionName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            // The manifest may set no versionName, which makes the field null.
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** Opens this app's page in the Play Store app, or in the browser when no store app is there. */
    public static void openPlayStore(Context context) {
        String id = context.getPackageName();
        // NEW_TASK lets a context that is not an Activity, such as the application, start the
        // activity.
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + id)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + id))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    /** The flag drawable of a country code ("jp" gives ic_jp), or 0 when there is none. */
    public static int flagResource(String country) {
        // Codes are matched exactly and in lower case: "JP" or null gives 0.
        if ("au".equals(country)) return com.yoyovpn.android.R.drawable.ic_au;
        if ("ca".equals(country)) return com.yoyovpn.android.R.drawable.ic_ca;
        if ("de".equals(country)) return com.yoyovpn.android.R.drawable.ic_de;
        if ("fr".equals(country)) return com.yoyovpn.android.R.drawable.ic_fr;
        if ("hk".equals(country)) return com.yoyovpn.android.R.drawable.ic_hk;
        if ("in".equals(country)) return com.yoyovpn.android.R.drawable.ic_in;
        if ("jp".equals(country)) return com.yoyovpn.android.R.drawable.ic_jp;
        if ("kr".equals(country)) return com.yoyovpn.android.R.drawable.ic_kr;
        if ("nl".equals(country)) return com.yoyovpn.android.R.drawable.ic_nl;
        if ("ru".equals(country)) return com.yoyovpn.android.R.drawable.ic_ru;
        if ("sg".equals(country)) return com.yoyovpn.android.R.drawable.ic_sg;
        if ("tw".equals(country)) return com.yoyovpn.android.R.drawable.ic_tw;
        if ("uk".equals(country)) return com.yoyovpn.android.R.drawable.ic_uk;
        if ("us".equals(country)) return com.yoyovpn.android.R.drawable.ic_us;
        // 0 is never a valid resource id, so callers can test for it.
        return 0;
    }

    /** True when the package is installed (and visible to this app through the manifest's queries). */
    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            // From API 30, a package outside this app's declared queries also throws
            // NameNotFoundException, so false can also mean not visible.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Offers the app's store page to any app that shares text, through the system chooser. */
    public static void share(Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT,
                "https://play.google.com/store/apps/details?id=" + context.getPackageName());
        // The chooser shows every time, even when the user has set a default share target.
        context.startActivity(Intent.createChooser(intent,
                context.getString(com.yoyovpn.android.R.string.menu_share)));
    }
}
