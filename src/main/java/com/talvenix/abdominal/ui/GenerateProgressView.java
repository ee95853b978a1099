/*
 * Shows a generation animation: a ring fills with a day counter and then a checkmark drops in.
 * startProgress animates currentProgress from 0 to the given maximum over three seconds. When that
 * ends, showCheckmark moves to state 1, where an animator drives the checkmark offset from 400 to
 * 0 with overshoot. The end of that animation sets state 2, which draws the checkmark still, and
 * posts the callback after 400 ms. Sizes and the checkmark drawable come from onSizeChanged, so
 * drawing needs a non-zero width first.
 */
package com.talvenix.abdominal.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.OvershootInterpolator;

import androidx.annotation.Keep;

import com.talvenix.abdominal.Program;
import com.talvenix.abdominal.R;

import app.util.DrawableUtils;
import app.util.StringUtils;

public class GenerateProgressView extends View {
    private Paint paint;
    private RectF arcRect;
    private Drawable checkmark;
    private ObjectAnimator offsetAnimator;
    private Runnable callback;

    private int strokeWidth;

    /**
     * 0 draws progress and text, 1 the falling checkmark, 2 the settled checkmark.
     */
    private int state = 0;
    private int progress = 0;
    private int maxProgress = 0;
    private float checkmarkOffset = 400;
    private int size = 0;

    private TextPaint textPaint;
    private String text;

    public GenerateProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Repeated calls with the same state do nothing, so the checkmark animation starts only once
     * per entry into state 1.
     */
    private void setState(int state) {
        if (this.state == state)
            return;


        this.state = state;

        if (state == 1) {
            // Sets an offset before the animator starts driving it from 400 down to 0.
            setCurrentCheckmarkOffset(size / 2);
            offsetAnimator.start();
        }

        postInvalidate();
    }

    private void drawProgress(Canvas canvas) {
        if (progress > 0) {
            // A faint full ring appears behind the arc once progress passes zero.
            paint.setAlpha(64);
            canvas.drawArc(arcRect, 0f, 360f, false, paint);
        }
        paint.setAlpha(255);
        // The sweep starts at the top, e.g. 15 of 30 sweeps 180 degrees.
        canvas.drawArc(arcRect, -90f, progress * 360f / maxProgress, false, paint);
    }

    private void drawDone(Canvas canvas) {
        // The checkmark takes the middle half of the view, e.g. size 400 gives bounds 100 to 300.
        int arcSize = size / 2;
        int left = (size / 2) - (arcSize / 2);
        int right = (size / 2) + (arcSize / 2);
        checkmark.setBounds(left, left, right, right);
        checkmark.draw(canvas);
        canvas.drawArc(arcRect, 0f, 360f, false, paint);
    }

    private void drawCheckmark(Canvas canvas) {
        int arcSize = size / 2;
        int left = (size / 2) - (arcSize / 2);
        int right = (size / 2) + (arcSize / 2);
        // Raising the bounds by the offset makes the mark fall into place as the offset reaches 0.
        checkmark.setBounds(left, left - (int) checkmarkOffset, right, right - (int) checkmarkOffset);
        checkmark.draw(canvas);
        canvas.drawArc(arcRect, 0f, 360f, false, paint);
    }

    private void drawText(Canvas canvas) {
        if (progress == 0)
            return;

        float x = arcRect.centerX();
        float y = arcRect.centerY() + textPaint.getTextSize() / 3.0f;
        canvas.drawText(text, x, y, textPaint);
    }

    private void init() {
        initPaint();
        initAnimator();

        textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
    }

    private void initAnimator() {
        // The property name reaches setCurrentCheckmarkOffset by reflection, which is why that
        // setter is kept.
        offsetAnimator = ObjectAnimator.ofFloat(this, "currentCheckmarkOffset", 400, 0).setDuration(400);
        offsetAnimator.setInterpolator(new OvershootInterpolator());
        offsetAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Settles into the done state, then runs the caller's callback 400 ms later.
                setState(2);
                if (callback != null)
                    postDelayed(callback, 400);
            }
        });
    }

    private void initPaint() {
        strokeWidth = Program.dpToPx(10);

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(strokeWidth);
    }

    public void showCheckmark() {
        setState(1);
        postInvalidate();
    }

    public void startProgress(int progress, Runnable callback) {
        setVisibility(VISIBLE);

        maxProgress = progress;

        this.callback = callback;

        // Drives setCurrentProgress by reflection from 0 to the maximum, so the day label counts
        // up as the ring fills.
        ObjectAnimator animator = ObjectAnimator.ofInt(this, "currentProgress", 0, maxProgress).setDuration(3000);
        animator.setInterpolator(new AccelerateInterpolator());
        animator.start();
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                            // The 50 ms delay lets the last progress frame show before switching
                            // to the checkmark.
                            showCheckmark();
                    }
                }, 50);
            }
        });

        postInvalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clearing the callback means an animation that ends after detach schedules nothing.
        this.callback = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        switch (state) {
            case 0:
                drawProgress(canvas);
                drawText(canvas);
                break;
            case 1:
                drawCheckmark(canvas);
                // Asks for another frame on each draw while the checkmark moves.
                postInvalidate();
                break;
            case 2:
                drawDone(canvas);
                break;
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A zero width is ignored, so size, the arc bounds and the checkmark stay as they were.
        if (w == 0)
            return;

        size = w;
        // Inset by the full stroke width, so the ring stays inside the view.
        arcRect = new RectF(strokeWidth, strokeWidth, size - strokeWidth, size - strokeWidth);
        checkmark = DrawableUtils.getTinted(R.drawable.done, Color.WHITE);
        // E.g. a 400 px wide view gets 50 px text.
        textPaint.setTextSize(size / 8);
    }

    @Keep
    public void setCurrentCheckmarkOffset(float offset) {
        this.checkmarkOffset = offset;
        postInvalidate();
    }

    @Keep
    public void setCurrentProgress(int progress) {
        // Each progress step returns to the progress state; this is a no-op once already there.
        setState(0);
        this.progress = progress;
        if (progress == 0)
            text = "";
        else
            text = StringUtils.format(getContext().getString(R.string.day_n), progress);
        postInvalidate();
    }
}
