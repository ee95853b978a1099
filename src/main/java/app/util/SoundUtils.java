/*
 * Holds one shared ToneGenerator that init builds lazily. updateVolume rebuilds it, because a
 * ToneGenerator's volume is fixed when it is constructed, and playTone makes sure it exists before
 * each beep. All three methods are synchronized, so a rebuild never overlaps a beep.
 */
package app.util;

import android.media.AudioManager;
import android.media.ToneGenerator;

import app.alarm.AppSettings;

/**
 * The tone source of the timer beeps: a ToneGenerator at the volume of AppSettings.getBeepVolume.
 */
public class SoundUtils {
    private static ToneGenerator generator;

    /** Creates the tone source once, at the stored volume. */
    public static synchronized void init() {
        if (generator != null)
            return;
        try {
            // The stored volume scales ToneGenerator.MAX_VOLUME (100), so a volume of 0.5 gives
            // 50.
            generator = new ToneGenerator(AudioManager.STREAM_MUSIC, Math.round(AppSettings.getBeepVolume() * ToneGenerator.MAX_VOLUME));
        } catch (RuntimeException e) {
            // No audio here: the beeps stay silent.
            e.printStackTrace();
        }
    }

    /** Takes a changed beep volume: the tone source is made again at it. */
    public static synchronized void updateVolume() {
        if (generator != null) {
            // The old generator's native resources are freed before a new one is made.
            generator.release();
            generator = null;
        }
        init();
    }

    /** Plays the tone for durationMs; a zero volume plays nothing. */
    public static synchronized void playTone(int toneType, int durationMs) {
        // Creation is tried again on every call while it keeps failing, so audio that becomes
        // available later is picked up.
        init();
        // Checked here too, because a generator at zero volume is still created.
        if (generator != null && AppSettings.getBeepVolume() > 0)
            generator.startTone(toneType, durationMs);
    }
}
