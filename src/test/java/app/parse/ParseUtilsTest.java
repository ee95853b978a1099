/*
 * Robolectric tests of ParseUtils against a JSON database file in the app's files directory. setUp
 * writes two users and one Statistics record owned by the second user, then calls ParseUtils.init.
 * Each test logs in through logIn, which runs the main looper until the login task is done. The
 * tests then check login, paging past 1001 records, purchase activation and account deletion, some
 * by reading the file back.
 */
package app.parse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.activation.ContextUtils;
import bolts.Task;

@RunWith(RobolectricTestRunner.class)
public class ParseUtilsTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Rewritten by every setUp, so no test sees another's writes; read and write use it to check
     * what the calls changed.
     */
    private final File database = new File(context.getFilesDir(), "parse-db.json");

    /** The stand-in server's database as its keeper set it up: two users, one record of the other user. */
    @Before
    public void setUp() throws Exception {
        // Owned by u2, not by the user the tests log in as, so the deletion test can require that
        // it survives.
        JSONObject otherRecord = new JSONObject().put("objectId", "s1").put("app", "abdominal")
                .put("user", new JSONObject().put("__type", "Pointer").put("className", "_User").put("objectId", "u2"));
        write(new JSONObject()
                .put("users", new JSONArray()
                        .put(new JSONObject().put("objectId", "u1").put("username", "tester").put("password", "secret"))
                        .put(new JSONObject().put("objectId", "u2").put("username", "other").put("password", "other")))
                .put("objects", new JSONObject().put("Statistics", new JSONArray().put(otherRecord))));
        // Runs after the write, so each test starts from the data just written.
        ParseUtils.init(context, "abdominal");
    }

    private void write(JSONObject db) throws Exception {
        Files.write(database.toPath(), db.toString().getBytes(StandardCharsets.UTF_8));
    }

    private JSONObject read() throws Exception {
        return new JSONObject(new String(Files.readAllBytes(database.toPath()), StandardCharsets.UTF_8));
    }

    /**
     * Always logs in as "tester", the user u1, with only the password varying.
     */
    private static Task<ParseUser> logIn(String password) {
        Map<String, String> credentials = new HashMap<>();
        credentials.put("username", "tester");
        credentials.put("password", password);
        Task<ParseUser> task = ParseUtils.loginWithCredentials("username", credentials);
        // Robolectric's paused main looper runs posted work only when idled, so this lets the
        // login finish before isCompleted is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(task.isCompleted());
        return task;
    }

    @Test
    public void logsInWithTheStoredUserAndPassword() {
        assertFalse(ParseUtils.isLoggedIn());
        assertEquals("u1", logIn("secret").getResult().getObjectId());
        assertTrue(ParseUtils.isLoggedIn());
    }

    @Test
    public void aWrongPasswordFails() {
        Task<ParseUser> task = logIn("wrong");
        // The error must be a ParseException with OBJECT_NOT_FOUND, and no user may be left logged
        // in.
        assertEquals(ParseException.OBJECT_NOT_FOUND, ((ParseException) task.getError()).getCode());
        assertFalse(ParseUtils.isLoggedIn());
    }

    @Test
    public void findAllPagesThroughMoreThanOnePage() throws Exception {
        logIn("secret");
        List<ParseStatistics> records = new ArrayList<>();
        // One more than a page of 1000, so findAll has to make at least two requests.
        for (int i = 0; i < 1001; i++) {
            ParseStatistics record = ParseObject.create(ParseStatistics.class);
            record.setUser(ParseUser.getCurrentUser());
            record.setApp(ParseUtils.getAppKey());
            record.setData(new JSONObject().put("date", i));
            records.add(record);
        }
        assertFalse(ParseObject.saveAllInBackground(records).isFaulted());

        ParseQuery<ParseStatistics> query = ParseQuery.getQuery(ParseStatistics.class)
                .whereEqualTo("user", ParseUser.getCurrentUser()).whereEqualTo("app", "abdominal");
        List<ParseStatistics> found = ParseUtils.findAll(query).getResult();
        assertEquals(1001, found.size());
        // The record saved last, with date 1000, must sit at index 1000, so nothing may be
        // dropped, repeated or reordered across the page boundary.
        assertEquals(1000, found.get(1000).getData().getLong("date"));
    }

    @Test
    public void onlyAStoredPaidPurchaseActivates() throws Exception {
        logIn("secret");
        String appId = context.getPackageName();
        // Before any purchase is stored, the fetch answers false and the context stays
        // unactivated.
        assertFalse(ParseUtils.fetchPurchases(appId).getResult());
        assertFalse(ContextUtils.isActivated(context));

        // The test's own call stores a paid purchase in the stand-in's database.
        JSONObject db = read();
        // Matched to u1 and this package; appId and purchaseId are both the package name.
        db.put("purchases", new JSONArray().put(new JSONObject()
                .put("user", "u1").put("appId", appId).put("purchaseId", appId).put("paid", true)));
        write(db);
        assertTrue(ParseUtils.fetchPurchases(appId).getResult());
        // Passing this shows that fetchPurchases also sets the activation that
        // ContextUtils.isActivated reads.
        assertTrue(ContextUtils.isActivated(context));
    }

    @Test
    public void deleteAccountRemovesTheUserAndItsObjects() throws Exception {
        logIn("secret");
        ParseStatistics record = ParseObject.create(ParseStatistics.class);
        record.setUser(ParseUser.getCurrentUser());
        // Gives u1 a record of its own, so deletion has to remove more than the user row.
        assertFalse(record.saveInBackground().isFaulted());

        assertTrue(ParseUtils.deleteAccount().getResult());
        JSONObject db = read();
        // Only u2 and u2's record "s1" may remain, so deleteAccount removes the user and its
        // records but leaves other users' data.
        assertEquals(1, db.getJSONArray("users").length());
        JSONArray left = db.getJSONObject("objects").getJSONArray("Statistics");
        assertEquals(1, left.length());
        assertEquals("s1", left.getJSONObject(0).getString("objectId"));
    }
}
