package attrs;

import com.talvenix.abdominal.R;

/**
 * The styleables that the views name, read from R.
 */
public final class Styleables {
    /** TimerView's attrs, in ascending id order: back colour, fore colour, paint style, stroke width. */
    public static final int[] timerView = R.styleable.TimerView;
}
