/*
 * Drives the launcher's pulse and default state from another animator's lifecycle. On start it
 * sets the home state and starts the pulse. On end it switches the default state to the login view
 * and ends the pulse. The repeat and cancel callbacks change nothing.
 */
package app.ui;

import android.animation.Animator;

import com.github.shadowsocks.ui.LauncherView;

import app.ui.LauncherViewType;

public final class LauncherEndStateListener implements Animator.AnimatorListener {
    public final LauncherView launcherView;

    @Override
    public void onAnimationRepeat(Animator animator) {
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        launcherView.defaultState = LauncherViewType.instance.loginView;
        launcherView.pulseAnimator.end();
    }

    @Override
    public void onAnimationStart(Animator animator) {
        launcherView.defaultState = LauncherViewType.instance.homeView;
        launcherView.pulseAnimator.start();
    }

    @Override
    public void onAnimationCancel(Animator animator) {
    }

    public LauncherEndStateListener(LauncherView launcherView) {
        this.launcherView = launcherView;
    }
}
