/*
 * Draws a circular counter: a faint filled disc, an accent ring, a large number and a small
 * caption below it. onMeasure forces a square size and derives the circle bounds and both text
 * sizes from it, and onDraw uses those values. setValue formats the number, sets the caption and
 * schedules a redraw. Touches count only inside the circle.
 */
package com.talvenix.abdominal.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.talvenix.abdominal.Program;
import com.talvenix.abdominal.R;

import app.util.ColorUtils;
import app.util.StringUtils;

public class CounterView extends View {

    private int strokeWidth;
    private final RectF rect = new RectF();

    private TextPaint valuePaint;
    private TextPaint captionPaint;
    private Paint circlePaint;
    private Paint strokePaint;

    private String valueText = "";
    private String captionText = "";
    private int value;

    public CounterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        strokeWidth = Program.dpToPx(1);

        int accentColor = ColorUtils.getAccentColor();

        circlePaint = new Paint();
        circlePaint.setAntiAlias(true);
        circlePaint.setStyle(Paint.Style.FILL);
        // Keeps the RGB and caps alpha at 0x1F, e.g. an opaque accent becomes about 12 percent
        // opaque.
        circlePaint.setColor(accentColor & 0x1FFFFFFF);
        circlePaint.setStrokeWidth(strokeWidth);

        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(accentColor);
        strokePaint.setStrokeWidth(strokeWidth);

        valuePaint = new TextPaint();
        valuePaint.setAntiAlias(true);
        valuePaint.setColor(ColorUtils.getAccentColor());
        valuePaint.setTextAlign(Paint.Align.CENTER);
        valuePaint.setTypeface(Typeface.create("sans-serif-thin", Typeface.NORMAL));

        captionPaint = new TextPaint();
        captionPaint.setAntiAlias(true);
        captionPaint.setColor(ColorUtils.getAccentColor());
        captionPaint.setTextAlign(Paint.Align.CENTER);
        captionPaint.setTypeface(Typeface.create("sans-serif-thin", Typeface.NORMAL));
    }

    public int getValue() {
        return value;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawCircle(rect.centerX(), rect.centerY(), rect.width() / 2, circlePaint);
        // The ring is drawn over the disc with the full accent color.
        canvas.drawCircle(rect.centerX(), rect.centerY(), rect.width() / 2, strokePaint);

        // Shifting the baseline down by 0.35 of the text size puts the digits roughly in the
        // middle of the circle.
        canvas.drawText(valueText, rect.centerX(), rect.centerY() + valuePaint.getTextSize() * 0.35f, valuePaint);

        // The caption size is a quarter of the value size, so 3.1 of its size lies about 0.78 of
        // the value size below the center.
        canvas.drawText(captionText, rect.centerX(), rect.centerY() + captionPaint.getTextSize() * 3.1f, captionPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Takes the smaller side so the circle always fits, e.g. 300 by 500 becomes 300 by 300.
        int size = Math.min(getMeasuredWidth(), getMeasuredHeight());
        setMeasuredDimension(size, size);

        // Insetting by half the stroke keeps the ring inside the view instead of clipped at the
        // edges.
        int halfStrokeWidth = (strokeWidth / 2);
        rect.set(getPaddingLeft() + halfStrokeWidth, getPaddingTop() + halfStrokeWidth, size - getPaddingRight() - halfStrokeWidth, size - getPaddingBottom() - halfStrokeWidth);

        // E.g. size 250 gives a 100 px value and a 25 px caption.
        float textSize = size / 2.5f;
        valuePaint.setTextSize(textSize);
        captionPaint.setTextSize(textSize / 4.0f);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();

        // Touches outside the bounds or the circle return false, so they are not consumed here.
        if (!rect.contains(x, y))
            return false;

        float dx = rect.centerX() - x;
        float dy = rect.centerY() - y;

        float radius = rect.width() / 2;

        if (dx * dx + dy * dy > radius * radius)
            return false;

        return super.onTouchEvent(event);
    }

    public void setValue(int value) {
        this.value = value;
        valueText = StringUtils.formatNumber(value);
        captionText = getContext().getString(R.string.done);

        // postInvalidate lets setValue be called from a thread other than the UI thread.
        postInvalidate();
    }
}
