/*
 * Turns dialog results for the splash view into click callbacks. Only the REQUEST_KEY_SHOW_DIALOG
 * key is handled: the bundle's OKAY flag picks the positive or the negative callback, passing the
 * bundle's TAG, and onDialogDismissed follows in either case.
 */
package app.ui;

import android.os.Bundle;

import androidx.fragment.app.FragmentResultListener;

import java.io.Serializable;

import app.billing2.Logger;

import scala.runtime.BoxedUnit;

public final class FragmentResultHandler implements FragmentResultListener, Serializable {

    public final SplashView view;

    @Override
    public final void onFragmentResult(String requestKey, Bundle bundle) {
        SplashView view = this.view;
        Logger logger = Logger.instance;
        view.getLogTag();
        logger.getClass();
        if ("REQUEST_KEY_SHOW_DIALOG".equals(requestKey)) {
            // A null bundle skips both click callbacks but still reaches onDialogDismissed; a
            // missing TAG becomes an empty string, and a missing OKAY counts as negative.
            if (bundle != null) {
                String tag = bundle.getString("TAG", "");
                boolean okay = bundle.getBoolean("OKAY", false);
                if (okay) {
                    view.onPositiveClick(tag);
                } else {
                    view.onNegativeClick(tag);
                }
            }
            view.onDialogDismissed();
            BoxedUnit unit = BoxedUnit.UNIT;
        } else {
            BoxedUnit unit = BoxedUnit.UNIT;
        }
    }

    public FragmentResultHandler(SplashView view) {
        view.getClass();
        this.view = view;
    }

}
