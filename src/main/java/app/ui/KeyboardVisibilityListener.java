/*
 * Watches global layout changes of MainActivity's fragment container to detect the on-screen
 * keyboard. When the keyboard appears it posts a KeyboardShownEvent to the shared view model, and
 * when it disappears a KeyboardHideEvent. The isKeyboardShown flag keeps the last posted state, so
 * each transition is posted once rather than on every layout pass. Any exception during the check
 * is swallowed.
 */
package app.ui;

import android.graphics.Rect;
import android.view.ViewTreeObserver;

import com.github.shadowsocks.ui.MainActivity;
import com.github.shadowsocks.ui.viewmodel.SharedViewModel;

import app.account.UiStateHelper;

/**
 * Detect keyboard open/close events.
 */
public final class KeyboardVisibilityListener
        implements ViewTreeObserver.OnGlobalLayoutListener {

    public final MainActivity activity;
    public boolean isKeyboardShown;

    public KeyboardVisibilityListener(final MainActivity activity) {
        this.activity = activity;
        this.isKeyboardShown = false;
    }

    @Override
    public final void onGlobalLayout() {
        try {
            final Rect bounds = new Rect();
            activity.fragmentContainer.getWindowVisibleDisplayFrame(bounds);

            int height = activity.fragmentContainer.getRootView()
                    .getHeight();
            int diff = height - bounds.bottom;
            // The keyboard counts as shown when the area below the visible frame exceeds 15% of
            // the root height. For example, a 2000 px root with a visible bottom of 1400 gives
            // diff 600 > 300, so the keyboard is shown. A 100 px bar stays under the threshold.
            if (diff > height * 0.15) {
                // keyboard is shown. Post event only if wasn't already shown.
                if (!isKeyboardShown) {
                    isKeyboardShown = true;
                    UiStateHelper.postTransferSuccess(activity.sharedViewModel, new SharedViewModel.KeyboardShownEvent());
                }
            } else {
                // keyboard is hidden. Post event only if wasn't already hidden.
                if (isKeyboardShown) {
                    isKeyboardShown = false;
                    UiStateHelper.postTransferSuccess(activity.sharedViewModel, new SharedViewModel.KeyboardHideEvent());
                }
            }
        } catch (Exception e) {
            // Ignored.
        }
    }
}
