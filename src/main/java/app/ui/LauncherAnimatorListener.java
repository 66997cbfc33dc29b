/*
 * Links the launcher's pulse animation to another animator's lifecycle. When that animator starts,
 * the pulse starts, and when it ends, the pulse ends. The repeat and cancel callbacks leave
 * everything unchanged.
 */
package app.ui;

import android.animation.Animator;

import com.github.shadowsocks.ui.LauncherView;

public final class LauncherAnimatorListener implements Animator.AnimatorListener {
    public final LauncherView launcherView;

    @Override
    public void onAnimationRepeat(Animator animator) {
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        launcherView.pulseAnimator.end();
    }

    @Override
    public void onAnimationStart(Animator animator) {
        launcherView.pulseAnimator.start();
    }

    @Override
    public void onAnimationCancel(Animator animator) {
    }

    public LauncherAnimatorListener(LauncherView launcherView) {
        this.launcherView = launcherView;
    }
}
