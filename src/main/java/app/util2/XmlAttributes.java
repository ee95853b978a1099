/*
 * Reads an attribute with no namespace from the parser's current element and converts it to a
 * boolean or an int. A missing or empty value gives the caller's default.
 */
package app.util2;

import android.text.TextUtils;

import org.xmlpull.v1.XmlPullParser;

public class XmlAttributes {
    public static boolean getBooleanAttribute(XmlPullParser xml, String name, boolean defaultValue) {
        String value = xml.getAttributeValue(null, name);
        if (TextUtils.isEmpty(value)) {
            return defaultValue;
        }

        try {
            // Boolean.parseBoolean does not throw. Any text other than a case-insensitive "true",
            // such as "yes", gives false rather than the default.
            return Boolean.parseBoolean(value);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return defaultValue;
    }

    public static Integer getIntAttribute(XmlPullParser xml, String name, int defaultValue) {
        String value = xml.getAttributeValue(null, name);
        if (TextUtils.isEmpty(value)) {
            return defaultValue;
        }

        try {
            // Text like "12a", or a number outside the int range, throws here. The stack trace is
            // printed and the default is returned.
            return Integer.parseInt(value);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return defaultValue;
    }
}
