/*
 * Converts body measures with fixed factors. feetToCentimeters first multiplies by 12 inches, so 6
 * ft gives 72 in, which is 182.88 cm, while toInches returns inches, not feet.
 */
package app.util;

public class UnitConverter {
    private static final float CM_PER_INCH = 2.54f;
    private static final float LB_PER_KG = 2.2046226f;

    public static float feetToCentimeters(float feet) {
        return feet * 12 * CM_PER_INCH;
    }

    public static float toInches(float centimeters) {
        return centimeters / CM_PER_INCH;
    }

    public static float poundsToKilograms(float pounds) {
        return pounds / LB_PER_KG;
    }

    public static float toPounds(float kilograms) {
        return kilograms * LB_PER_KG;
    }
}
