package app.billing2;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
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
    public static final AppVersion INSTANCE = new AppVersion();

    private AppVersion() {
    }

    /** The name of the process this code runs in, or null when the system doesn't say. */
    public static String processName(Context context) {
        if (Build.VERSION.SDK_INT >= 28) {
            return Application.getProcessName();
        }
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager.getRunningAppProcesses() != null) {
            int pid = Process.myPid();
            for (ActivityManager.RunningAppProcessInfo info : manager.getRunningAppProcesses()) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        return null;
    }

    /** True when the text is an e-mail address (an e-mail account, as opposed to the device hash). */
    public static boolean isValidEmail(String email) {
        return email != null && android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /** The country's name in the app's language, from its code ("jp" gives "Japan"). */
    public static String formatName(Context context, String country) {
        java.util.Locale locale = context.getResources().getConfiguration().locale;
        return new java.util.Locale("", country.toUpperCase(java.util.Locale.ROOT)).getDisplayCountry(locale);
    }

    /** Whether host is a literal IPv4 or IPv6 address, which needs no lookup. */
    public static boolean isIpAddress(String host) {
        return Address.toByteArray(host, Address.IPv4) != null || Address.toByteArray(host, Address.IPv6) != null;
    }

    /**
     * Looks host up with dnsjava's default resolver, which asks the servers named by the system
     * property dns.server (host[:port], comma separated) or else the system's own resolver
     * configuration. With enableIPv6 an AAAA answer is tried before the A answer.
     */
    public static Option<String> resolveHost(String host, boolean enableIPv6) {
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
            Record[] records = new Lookup(host, type).run();
            if (records != null) {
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
        return None$.MODULE$;
    }

    /** Text for the log: the first 200 characters of text, with "..." when it was longer. */
    public static String abbreviate(String text) {
        if (text == null || text.length() <= 200) {
            return text;
        }
        return text.substring(0, 200) + "...";
    }

    /** A secret for the log: its first two characters and a star for each of the rest. */
    public static String mask(String secret) {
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
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /** The installed package's version name, or "" when the package manager does not know it. */
    public static String versionName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** Opens this app's page in the Play Store app, or in the browser when no store app is there. */
    public static void openPlayStore(Context context) {
        String id = context.getPackageName();
        android.content.Intent intent = new android.content.Intent(android.content.Intent.ACTION_VIEW,
                android.net.Uri.parse("market://details?id=" + id)).addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (android.content.ActivityNotFoundException e) {
            context.startActivity(new android.content.Intent(android.content.Intent.ACTION_VIEW,
                    android.net.Uri.parse("https://play.google.com/store/apps/details?id=" + id))
                    .addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
