/*
 * Shows either a single image or a list of named images that advance one frame per second. All
 * instances share one static handler and one static list of registered views. The shared ticker
 * runs every registered view once per second and then reschedules itself. A view's run() draws its
 * current frame, moves the index on unless paused, and registers the view. stopAnimation
 * unregisters the view and resets it, so attaching to a window restarts from the first frame.
 */
package com.talvenix.abdominal.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.talvenix.abdominal.Program;
import com.talvenix.abdominal.utils.ImageResolver;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import java.util.ArrayList;
import java.util.List;

public class AnimatedImageView extends AppCompatImageView implements Runnable {
    /**
     * Created by the first constructed view; once it is non-null the ticker loop is already
     * running, so it is never started twice.
     */
    private static Handler handler;
    private static List<Runnable> runnables = new ArrayList<>();
    // Advances every registered view once per second
    private static Runnable ticker = new Runnable() {
        @Override
        public void run() {
            for (Runnable r : runnables)
                r.run();
            handler.postDelayed(ticker, 1000);
        }
    };

    private List<String> images;
    private int imageIndex = 0;
    private boolean paused = false;
    private boolean useGlide = true;

    public AnimatedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        startTicker();
    }

    private static void startTicker() {
        if (handler == null) {
            handler = new Handler();
            // The first run draws nothing yet and posts the next tick after 1000 ms, which keeps
            // the loop going.
            ticker.run();
        }
    }

    private void stopAnimation() {
        imageIndex = 0;
        paused = false;
        // Only unregisters the view; images stays set, so a later run() resumes from frame 0.
        runnables.remove(this);
    }

    private void setImageResourceWithGlide(int id) {
        RequestBuilder<Drawable> request = Glide.with(Program.getContext()).load(id);
        request.dontAnimate();

        // Keep the current image as placeholder to avoid flicker between frames
        Drawable draw = getDrawable();
        if (draw != null) {
            request.placeholder(draw);
        } else {
            request.placeholder(android.R.color.transparent);
        }

        request.into(this);
    }

    /**
     * Отключает работу через glide
     */
    public void disableGlide() {
        useGlide = false;
    }

    public void pause() {
        paused = true;
    }

    @Override
    protected void onAttachedToWindow() {
        stopAnimation();

        super.onAttachedToWindow();

        if (images != null && !images.isEmpty())
            run();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAnimation();

        super.onDetachedFromWindow();
    }

    @Override
    public void run() {
        if (images == null || images.isEmpty())
            return;

        // A paused view stays registered, but its frame and index do not change until
        // stopAnimation clears the flag.
        if (!paused) {
            // The modulo wraps the counter; with three images and imageIndex 4, images.get(1) is
            // shown.
            int resId = ImageResolver.getResourceId(images.get(imageIndex % images.size()));

            if (useGlide) {
                setImageResourceWithGlide(resId);
            } else {
                super.setImageResource(resId);
            }

            imageIndex++;
        }

        // The check prevents a second registration, which would advance this view twice per tick.
        if (!runnables.contains(this))
            runnables.add(this);
    }

    @Override
    public void setImageResource(int id) {
        // Выключаем анимацию
        stopAnimation();
        // With images null, later run() calls return before registering.
        images = null;

        if (useGlide) {
            setImageResourceWithGlide(id);
        } else {
            super.setImageResource(id);
        }
    }

    public void setImages(List<String> images) {
        // Выключаем анимацию
        stopAnimation();

        this.images = images;

        // запускаем заново
        run();
    }

    public void setWebp(String path) {
        // Выключаем анимацию
        stopAnimation();
        images = null;

        // This load skips the placeholder setup and runs whatever useGlide holds.
        Glide.with(Program.getContext()).load(ImageResolver.getResourceId(path)).into(this);
    }
}
