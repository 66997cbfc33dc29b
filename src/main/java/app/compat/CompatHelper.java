/*
 * Thin static wrappers that call newer Android framework APIs from one place: foreground behavior
 * for notifications, expedited jobs, package checksum requests and receive-content listeners. Each
 * method forwards its arguments with no API-level check here, so callers must invoke them only on
 * platform versions that have these methods.
 */
package app.compat;

import android.app.Notification;
import android.app.job.JobInfo;
import android.content.pm.PackageManager;
import android.view.View;

import com.google.android.gms.internal.ads.zzatc;

import java.security.cert.CertificateEncodingException;
import java.util.ArrayList;

public final class CompatHelper {

    public static void setNotificationForegroundBehavior(final Notification.Builder builder, final int behavior) {
        // behavior: Notification.FOREGROUND_SERVICE_IMMEDIATE or FOREGROUND_SERVICE_DEFERRED
        builder.setForegroundServiceBehavior(behavior);
    }

    public static void setJobExpedited(final JobInfo.Builder builder) {
        builder.setExpedited(true);
    }

    public static void requestPackageChecksums(final PackageManager packageManager,
                                               final String packageName,
                                               final ArrayList trustedInstallers,
                                               final zzatc listener) throws PackageManager.NameNotFoundException, CertificateEncodingException {
        // false leaves split APKs out, and 8 is passed as the mask of required checksum types.
        packageManager.requestChecksums(packageName, false, 8, trustedInstallers, listener);
    }

    public static void setReceiveContentListener(View view, String[] mimeTypes) {
        //noinspection DataFlowIssue
        view.setOnReceiveContentListener(mimeTypes, null);
    }
}
