/*
 * Draws the app icon inside a square, centred area and animates it through four numbered states:
 * states 1 and 3 spin a stroked arc, state 2 fills a disc and tilts the icon to -45 degrees, and
 * state 4 tilts it back upright. setState keeps the previous state and calls startAnimation only
 * on a real change. startAnimation cancels every animator, zeroes the progress fields and starts
 * the one for the new state. Listeners built in initAnimators receive this view. onDraw reads
 * state, progress fields and running flags to pick what to draw, and onSizeChanged supplies the
 * bounds and shader that drawing uses.
 */
package com.github.shadowsocks.ui;

import app.core.UserInfoCache;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.yoyovpn.android.R;

import app.ui.LauncherRedrawListener;
import app.ui.LauncherScaleListener;
import app.ui.LauncherEndStateListener;
import app.ui.LauncherAlphaUpdateListener;
import app.ui.LauncherIdleStateListener;
import app.ui.LauncherProgressUpdateListener;
import app.ui.LauncherAnimatorListener;
import app.ui.LauncherViewType;

import app.billing2.Log2;
import app.billing2.Logger;

import scala.Enumeration;
import scala.MatchError;
import scala.Predef$;
import scala.StringContext;
import scala.runtime.BoxesRunTime;

public class LauncherView extends View implements DefaultLifecycleObserver {
    public final Context context;
    public float width, height;
    public int size;
    /**
     * Both hold values 1 to 4; onDraw throws MatchError for any other current state.
     */
    public int state, lastState;
    public Enumeration.Value defaultState;
    public float strokeWidth;
    public int color;

    /**
     * startAnimation resets these to 0; onDraw treats them as percentages out of 100.
     */
    public float dotProgress;
    public float rotateProgress;
    public float spinProgress;

    public Bitmap launcherBitmap;
    /**
     * These bounds are centred on the origin, so each draw step translates the canvas to the view
     * centre first.
     */
    public RectF arcBounds; //arc oval bounds
    public final PaintFlagsDrawFilter drawFilter; // for resized drawable
    public Paint strokePaint; // stroke paint background
    public Paint fillPaint; //fill paint background
    public Paint bitmapPaint;

    public Animator pulseAnimator; //ripple animation
    public Animator dotAnimator; //state2 animation
    public Animator rotateAnimator; //state4 animation
    public Animator spinAnimator; //state1 and 3 animation

    /**
     * The view only works when inflated with attributes outside the layout editor; otherwise it
     * throws. Index 0 of launcherAttrs gives the stroke width and index 1 the colour, each with a
     * resource fallback. The closing setState(4) finds state already 4, so it only logs and starts
     * no animation.
     */
    public LauncherView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        this.width = 0;
        this.height = 0;
        // This filter adds anti-aliasing and bitmap filtering to every paint drawn through the
        // canvas, which smooths the icon when it is scaled.
        this.drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        this.state = 4;
        this.lastState = 4;
        this.size = 0;
        this.defaultState = LauncherViewType.instance.splashView;
        this.strokeWidth = 0;
        this.color = 0;
        this.dotProgress = 0;
        this.rotateProgress = 0;
        this.spinProgress = 0;
        this.context = context;
        if (isInEditMode() || attrs == null) {
            throw new IllegalArgumentException("isInEditMode or no attributes provided to this view");
        }

        TypedArray t = context.obtainStyledAttributes(attrs, UserInfoCache.launcherAttrs);
        this.strokeWidth = t.getDimension(0,
                getResources().getDimension(R.dimen.rippleStrokeWidth));
        this.color = t.getColor(1,
                ContextCompat.getColor(context, R.color.colorPrimary));
        t.recycle();

        this.launcherBitmap = getLauncherBitmap();
        this.bitmapPaint = new Paint();
        bitmapPaint.setDither(true);
        bitmapPaint.setAntiAlias(true);
        bitmapPaint.setFilterBitmap(true);

