/*
 * Drives the launcher's pulse and default state from another animator's lifecycle, in the same way
 * as the end-state listener. On start it sets the home state and starts the pulse. On end it
 * returns to the splash state and ends the pulse.
 */
package app.ui;

import android.animation.Animator;

import com.github.shadowsocks.ui.LauncherView;

import app.ui.LauncherViewType;

public final class LauncherIdleStateListener implements Animator.AnimatorListener {
    public final LauncherView launcherView;

    @Override
    public void onAnimationRepeat(Animator animator) {
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        launcherView.defaultState = LauncherViewType.instance.splashView;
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

    public LauncherIdleStateListener(LauncherView launcherView) {
        this.launcherView = launcherView;
    }
}
