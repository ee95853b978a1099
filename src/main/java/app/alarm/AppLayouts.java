package app.alarm;

import com.talvenix.abdominal.R;

/**
 * The layouts that the shared screens name, read from R.
 */
public final class AppLayouts {
}
