/*
 * Adds frame-by-frame playback on the main thread to the app's AnimatedImageView. setFrames shows
 * the first frame at once. showNextFrame then reposts itself through frameHandler while there is
 * more than one frame, the view is attached and playback is not paused. pause, start, attach and
 * detach cancel or repost the same nextFrame runnable, and each repost first removes the pending
 * one. setAnimation and setImageResource end frame playback before showing a single picture.
 */
package com.talvenix.sportsprofile.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;

import com.bumptech.glide.Glide;
import com.talvenix.abdominal.Program;
import com.talvenix.abdominal.utils.ImageResolver;

import java.util.List;

import app.styleable.ExerciseInfo;

/**
 * An exercise picture: its frames shown in turn at the exercise's own frame delay, or its
 * animation drawable.
 */
public class AnimatedImageView extends com.talvenix.abdominal.ui.AnimatedImageView {
    private final Handler frameHandler = new Handler(Looper.getMainLooper());
    private final Runnable nextFrame = new Runnable() {
        @Override
        public void run() {
            showNextFrame();
        }
    };

    private List<String> frames;
    /**
     * Also used whenever setFrames is given a delay of zero or less.
     */
    private int frameDelay = 1000;
    /**
     * Keeps growing; showNextFrame takes it modulo the frame count, so with 3 frames an index of 4
     * shows frame 1.
     */
    private int frameIndex;
    /**
     * Set only by pause and cleared only by start; setFrames leaves it alone, so frames given
     * while paused show only their first frame until start.
     */
    private boolean framesPaused;

    public AnimatedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the frames one after another, each for delayMs; none clears the picture. */
    public void setFrames(List<String> names, int delayMs) {
        stopFrames();
        frames = names;
        frameDelay = delayMs > 0 ? delayMs : 1000;
        frameIndex = 0;
        if (names == null || names.isEmpty()) {
            frames = null;
            // Cancels any Glide request tied to this view, so it cannot put a picture back after
            // the view is cleared.
            Glide.with(Program.getContext()).clear(this);
            setImageDrawable(null);
            return;
        }
        showNextFrame();
    }

    /** The exercise's animation when it has one, else its frames at the list's frame delay. */
    public void setImages(ExerciseInfo info) {
        if (info.animation != null)
            setAnimation(info.animation, info.animationIcon);
        else
            setFrames(info.images, info.listFrameDelay);
    }

    /** Shows the animation drawable; without one, its still icon. */
    public void setAnimation(String animation, String icon) {
        stopFrames();
        // With no frames, start and onAttachedToWindow no longer resume the old list.
        frames = null;
        if (animation != null)
            setWebp(animation);
        else if (icon != null)
            super.setImageResource(ImageResolver.getResourceId(icon));
    }

    /** Runs the frames again after pause. */
    public void start() {
        framesPaused = false;
        frameHandler.removeCallbacks(nextFrame);
        // A single frame is a still picture, so nothing is scheduled.
        if (frames != null && frames.size() > 1)
            frameHandler.postDelayed(nextFrame, frameDelay);
    }

    @Override
    public void pause() {
        super.pause();
        framesPaused = true;
        frameHandler.removeCallbacks(nextFrame);
    }

    @Override
    public void setImageResource(int id) {
        // A still picture ends the frames.
        stopFrames();
        frames = null;
        super.setImageResource(id);
    }

    private void stopFrames() {
        frameHandler.removeCallbacks(nextFrame);
    }

    private void showNextFrame() {
        if (frames == null)
            return;
        // Calls the superclass directly, because this class's setImageResource override would end
        // the playback it is driving.
        super.setImageResource(ImageResolver.getResourceId(frames.get(frameIndex % frames.size())));
        frameIndex++;
        // Stepping stops while the view is detached; onAttachedToWindow restarts it after one
        // delay.
        if (frames.size() > 1 && !framesPaused && isAttachedToWindow())
            frameHandler.postDelayed(nextFrame, frameDelay);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Unlike start, this does not check the frame count; with one frame, the posted step shows
        // the same frame again and then stops.
        if (frames != null && !framesPaused) {
            frameHandler.removeCallbacks(nextFrame);
            frameHandler.postDelayed(nextFrame, frameDelay);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // The pending step is removed so that frames do not advance while the view is off screen.
        stopFrames();
        super.onDetachedFromWindow();
    }
}
