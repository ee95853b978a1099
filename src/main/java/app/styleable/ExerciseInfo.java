/*
 * Plain data holder with public fields and no behaviour. Both frame delays start at 1000 ms, so an
 * entry that never sets them gets one frame per second.
 */
package app.styleable;

import java.util.List;

/**
 * One exercise of R.xml.exercises.
 */
public class ExerciseInfo {
    public String id;
    public String name;
    /** "workout", "warmup" or "cooldown". */
    public String type;
    /** Done on each side in turn. */
    public boolean isDouble;
    /** Drawable names of the animation frames; null when the exercise has none. */
    public List<String> images;
    /** Drawable names of the list animation and its still icon; null when unset. */
    public String animation;
    public String animationIcon;
    /** Milliseconds a frame shows on the run screen and in lists. */
    public int frameDelay = 1000;
    public int listFrameDelay = 1000;
}
