// Stand-in for the GuideView showcase library (smartdevelop.ir.eram.showcaseviewlib, not served
// by any package registry): a tutorial overlay. show() lays a dimmed layer over the whole
// activity window (its decor view), leaves the target view clear, and shows a box with the title
// and content text next to the target, with an arrow pointing at it. A tap on the overlay closes
// it: the overlay is removed and the GuideListener is told, with the target view.
package smartdevelop.ir.eram.showcaseviewlib;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import smartdevelop.ir.eram.showcaseviewlib.config.DismissType;
import smartdevelop.ir.eram.showcaseviewlib.config.Gravity;
import smartdevelop.ir.eram.showcaseviewlib.config.PointerType;
import smartdevelop.ir.eram.showcaseviewlib.listener.GuideListener;

/**
 * Builder collects the target, texts, dismiss type, pointer type and listener. show() adds the
 * overlay to the activity's decor view, once, and needs an Activity somewhere in the context
 * chain. Each layout pass recomputes the target's bounds and places the message box above or below
 * it. Drawing dims everything around the target and adds the arrow after the children. A tap with
 * a null or "anywhere" dismiss type removes the overlay and tells the listener. The gravity passed
 * to setGravity is ignored in this stub.
 */
public final class GuideView extends FrameLayout {
    private final View target;
    private final DismissType dismissType;
    private final PointerType pointerType;
    private final GuideListener guideListener;

    private final LinearLayout messageBox;
    private final Paint dimPaint = new Paint();
    private final Paint highlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pointerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF targetRect = new RectF();
    private boolean hasTargetRect;
    private boolean showing;

