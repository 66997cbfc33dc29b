package app.ui;

import android.animation.ValueAnimator;

import com.github.shadowsocks.ui.LauncherView;

import scala.runtime.BoxesRunTime;

/**
 * Copies each animated float into the launcher's spin progress (states 1 and 3); non-float values
 * fail to unbox.
 */
public final class LauncherProgressUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final LauncherView launcherView;

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        float f = BoxesRunTime.unboxToFloat(animator.getAnimatedValue());

        launcherView.spinProgress = f;
    }

    public LauncherProgressUpdateListener(LauncherView launcherView) {
        this.launcherView = launcherView;
    }
}
