/*
 * Tests of SignInManager.connect. The callback supplies the Google options and records the sign-in
 * type and params in the test's fields, which each test checks after the flow. With the test-user
 * flag set, connect shows a login and password dialog. Otherwise it first tries a silent Google
 * sign-in; when that fails it starts the Google screen for a result, which must be passed back
 * through onActivityResult. Once an account has signed in, a later connect completes silently.
 */
package app.ui2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.auth.api.signin.GoogleSignInActivity;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;

import app.alarm.AppIds;
import app.alarm.AppSettings;
import app.parse.ParseUtils;

/**
 * Each test builds its own activity and SignInManager; only AppSettings and the kept Google
 * account carry from one connect to the next.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInManagerTest {
    /**
     * Written only by the callback. The Google test resets it to null to prove that the second
     * connect called back again.
     */
    private String type;
    private Map<String, String> params;

    private final SignInManager.SignInCallback callback = new SignInManager.SignInCallback() {
        @Override
        public GoogleSignInOptions getOptions() {
            // Asks for an ID token and the email, which is why the Google flow's params carry an
            // id_token.
            return new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestIdToken("client").requestEmail().build();
        }

        @Override
        public void onSignIn(String type, Map<String, String> params) {
            SignInManagerTest.this.type = type;
            SignInManagerTest.this.params = params;
        }
    };

    @Test
    public void theTestAccountSignsInWithTheDialogsLoginAndPassword() {
        // The test-user flag makes connect show the credentials dialog instead of starting Google
        // sign-in.
        AppSettings.setTestUser(true);
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // ParseUtils is initialised before connect.
        ParseUtils.init(activity, "abdominal");
        new SignInManager().connect(activity, callback);

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(AppIds.loginInput)).setText("tester");
        ((TextView) dialog.findViewById(AppIds.passwordInput)).setText("secret");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        // The dialog reports the sign-in type "username", with the entered values as params.
        assertEquals("username", type);
        assertEquals("tester", params.get("username"));
        assertEquals("secret", params.get("password"));
        // The entered login is also kept as the test user's name.
        assertEquals("tester", AppSettings.getTestUserName());
    }

    @Test
    public void googleSignsInThroughTheStandInScreenThenSilently() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SignInManager manager = new SignInManager();
        manager.connect(activity, callback);
        shadowOf(Looper.getMainLooper()).idle(); // the silent sign-in fails with status 4

        // The failed silent attempt started the Google screen for a result, and the screen is
        // built from that exact intent.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        GoogleSignInActivity screen = Robolectric.buildActivity(GoogleSignInActivity.class, started.intent).setup().get();
        // The form is the content view's first child: child 0 is the email field and child 1 is
        // the submit button.
        ViewGroup form = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        ((TextView) form.getChildAt(0)).setText("ann@example.com");
        form.getChildAt(1).performClick();
        // A plain Activity does not forward results to the manager, so the screen's result is
        // handed to onActivityResult directly.
        manager.onActivityResult(started.requestCode, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());

        // The expected id is the name-based (MD5, version 3) UUID of the entered email's UTF-8
        // bytes.
        String id = UUID.nameUUIDFromBytes("ann@example.com".getBytes(StandardCharsets.UTF_8)).toString();
        assertEquals("google", type);
        assertEquals(id, params.get("id"));
        String idToken = params.get("id_token");
        assertNotNull(idToken);

        // The kept account signs in silently next time.
        type = null;
        // A new manager receives the same id and token without showing any screen.
        new SignInManager().connect(activity, callback);
        assertEquals("google", type);
        assertEquals(id, params.get("id"));
        assertEquals(idToken, params.get("id_token"));
    }
}