    private GuideView(Builder builder) {
        super(builder.context);
        this.target = builder.targetView;
        this.dismissType = builder.dismissType;
        this.pointerType = builder.pointerType;
        this.guideListener = builder.guideListener;

        setWillNotDraw(false);
        dimPaint.setColor(Color.argb(0xB0, 0, 0, 0));
        highlightPaint.setColor(Color.WHITE);
        highlightPaint.setStyle(Paint.Style.STROKE);
        highlightPaint.setStrokeWidth(dp(2));
        pointerPaint.setColor(Color.WHITE);
        pointerPaint.setStrokeWidth(dp(2));

        messageBox = new LinearLayout(builder.context);
        messageBox.setOrientation(LinearLayout.VERTICAL);
        int padding = Math.round(dp(12));
        messageBox.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(dp(6));
        messageBox.setBackground(background);

        if (builder.title != null) {
            TextView titleView = new TextView(builder.context);
            titleView.setText(builder.title);
            titleView.setTextColor(Color.BLACK);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            titleView.setTypeface(Typeface.DEFAULT_BOLD);
            messageBox.addView(titleView);
        }
        if (builder.contentText != null) {
            TextView contentView = new TextView(builder.context);
            contentView.setText(builder.contentText);
            contentView.setTextColor(Color.DKGRAY);
            contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            messageBox.addView(contentView);
        }
        LayoutParams boxParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        int margin = Math.round(dp(16));
        boxParams.setMargins(margin, margin, margin, margin);
        addView(messageBox, boxParams);

        // The overlay takes every tap, so the screen under it cannot be used while it shows.
        setClickable(true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                onTap();
            }
        });
    }

    public void show() {
        if (showing) {
            return;
        }
        Activity activity = findActivity(getContext());
        if (activity == null) {
            throw new IllegalStateException("GuideView needs an Activity context to show.");
        }
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        decorView.addView(this, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        showing = true;
    }

    private void onTap() {
        // "anywhere" is the only dismiss type: any tap on the overlay closes it.
        if (dismissType == null || dismissType == DismissType.anywhere) {
            dismiss();
        }
    }

    private void dismiss() {
        if (!showing) {
            return;
        }
        showing = false;
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            parent.removeView(this);
        }
        if (guideListener != null) {
            guideListener.onDismiss(target);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        hasTargetRect = findTargetRect();
        placeMessageBox(right - left, bottom - top);
    }

    // The target's bounds in this overlay's coordinates; false when the target is not on screen.
    private boolean findTargetRect() {
        if (target == null || !target.isAttachedToWindow()) {
            return false;
        }
        int[] targetLocation = new int[2];
        int[] ownLocation = new int[2];
        target.getLocationInWindow(targetLocation);
        getLocationInWindow(ownLocation);
        float x = targetLocation[0] - ownLocation[0];
        float y = targetLocation[1] - ownLocation[1];
        targetRect.set(x, y, x + target.getWidth(), y + target.getHeight());
        return true;
    }

    private void placeMessageBox(int width, int height) {
        float margin = dp(16);
        float gap = dp(40);
        float boxWidth = messageBox.getWidth();
        float boxHeight = messageBox.getHeight();
        float x;
        float y;
        if (!hasTargetRect) {
            x = (width - boxWidth) / 2f;
            y = (height - boxHeight) / 2f;
        } else {
            // Gravity "center" (the only one) centres the box on the target.
            x = targetRect.centerX() - boxWidth / 2f;
            if (targetRect.centerY() < height / 2f) {
                y = targetRect.bottom + gap;
            } else {
                y = targetRect.top - gap - boxHeight;
            }
        }
        x = clamp(x, margin, width - boxWidth - margin);
        y = clamp(y, margin, height - boxHeight - margin);
        messageBox.setX(x);
        messageBox.setY(y);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        float width = getWidth();
        float height = getHeight();
        if (hasTargetRect) {
            // Dim everything but the target.
            canvas.drawRect(0, 0, width, targetRect.top, dimPaint);
            canvas.drawRect(0, targetRect.bottom, width, height, dimPaint);
            canvas.drawRect(0, targetRect.top, targetRect.left, targetRect.bottom, dimPaint);
            canvas.drawRect(targetRect.right, targetRect.top, width, targetRect.bottom, dimPaint);
            canvas.drawRect(targetRect, highlightPaint);
        } else {
            canvas.drawRect(0, 0, width, height, dimPaint);
        }
        super.dispatchDraw(canvas);
        if (hasTargetRect && pointerType == PointerType.arrow) {
            drawArrow(canvas);
        }
    }

    private void drawArrow(Canvas canvas) {
        float x = targetRect.centerX();
        float boxTop = messageBox.getY();
        float boxBottom = boxTop + messageBox.getHeight();
        boolean boxBelow = boxTop >= targetRect.bottom;
        float fromY = boxBelow ? boxTop : boxBottom;
        float toY = boxBelow ? targetRect.bottom : targetRect.top;
        canvas.drawLine(x, fromY, x, toY, pointerPaint);
        float head = dp(6);
        float direction = boxBelow ? 1 : -1;
        Path arrowHead = new Path();
        arrowHead.moveTo(x, toY);
        arrowHead.lineTo(x - head, toY + direction * head);
        arrowHead.lineTo(x + head, toY + direction * head);
        arrowHead.close();
        canvas.drawPath(arrowHead, pointerPaint);
    }

    private static float clamp(float value, float min, float max) {
        if (max < min) {
            return min;
        }
        return Math.max(min, Math.min(value, max));
    }

    private float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public static class Builder {
        private final Context context;
        private View targetView;
        private String title;
        private String contentText;
        private DismissType dismissType;
        private PointerType pointerType;
        private GuideListener guideListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTargetView(View view) {
            this.targetView = view;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setContentText(String contentText) {
            this.contentText = contentText;
            return this;
        }

        // "center", the only gravity, is where the box goes anyway: centred on the target.
        public Builder setGravity(Gravity gravity) {
            return this;
        }

        public Builder setDismissType(DismissType dismissType) {
            this.dismissType = dismissType;
            return this;
        }

        public Builder setPointerType(PointerType pointerType) {
            this.pointerType = pointerType;
            return this;
        }

        public Builder setGuideListener(GuideListener guideListener) {
            this.guideListener = guideListener;
            return this;
        }

        public GuideView build() {
            if (context == null) {
                throw new IllegalStateException("GuideView.Builder needs a Context.");
            }
            return new GuideView(this);
        }
    }
}
