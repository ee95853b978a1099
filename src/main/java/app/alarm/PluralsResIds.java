/*
 * Holds two fixed int ids, kept as compile-time constants that callers inline.
 */
package app.alarm;

public final class PluralsResIds {
    public static final int pluralFirst = 2131820544;
    public static final int pluralSecond = 2131820545;
}
