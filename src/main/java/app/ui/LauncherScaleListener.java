package app.ui;

import android.animation.ValueAnimator;

import com.github.shadowsocks.ui.LauncherView;

import scala.runtime.BoxesRunTime;

/**
 * Copies the animator's current value into the launcher view's dot progress (state 2).
 */
public final class LauncherScaleListener implements ValueAnimator.AnimatorUpdateListener {
    public final LauncherView launcherView;

    @Override
    public void onAnimationUpdate(ValueAnimator it) {
        // Assumes the animator produces Float values; any other type fails to unbox.
        launcherView.dotProgress = BoxesRunTime.unboxToFloat(it.getAnimatedValue());
    }
    
    public LauncherScaleListener(LauncherView launcherView) {
        this.launcherView = launcherView;
    }
}
