/*
 * Holds one fixed int id that callers receive as an inlined constant.
 */
package app.res;

public final class MiscResIds {
    public static final int resourceId = 2131230904;
}
