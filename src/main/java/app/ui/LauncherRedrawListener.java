/*
 * Redraws the launcher view on each frame of the animator it is attached to, skipping the redraw
 * only when the view is in state 2 with the login view as its default state.
 */
package app.ui;

import android.animation.ValueAnimator;

import com.github.shadowsocks.ui.LauncherView;

import scala.Enumeration;

public final class LauncherRedrawListener implements ValueAnimator.AnimatorUpdateListener {
    public final LauncherView view;

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        int state = view.state;
        // In state 2 no redraw happens while the login view is current
        if (state == 2) {
            Enumeration.Value current = view.defaultState;
            Enumeration.Value loginView = LauncherViewType.instance.loginView;
            // This is a null-safe comparison: a null defaultState matches only a null loginView.
            if (current == null ? loginView == null : current.equals(loginView)) {
                return;
            }
        }
        view.invalidate();
    }

    public LauncherRedrawListener(LauncherView view) {
        this.view = view;
    }
}
