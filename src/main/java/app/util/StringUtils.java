package app.util;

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
}
