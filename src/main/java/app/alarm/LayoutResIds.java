/*
 * Holds one fixed int id, a compile-time constant inlined wherever it is used.
 */
package app.alarm;

public final class LayoutResIds {

    public static final int layoutId = 2130968841;
}