        this.strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(strokeWidth);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);

        this.fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(color);
        initAnimators();
        setState(4);
    }

    /**
     * Rasterises the vector icon at its intrinsic size into an ARGB_8888 bitmap; drawing later
     * scales it into arcBounds.
     */
    private Bitmap getLauncherBitmap()  {
        VectorDrawableCompat vectorDrawable = VectorDrawableCompat.create(context.getResources(), R.drawable.ic_app, null);
        Bitmap bitmap = Bitmap.createBitmap(vectorDrawable.getIntrinsicWidth(),
                vectorDrawable.getIntrinsicHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        vectorDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        vectorDrawable.draw(canvas);
        return bitmap;
    }

    /**
     * Rotation is clamped to the range -45 to 0 degrees: -60 draws at -45, -22.5 stays as it is,
     * and any positive angle draws upright. An exact 0 skips the rotate call.
     */
    public final void drawRotatedIcon(float angle, Canvas canvas) {
        canvas.save();
        canvas.translate(this.width / 2, this.height / 2);
        float newAngle = angle > 0 ? 0 : ((angle < -45) ? (-45) : angle);
        if (angle == 0) {
            canvas.drawBitmap(this.launcherBitmap, null, this.arcBounds, this.bitmapPaint);
        } else {
            canvas.rotate(newAngle);
            canvas.drawBitmap(this.launcherBitmap, null, this.arcBounds, this.bitmapPaint);
        }
        canvas.restore();
    }

    // create the animators
    public final void initAnimators() {
        // All four animators run a value from 0 to 100 and pass updates to listeners holding this
        // view. A repeat count of 10 gives the pulse 11 passes of 1.5 s each.
        ValueAnimator pulse = ValueAnimator.ofFloat(0f, 100f);
        pulse.setDuration(1500);
        pulse.setRepeatCount(10);
        pulse.setRepeatMode(ValueAnimator.RESTART);
        pulse.setInterpolator(new LinearInterpolator());
        pulse.addUpdateListener(new LauncherRedrawListener(this));
        pulseAnimator = pulse;

        // state 2
        ValueAnimator dot = ValueAnimator.ofFloat(0f, 100f);
        // This is a single decelerating 1 s pass, so the tilt slows as it nears its end value.
        dot.setDuration(1000);
        dot.setInterpolator(new DecelerateInterpolator());
        dot.addUpdateListener(new LauncherScaleListener(this));
        dot.addListener(new LauncherEndStateListener(this));
        dotAnimator = dot;

        // state 4
        ValueAnimator rotate = ValueAnimator.ofFloat(0f, 100f);
        rotate.setDuration(1000);
        rotate.setInterpolator(new DecelerateInterpolator());
        rotate.addUpdateListener(new LauncherAlphaUpdateListener(this));
        rotate.addListener(new LauncherIdleStateListener(this));
        rotateAnimator = rotate;

        // state 1, 3
        ValueAnimator spin = ValueAnimator.ofFloat(0f, 100f);
        spin.setDuration(1500);
        // The spin repeats until startAnimation or onSizeChanged cancels it.
        spin.setRepeatCount(ValueAnimator.INFINITE);
        spin.setRepeatMode(ValueAnimator.RESTART);
        spin.setInterpolator(new LinearInterpolator());
        spin.addUpdateListener(new LauncherProgressUpdateListener(this));
        spin.addListener(new LauncherAnimatorListener(this));
        spinAnimator = spin;
    }

    /**
     * Only one state animator runs at a time, and states 1 and 3 share the spin. A state outside 1
     * to 4 leaves every animator stopped.
     */
    public final void startAnimation() {
        // stop all animations and reset all progress properties
        pulseAnimator.cancel();
        dotAnimator.cancel();
        rotateAnimator.cancel();
        spinAnimator.cancel();
        dotProgress = 0;
        rotateProgress = 0;
        spinProgress = 0;
        // go on animation
        if (1 == state || 3 == state) {
            spinAnimator.start();
        } else if (2 == state) {
            dotAnimator.start();
        } else if (4 == state) {
            rotateAnimator.start();
        }
    }

    // set current state
    public final void setState(int state) {
        // lastState is saved before the overwrite so the check compares old and new. Setting the
        // same state again leaves the running animation untouched.
        lastState = this.state;
        this.state = state;
        if (this.state == lastState) {
            Log2.info(Predef$.MODULE$, new Object[] {this.state}, new StringContext(Predef$.MODULE$.wrapRefArray(new String[] {"update same state: ", ""})), Logger.instance);
        } else {
            Logger logger = Logger.instance;
            Predef$ predef$ = Predef$.MODULE$;
            new StringContext(predef$.wrapRefArray(new
                    String[] {"update new state (state=", ", lastState=", ")"})).s(predef$.genericWrapArray(new Object[] {this.state,
                    this.lastState}));
            logger.getClass();
            startAnimation();
        }
    }

    @Override
    public final void onDestroy(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onDestroy(owner);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.setDrawFilter(this.drawFilter);

        if (1 == state || 3 == state) {
            // Before the spin starts or after it is cancelled, no arc is drawn and only the icon
            // shows.
            if (spinAnimator.isRunning()) {
                canvas.save();
                canvas.translate(width / 2, height / 2);
                // Each cycle turns the canvas a full circle offset by -40 degrees, so spinProgress
                // 50 gives 140 degrees. The arc sweeps 320 degrees, leaving a 40 degree gap that
                // travels with the rotation.
                canvas.rotate((360 * (spinProgress / 100)) - 40);
                canvas.drawArc(arcBounds, strokeWidth / 2, 320, false, strokePaint);
                canvas.restore();
            }
        } else if (2 == state) {
            canvas.save();
            canvas.translate(width / 2, height / 2);
            // The radius comes from integer division: with size 101 it is (101 + 20) / 2 = 60, so
            // the disc reaches 10 px past the 50 px half-size of the icon bounds.
            canvas.drawCircle(0, 0, (size + 20) / 2, fillPaint);
            canvas.restore();
        }
        int viewType = state;
        if (1 == viewType) {
            drawRotatedIcon(0, canvas);
        } else if (2 == viewType) {
            if (dotAnimator.isRunning()) {
                // The angle runs from 0 to -45 as dotProgress climbs, so 50 gives -22.5. Once the
                // animator stops, the icon stays at -45.
                drawRotatedIcon(-(45 * (dotProgress / 100)), canvas);
            } else {
                drawRotatedIcon(-45, canvas);
            }
        } else if (3 == viewType) {
            drawRotatedIcon(-45, canvas);
        } else if (4 == viewType) {
            if (rotateAnimator.isRunning()) {
                // This mirrors state 2: rotateProgress 50 gives -22.5 and 100 gives 0, and an idle
                // animator draws the icon upright.
                drawRotatedIcon((45 * (rotateProgress / 100)) - 45, canvas);
            } else {
                drawRotatedIcon(0, canvas);
            }
        } else {
            throw new MatchError(BoxesRunTime.boxToInteger(viewType));
        }
    }

    @Override
    public final void onPause(LifecycleOwner owner) {
        Logger.instance.getClass();
        // pause only affects animators that have started, and onResume continues them from the
        // paused point.
        pulseAnimator.pause();
        dotAnimator.pause();
        rotateAnimator.pause();
        spinAnimator.pause();
    }

    @Override
    public final void onResume(LifecycleOwner owner) {
        Logger.instance.getClass();
        pulseAnimator.resume();
        dotAnimator.resume();
        rotateAnimator.resume();
        spinAnimator.resume();
    }

    @Override
    public final void onStart(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onStart(owner);
    }

    @Override
    public final void onStop(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onStop(owner);
    }

    @Override // androidx.lifecycle.DefaultLifecycleObserver
    public final void onCreate(LifecycleOwner lifecycleOwner) {
        DefaultLifecycleObserver.super.onCreate(lifecycleOwner);
    }

    // size changed handler
    @Override
    public final void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);
        width = w;
        height = h;
        // size takes the shorter side, keeping the drawing square: a 300 x 200 view gives 200.
        size = w > h ? h : w;
        // With size 200 the bounds span -100 to 100 on both axes, matching the canvas translation
        // to the view centre.
        arcBounds = new RectF(-(this.size / 2), -(this.size / 2), size / 2, size / 2);
        // The gradient is centred on that translated origin and sweeps from colour value 0, fully
        // transparent, to the configured colour.
        SweepGradient sweepGradient = new SweepGradient(0, 0, 0, color);
        strokePaint.setShader(sweepGradient);
        // The spin is cancelled first because it never ends on its own. The rebuilt animators stay
        // idle until startAnimation runs again.
        spinAnimator.cancel();
        initAnimators();
    }
}
