package app.ui;

import android.animation.ValueAnimator;

import com.github.shadowsocks.ui.LauncherView;

import scala.runtime.BoxesRunTime;

/**
 * Copies each animated float into the launcher's rotate progress (state 4); the animator must
 * produce float values or unboxing fails.
 */
public final class LauncherAlphaUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final LauncherView launcherView;

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        float f = BoxesRunTime.unboxToFloat(animator.getAnimatedValue());
        launcherView.rotateProgress = f;
    }

    public LauncherAlphaUpdateListener(LauncherView launcherView) {
        this.launcherView = launcherView;
    }
}
