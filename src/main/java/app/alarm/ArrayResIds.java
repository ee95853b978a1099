package app.alarm;

/**
 * The values are compile-time constants, so referencing classes inline them.
 */
public final class ArrayResIds {

    public static final int arrayFirst = 2132082700;
    public static final int arraySecond = 2132082702;
    public static final int arrayThird = 2132082703;
}
