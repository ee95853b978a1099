package app.alarm;

import com.talvenix.abdominal.R;

/**
 * The strings that the shared screens name, read from R.
 */
public final class AppStrings {
}
