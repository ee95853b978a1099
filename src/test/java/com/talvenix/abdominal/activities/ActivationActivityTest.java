/*
 * Drives ActivationActivity's activate button in two states. Without a stored purchase, a toast
 * appears and the app stays locked. With a paid purchase written to parse-db.json in the app's
 * files directory and its user logged in, a local broadcast is sent, the activity finishes with
 * RESULT_OK and ContextUtils reports it activated. storePaidPurchaseAndLogIn is public and static
 * so other tests can set up the activated state the same way.
 */
package com.talvenix.abdominal.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.*;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.talvenix.abdominal.R;

import org.json.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import app.activation.ContextUtils;
import app.parse.ParseUtils;

@RunWith(RobolectricTestRunner.class)
public class ActivationActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private ActivationActivity activate() {
        ActivationActivity activity = Robolectric.buildActivity(ActivationActivity.class).setup().get();
        // The click is followed by idling so the activation work posted to the main looper
        // finishes before the assertions.
        activity.findViewById(R.id.activate).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The test's own call stores a signed-in user's paid purchase in the stand-in's database. */
    public static void storePaidPurchaseAndLogIn(Context context) throws Exception {
        String pkg = context.getPackageName();
        // The purchase row points at the user through its objectId u1 and names the app's package
        // as both appId and purchaseId.
        JSONObject db = new JSONObject()
                .put("users", new JSONArray().put(new JSONObject().put("objectId", "u1").put("username", "tester").put("password", "secret")))
                .put("purchases", new JSONArray().put(new JSONObject().put("user", "u1").put("appId", pkg).put("purchaseId", pkg).put("paid", true)));
        // The database file is written before the login call and before activation reads it.
        Files.write(new File(context.getFilesDir(), "parse-db.json").toPath(), db.toString().getBytes());
        ParseUtils.loginWithCredentials("username", Map.of("username", "tester", "password", "secret"));
    }

    @Test
    public void withoutAPurchasePaymentIsNotAvailableAndTheAppStaysLocked() {
        ActivationActivity activity = activate();
        assertEquals(context.getString(R.string.payment_not_available), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertFalse(ContextUtils.isActivated(context));
    }

    @Test
    public void aPurchaseStoredForTheUserActivatesAndClosesWithOk() throws Exception {
        storePaidPurchaseAndLogIn(context);
        // One-element array so the anonymous receiver can set a flag captured from the method.
        boolean[] told = {false};
        // The receiver is registered before activation so the "app.activated" broadcast is not
        // missed. LocalBroadcastManager delivers through the main looper, which activate() idles.
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            public void onReceive(Context c, Intent i) { told[0] = true; }
        }, new IntentFilter("app.activated"));

        ActivationActivity activity = activate();
        assertTrue(told[0]);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(ContextUtils.isActivated(context));
    }
}
