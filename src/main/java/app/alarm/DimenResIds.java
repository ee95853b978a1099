/*
 * Holds four fixed int ids as compile-time constants, which javac copies into each class that uses
 * them.
 */
package app.alarm;

public final class DimenResIds {

    public static final int dimenFirst = 2131166077;
    public static final int dimenSecond = 2131166083;
    public static final int dimenThird = 2131166084;
    public static final int dimenFourth = 2131166090;
}
