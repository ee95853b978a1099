/*
 * Copies view ids from the generated R class into plain static fields, so shared screen code can
 * name them through this one class. Each field is a direct copy of one R.id entry, so if a view id
 * is removed from the layouts, compilation fails here first.
 */
package app.alarm;

import com.talvenix.abdominal.R;

/**
 * The view ids that the shared screens name, read from R.
 */
public final class AppIds {
    // settings
    public static final int toolbar = R.id.toolbar;
    public static final int fragmentContainer = R.id.fragmentContainer;
    public static final int webView = R.id.webView;
    public static final int list = R.id.list;
    public static final int name = R.id.name;
    public static final int checked = R.id.checked;
    public static final int units = R.id.units;
    public static final int unitCm = R.id.unitCm;
    public static final int unitFt = R.id.unitFt;
    public static final int unitKg = R.id.unitKg;
    public static final int unitLb = R.id.unitLb;
    public static final int centimeters = R.id.centimeters;
    public static final int feetAndInches = R.id.feetAndInches;
    public static final int feet = R.id.feet;
    public static final int inches = R.id.inches;
    public static final int weight = R.id.weight;
    /**
     * These two map to the snake_case ids login_input and password_input, while the other fields
     * match their R names exactly.
     */
    public static final int loginInput = R.id.login_input;
    public static final int passwordInput = R.id.password_input;
    // promo banner
    public static final int icon = R.id.icon;
    public static final int title = R.id.title;
    public static final int subtitle = R.id.subtitle;
}
