package app.alarm;

import com.talvenix.abdominal.R;

/**
 * The view ids that the shared screens name, read from R.
 */
public final class AppIds {
    public static final int loginInput = R.id.login_input;
    public static final int passwordInput = R.id.password_input;
}
