/*
 * The application entry that runs before any screen. It loads the settings, counts the run, starts
 * the cloud client, notes the device country and applies the chosen language, then tracks
 * activities through lifecycle callbacks. The rest of the app reaches the static context and
 * current activity through getContext and getCurrentContext, so both are set only once onCreate
 * has run.
 */
package com.talvenix.abdominal;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.lang.ref.WeakReference;
import java.util.Locale;

import app.alarm.AppSettings;
import app.parse.ParseUtils;
import app.util.StringUtils;

/**
 * The application: sets up the settings and the cloud client, and keeps the app context and the current activity.
 */
public class Program extends Application {
    /**
     * The application context, set once in onCreate and null before that.
     */
    private static Context context;
    /**
     * Held weakly, so tracking the current screen never keeps a destroyed activity in memory.
     */
    private static WeakReference<Activity> currentActivity = new WeakReference<>(null);
    /**
     * True when the default locale's country at start is "RU".
     */
    public static boolean inRussia;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        // The settings come first, because the run count and the language read them.
        AppSettings.init(this);
        AppSettings.incrementAppRunCount();
        ParseUtils.init(this, getPackageName());
        // Read before applyLanguage replaces the default locale; afterwards the country would come
        // from the chosen language tag instead of the device.
        inRussia = "RU".equals(Locale.getDefault().getCountry());
        StringUtils.applyLanguage(this);
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle state) {
                // The resources of each new activity get the chosen language too.
                StringUtils.applyLanguage(activity);
                currentActivity = new WeakReference<>(activity);
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // A resumed activity becomes current again when the user returns to it from
                // another screen.
                currentActivity = new WeakReference<>(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Cleared only when the destroyed activity is still current, so a newer screen
                // that has already resumed is kept.
                if (currentActivity.get() == activity) currentActivity = new WeakReference<>(null);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle state) {
            }
        });
    }

    public static Context getContext() {
        return context;
    }

    /** The activity on screen, or null. */
    public static Activity getCurrentContext() {
        return currentActivity.get();
    }

    public static void broadcast(Intent intent) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public static String getQuantityString(int id, int quantity) {
        // The quantity is passed twice: once to pick the plural form and once to fill the string's
        // format argument, so a form such as "%d days" becomes "3 days".
        return context.getResources().getQuantityString(id, quantity, quantity);
    }

    public static int dpToPx(float dp) {
        // Rounds dp times the screen density: 16 dp at density 2.0 gives 32 px.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static boolean isVoiceEnabled() {
        return AppSettings.isVoiceEnabled();
    }

    /** Offers the app's link to share. */
    public static void share() {
        Activity activity = getCurrentContext();
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.share_link));
        Intent chooser = Intent.createChooser(send, context.getString(R.string.share));
        // The chooser opens from the screen on top when there is one; otherwise the app context
        // needs FLAG_ACTIVITY_NEW_TASK.
        if (activity != null) {
            activity.startActivity(chooser);
        } else {
            context.startActivity(chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
