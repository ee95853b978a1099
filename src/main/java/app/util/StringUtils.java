/*
 * Locale-aware text helpers and the in-app language switch. The chosen language is kept under
 * "language" in the AppSettings preferences. setLanguage writes it, and applyLanguage pushes it
 * into the default Locale and into the resources of both the application context and the given
 * context. Program calls applyLanguage at start and again for every new activity.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.talvenix.abdominal.Program;

import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Locale;

import app.alarm.AppSettings;

public class StringUtils {
    public static Locale getCurrentLocale() {
        // The first locale of the app context's configuration, which applyLanguage overrides once
        // a language has been chosen.
        return Program.getContext().getResources().getConfiguration().getLocales().get(0);
    }

    public static String format(String format, Object... args) {
        return String.format(getCurrentLocale(), format, args);
    }

    public static String formatNumber(int value) {
        // Formatted in the current locale, which may use its own digits.
        return format("%d", value);
    }

    /** The short name of the week's n-th day (0 is the locale's first day of the week). */
    public static String getWeekDayName(int position) {
        Locale locale = getCurrentLocale();
        int first = Calendar.getInstance(locale).getFirstDayOfWeek();
        // Calendar days run from 1 (Sunday) to 7, and getShortWeekdays is indexed the same way, so
        // the offset wraps. With Monday first (2), position 0 gives (1+0)%7+1 = 2, Monday, and
        // position 6 gives (1+6)%7+1 = 1, Sunday.
        return new DateFormatSymbols(locale).getShortWeekdays()[(first - 1 + position) % 7 + 1];
    }

    /** The language tags that the app offers in its settings. */
    public static String[] getSupportedLanguages() {
        return new String[]{"en", "ru"};
    }

    /** Stores the locale for the next starts, applies it to the app and the activity, then recreates the activity. */
    public static void setLanguage(Activity activity, Locale locale) {
        // Saved as a language tag so that forLanguageTag can rebuild the locale.
        AppSettings.getPreferences().edit().putString("language", locale.toLanguageTag()).apply();
        applyLanguage(activity);
        // Recreation reloads the screen's strings in the new locale.
        activity.recreate();
    }

    /** Applies the language that setLanguage stored, if one was chosen, to the app and the context. */
    public static void applyLanguage(Context context) {
        String tag = AppSettings.getPreferences().getString("language", null);
        // When nothing has been chosen, the device locale stays in force.
        if (tag == null)
            return;
        Locale locale = Locale.forLanguageTag(tag);
        // Also changes the JVM default, which formatting calls that take no locale use.
        Locale.setDefault(locale);
        for (Context each : new Context[]{Program.getContext(), context}) {
            Resources resources = each.getResources();
            // A copy is edited, and it reaches the resources only through updateConfiguration.
            Configuration config = new Configuration(resources.getConfiguration());
            config.setLocale(locale);
            resources.updateConfiguration(config, resources.getDisplayMetrics());
        }
    }
}
