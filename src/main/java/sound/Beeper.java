/*
 * A static front for SoundUtils: prepare calls its init, and the two signals play different
 * ToneGenerator tones with lengths of 150 and 600.
 */
package sound;

import android.media.ToneGenerator;

import app.util.SoundUtils;

/**
 * The timer signals: a short beep for each of the last seconds, a long one when a timer ends.
 */
public class Beeper {
    public static void prepare() {
        SoundUtils.init();
    }

    public static void beep() {
        SoundUtils.playTone(ToneGenerator.TONE_PROP_BEEP, 150);
    }

    /** The signal that a timer has run out. */
    public static void longBeep() {
        SoundUtils.playTone(ToneGenerator.TONE_CDMA_ABBR_ALERT, 600);
    }
}
