/*
 * Holds one TextToSpeech engine in static fields. setVoice creates the engine, which initialises
 * asynchronously, or shuts it down. showMessage schedules a prompt on the main thread, and speak
 * either says it at once or parks it in pending until onInit marks the engine ready.
 */
package app.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.speech.tts.TextToSpeech;

import com.talvenix.abdominal.Program;

/**
 * Speaks the workout prompts through TextToSpeech while the voice setting is on.
 */
public class MessageUtils {
    private static TextToSpeech tts;
    /**
     * Set only by a successful onInit; speak must not use the engine before then.
     */
    private static boolean ready;
    // The prompt that came before the engine was ready; spoken once it is.
    private static String pending;

    /** Starts the speech engine when enabled, shuts it down when not. */
    public static void setVoice(Context context, boolean enabled) {
        if (enabled) {
            if (tts == null) {
                ready = false;
                // The application context keeps the long-lived engine from holding on to an
                // activity.
                tts = new TextToSpeech(context.getApplicationContext(), new TextToSpeech.OnInitListener() {
                    @Override
                    public void onInit(int status) {
                        // The engine may be shut down, with tts set to null, before its init
                        // finishes. A failed init leaves ready false, so prompts only replace one
                        // another in pending.
                        if (status != TextToSpeech.SUCCESS || tts == null)
                            return;
                        // Speaks in the app's chosen locale, which may differ from the device's.
                        tts.setLanguage(StringUtils.getCurrentLocale());
                        ready = true;
                        if (pending != null) {
                            speak(pending);
                            pending = null;
                        }
                    }
                });
            }
        } else if (tts != null) {
            tts.shutdown();
            tts = null;
            ready = false;
            pending = null;
        }
    }

    /** Speaks the text after delayMs, when the voice setting is on; a new prompt cuts off the one before. */
    public static void showMessage(final String text, int delayMs) {
        if (!Program.isVoiceEnabled())
            return;
        // Creates the engine on the first prompt, so a voice turned on later still works.
        setVoice(Program.getContext(), true);
        // Posting to the main looper lets showMessage be called from any thread; the delay counts
        // from this call.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // The setting is read again when the delay ends, so turning the voice off in
                // between silences the prompt.
                if (Program.isVoiceEnabled())
                    speak(text);
            }
        }, delayMs);
    }

    private static void speak(String text) {
        if (tts == null)
            return;
        if (!ready) {
            // Overwrites any earlier waiting prompt, so only the latest one is spoken after init.
            pending = text;
            return;
        }
        tts.speak(text, TextToSpeech.QUEUE_FLUSH, null, "prompt");
    }
}
