/*
 * Holds three resource ids as fixed int literals instead of reading them from R.
 */
package app.alarm;

/**
 * The values are compile-time constants, so referencing classes inline them.
 */
public final class XmlResIds {

    public static final int settingsCloud = 2132082700;
    public static final int settingsNotification = 2132082702;
    public static final int settingsUser = 2132082703;
}
