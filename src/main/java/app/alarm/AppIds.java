package app.alarm;

import com.talvenix.abdominal.R;

/**
 * The view ids that the shared screens name, read from R.
 */
public final class AppIds {
}
