package app.alarm;

import com.talvenix.abdominal.R;

/**
 * The layouts that the shared screens name, read from R.
 */
public final class AppLayouts {
    public static final int testAccountDialog = R.layout.dialog_test_account;
}
