/*
 * Holds two fixed int ids; since callers inline them, changing one means recompiling those
 * callers.
 */
package app.alarm;

public final class StringResIds {

    public static final int stringFirst = 2131755008;
    public static final int stringSecond = 2131755014;
}
