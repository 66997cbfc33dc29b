/*
 * Forwards each animation frame to one of two static GuideView methods, passing the view, the
 * stored animator and the updating one. Mode 0 picks one method, and any other value picks the
 * other.
 */
package app.guide;

import android.animation.ValueAnimator;

import smartdevelop.ir.eram.showcaseviewlib.GuideView;

public final  class GuideUpdateListener implements ValueAnimator.AnimatorUpdateListener
{
    public final int mode;
    public final GuideView view;
    public final ValueAnimator animator;

    public GuideUpdateListener(GuideView view, ValueAnimator animator, int mode)
    {
        this.mode = mode;
        this.view = view;
        this.animator = animator;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation)
    {
        switch (mode)
        {
            case 0: GuideView.b(view, animator, animation); return;
            default: GuideView.a(view, animator, animation); return;
        }
    }
}
