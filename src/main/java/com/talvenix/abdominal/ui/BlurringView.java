/*
 * Draws a blurred, downscaled snapshot of another view over itself. On each draw with a target
 * set, updateBlurBitmap sizes a bitmap to the target's size divided by scaleFactor. Only when that
 * makes a new bitmap does it paint the target into it, after which drawBlur blurs it. onDraw then
 * draws the bitmap scaled back up by the same factor. While the target's size stays the same the
 * existing bitmap is reused without a new snapshot.
 */
package com.talvenix.abdominal.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.talvenix.abdominal.Program;
import com.talvenix.abdominal.R;

import app.util.BlurUtils;
import app.util.ColorUtils;

public class BlurringView extends View {
    /**
     * Downscale factor shared by bitmap sizing, snapshot drawing and upscaled output, so all three
     * must stay in step.
     */
    private int scaleFactor = 8;
    private int blurRadius;

    private Bitmap blurBitmap;
    private Canvas blurCanvas;

    private View blurredView;

    public BlurringView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBlurRadius(Program.dpToPx(1));
    }

    protected void drawBlur() {
        BlurUtils.blur(blurBitmap, blurRadius);
    }

    protected boolean updateBlurBitmap() {
        // Получаем необходимые размеры для блюрящего Bitmap'а.
        int width = blurredView.getWidth() / scaleFactor;
        int height = blurredView.getHeight() / scaleFactor;

        // Rounds down to a multiple of 4 and then adds 4, so the size always grows: 1080/8 = 135
        // gives 136, and 128 gives 132.
        width = width - (width % 4) + 4;
        height = height - (height % 4) + 4;

        // Если битмап уже создан и соответствует новым размерам, то нам ничего делать не нужно.
        if (blurBitmap != null) {
            if (blurBitmap.getWidth() == width && blurBitmap.getHeight() == height)
                return false;
        }

        blurBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        if (blurBitmap == null) return false;

        blurCanvas = new Canvas(blurBitmap);
        // Scaling the canvas by 1/scaleFactor lets the full-size target draw itself into the small
        // bitmap.
        blurCanvas.scale(1f / scaleFactor, 1f / scaleFactor);
        // Filling with the theme color first means transparent parts of the target blur against
        // that color.
        blurBitmap.eraseColor(ColorUtils.getThemeColor(R.attr.theme_color_action_text));
        blurredView.draw(blurCanvas);

        return true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (blurredView != null) {
            if (updateBlurBitmap())
                drawBlur();

            if (blurBitmap != null) {
                canvas.save();
                // Scales back up so the small bitmap covers the view, e.g. 136 px times 8 spans
                // 1088 px.
                canvas.scale(scaleFactor, scaleFactor);
                canvas.drawBitmap(blurBitmap, 0, 0, null);
                canvas.restore();
            }
        }
    }

    /**
     * Устанавливает "радиус размытия".
     */
    public void setBlurRadius(int radius) {
        blurRadius = radius;
    }

    /**
     * Устанавливает View, который необходимо снапшотить.
     */
    public void setBlurredView(View view) {
        blurredView = view;
    }
}
