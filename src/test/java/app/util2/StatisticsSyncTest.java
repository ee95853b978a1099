/*
 * Tests of StatisticsSync and the account actions against a JSON file in the app's files
 * directory. The Parse calls read and write that file, as the reads after each operation show.
 * setUp writes users, Statistics and CloudData to it, initialises ParseUtils, clears the sync
 * throttle and logs the test user in. The tests then check both sides after a full sync, a merge
 * with nothing new, deleting the account, a Google sign-in at start, and the debug toolbar login.
 * Helpers compare sorted record dates per owner, so only dates matter for records.
 */
package app.util2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.os.Looper;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.preference.PreferenceFragmentCompat;

import com.google.android.gms.auth.api.signin.GoogleSignInActivity;
import com.talvenix.abdominal.activities.MainActivity;
import com.talvenix.abdominal.activities.SettingsActivityTest;
import com.talvenix.sportsprofile.fragments.settings.SettingsCloudFragment;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.alarm.AppIds;
import app.alarm.AppSettings;
import app.parse.ParseUtils;
import app.styleable.AppPrefs;
import app.styleable.ExerciseItem;

@RunWith(RobolectricTestRunner.class)
public class StatisticsSyncTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Must be written before ParseUtils.init so that init sees the data.
     */
    private final File database = new File(context.getFilesDir(), "parse-db.json");

    /**
     * Parse's pointer form for a _User, used to give records and cloud values an owner.
     */
    static JSONObject pointer(String userId) throws Exception {
        return new JSONObject().put("__type", "Pointer").put("className", "_User").put("objectId", userId);
    }

    /**
     * Every field of the record is fixed except its id, owner and date; date is the only field
     * cloudDates compares.
     */
    static JSONObject record(String id, String userId, long date) throws Exception {
        return new JSONObject().put("objectId", id).put("app", "com.talvenix.abdominal").put("user", pointer(userId))
                .put("data", new JSONObject().put("date", date).put("day", 1).put("workoutId", "abs_daily")
                        .put("exercises", new JSONArray()).put("duration", 60));
    }

    /** The stand-in server's data: the test user's records of dates 1000 and 2000, its weight, and another user's record. */
    @Before
    public void setUp() throws Exception {
        // The test user's only CloudData row, holding a weight. The sync test expects it updated
        // in place, so there is still one row afterwards.
        JSONObject values = new JSONObject().put("objectId", "c1").put("app", "com.talvenix.abdominal")
                .put("user", pointer("u1")).put("values", new JSONObject().put("weight", 70.0));
        JSONObject db = new JSONObject()
                .put("users", new JSONArray().put(new JSONObject().put("objectId", "u1").put("username", "tester").put("password", "secret")))
                .put("objects", new JSONObject()
                        .put("Statistics", new JSONArray().put(record("s1", "u1", 1000)).put(record("s2", "u1", 2000)).put(record("s3", "u2", 5000)))
                        .put("CloudData", new JSONArray().put(values)));
        Files.write(database.toPath(), db.toString().getBytes(StandardCharsets.UTF_8));
        ParseUtils.init(context, context.getPackageName());
        // Past the throttle of any earlier sync in this process.
        ReflectionHelpers.setStaticField(StatisticsSync.class, "lastSyncTime", 0L);
        // Zeroing lastSyncTime and moving the clock forward an hour both keep the throttle from
        // skipping this test's sync.
        ShadowSystemClock.advanceBy(Duration.ofHours(1));
        Map<String, String> credentials = new HashMap<>();
        credentials.put("username", "tester");
        credentials.put("password", "secret");
        // Logs in as the user the file lists, and idles so the login completes before isLoggedIn
        // is asserted.
        ParseUtils.loginWithCredentials("username", credentials);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ParseUtils.isLoggedIn());
    }

    /**
     * Collects the data dates of the Statistics rows whose owner pointer matches the given id,
     * sorted ascending by natural order; for u1 after setUp that gives [1000, 2000].
     */
    static List<Long> cloudDates(JSONObject db, String userId) {
        List<Long> dates = new ArrayList<>();
        JSONArray records = db.optJSONObject("objects").optJSONArray("Statistics");
        for (int i = 0; i < records.length(); i++) {
            JSONObject r = records.optJSONObject(i);
            if (userId.equals(r.optJSONObject("user").optString("objectId"))) dates.add(r.optJSONObject("data").optLong("date"));
        }
        dates.sort(null);
        return dates;
    }

    /**
     * Builds records with only a date set and appends them to the local statistics.
     */
    private static void storeLocalRecords(long... dates) {
        List<ExerciseItem> records = new ArrayList<>();
        for (long date : dates) {
            ExerciseItem record = new ExerciseItem();
            record.date = date;
            records.add(record);
        }
        AppPrefs.appendStatistics(records);
    }

    private JSONObject readDatabase() throws Exception {
        return new JSONObject(new String(Files.readAllBytes(database.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void syncLeavesTheUnionOfRecordsAndValuesOnBothSides() throws Exception {
        // Local 2000 and 3000 against cloud 1000 and 2000 should give 1000, 2000 and 3000 on both
        // sides. The shared 2000 must not be doubled, and u2's 5000 is neither changed nor copied
        // down.
        storeLocalRecords(2000, 3000);
        AppSettings.setHeight(1.8f);
        boolean[] updated = {false};
        // The receiver is registered before the sync so the "statistics.updated" broadcast is
        // caught.
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                updated[0] = true;
            }
        }, new IntentFilter("statistics.updated"));

        StatisticsSync.sync();
        shadowOf(Looper.getMainLooper()).idle();

        List<Long> local = new ArrayList<>();
        for (ExerciseItem item : AppPrefs.getStatistics()) local.add(item.date);
        assertEquals(Arrays.asList(1000L, 2000L, 3000L), local);
        JSONObject db = readDatabase();
        assertEquals(Arrays.asList(1000L, 2000L, 3000L), cloudDates(db, "u1"));
        assertEquals(Arrays.asList(5000L), cloudDates(db, "u2"));
        assertTrue(updated[0]);
        // The cloud's weight came down, the local height went up.
        assertEquals(70f, AppSettings.getWeight(), 0.001f);
        JSONObject cloudValues = db.optJSONObject("objects").optJSONArray("CloudData").optJSONObject(0).optJSONObject("values");
        assertEquals(1.8, cloudValues.optDouble("height"), 0.001);
        assertEquals(1, db.optJSONObject("objects").optJSONArray("CloudData").length());
        // A finished sync records a non-zero last sync time.
        assertTrue(ParseUtils.getLastSyncTime() > 0);
    }

    @Test
    public void aSyncWithNothingNewChangesNothingLocally() throws Exception {
        storeLocalRecords(1000, 2000);

        // When both sides already match, mergeStatistics's task result is false and neither side
        // changes.
        assertFalse(StatisticsSync.mergeStatistics().getResult());
        assertEquals(2, AppPrefs.getStatistics().size());
        assertEquals(Arrays.asList(1000L, 2000L), cloudDates(readDatabase(), "u1"));
    }

    @Test
    public void deletingTheAccountRemovesItsRecordsAndLogsOut() throws Exception {
        PreferenceFragmentCompat page = (PreferenceFragmentCompat) SettingsActivityTest.open(null, SettingsCloudFragment.class);
        assertTrue(page.findPreference("dummy_remove_account").isVisible());
        // The remove-account preference is shown only for a logged-in non-test user; its confirm
        // dialog must be accepted before anything is deleted.
        page.findPreference("dummy_remove_account").performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        JSONObject db = readDatabase();
        // Only u1's records and the user row are removed; u2's record stays, and the app logs out
        // and turns cloud sync off.
        assertTrue(cloudDates(db, "u1").isEmpty());
        assertEquals(Arrays.asList(5000L), cloudDates(db, "u2"));
        assertEquals(0, db.optJSONArray("users").length());
        assertFalse(ParseUtils.isLoggedIn());
        assertFalse(AppSettings.isSyncCloud());
    }

    @Test
    public void theStartSignsANewGoogleUserInAndSyncs() throws Exception {
        // With no user logged in, starting MainActivity starts Google sign-in for a result.
        ParseUtils.logOut();
        storeLocalRecords(3000);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult signIn = shadowOf(main).getNextStartedActivityForResult();
        GoogleSignInActivity screen = Robolectric.buildActivity(GoogleSignInActivity.class, signIn.intent).setup().get();
        ViewGroup form = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        ((TextView) form.getChildAt(0)).setText("ann@example.com");
        form.getChildAt(1).performClick();
        // The result goes back through MainActivity, which creates a second user and uploads the
        // local 3000 record under it.
        shadowOf(main).receiveResult(signIn.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(ParseUtils.isLoggedIn());
        JSONObject db = readDatabase();
        assertEquals(2, db.optJSONArray("users").length());
        String newUser = db.optJSONArray("users").optJSONObject(1).optString("objectId");
        assertEquals(Arrays.asList(3000L), cloudDates(db, newUser));
    }

    @Test
    public void sevenToolbarTapsInADebugBuildLogTheTestAccountIn() throws Exception {
        // Sets the debuggable flag on the app info, because the toolbar taps open the login only
        // in debug builds.
        context.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        PreferenceFragmentCompat page = (PreferenceFragmentCompat) SettingsActivityTest.open(null, SettingsCloudFragment.class);
        View toolbar = page.getActivity().findViewById(AppIds.toolbar);
        for (int i = 0; i < 6; i++) toolbar.performClick();
        // After six taps there is no AlertDialog; a null latest dialog also fails instanceof, so
        // this holds whether or not any dialog was shown.
        assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);
        toolbar.performClick();

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(AppIds.loginInput)).setText("tester");
        ((TextView) dialog.findViewById(AppIds.passwordInput)).setText("secret");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Logging in from this dialog makes the user a test user, which shows the test-user
        // preference and hides remove-account.
        assertTrue(AppSettings.isTestUser());
        assertTrue(ParseUtils.isLoggedIn());
        assertTrue(page.findPreference("dummy_test_user").isVisible());
        assertFalse(page.findPreference("dummy_remove_account").isVisible());
    }
}
