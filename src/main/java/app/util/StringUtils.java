package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.talvenix.abdominal.Program;

import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Locale;

public class StringUtils {
    public static Locale getCurrentLocale() {
        return Program.getContext().getResources().getConfiguration().getLocales().get(0);
    }

    public static String format(String format, Object... args) {
        return String.format(getCurrentLocale(), format, args);
    }

    public static String formatNumber(int value) {
        return format("%d", value);
    }

    /** The short name of the week's n-th day (0 is the locale's first day of the week). */
    public static String getWeekDayName(int position) {
        Locale locale = getCurrentLocale();
        int first = Calendar.getInstance(locale).getFirstDayOfWeek();
        return new DateFormatSymbols(locale).getShortWeekdays()[(first - 1 + position) % 7 + 1];
    }

    /** The language tags that the app offers in its settings. */
    public static String[] getSupportedLanguages() {
        return new String[]{"en", "ru"};
    }

    /** Applies the locale to the app and the activity, then recreates the activity. */
    public static void setLanguage(Activity activity, Locale locale) {
        Locale.setDefault(locale);
        for (Context context : new Context[]{Program.getContext(), activity}) {
            Resources resources = context.getResources();
            Configuration config = new Configuration(resources.getConfiguration());
            config.setLocale(locale);
            resources.updateConfiguration(config, resources.getDisplayMetrics());
        }
        activity.recreate();
    }
}
