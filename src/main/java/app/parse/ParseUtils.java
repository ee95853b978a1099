/*
 * Wraps the Parse SDK for login, session reconnection, cloud-function calls for purchases and
 * invoices, paged queries and a test-account dialog. It keeps the login flag, last sync time,
 * chosen server and per-purchase installation ids in a private SharedPreferences file. init must
 * run first, because every other method reads prefs and the Parse client set up there. login and
 * reconnect both point the client at the URL for the stored server name and, on a connection
 * failure, flip to the other server and retry once. The provider and credentials passed to
 * loginWithCredentials stay in static fields and are reused when a session token turns out to be
 * invalid.
 */
package app.parse;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.parse.Parse;
import com.parse.ParseACL;
import com.parse.ParseCloud;
import com.parse.ParseException;
import com.parse.ParseInstallation;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import bolts.Continuation;
import bolts.Task;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.alarm.AppIds;
import app.alarm.AppLayouts;
import app.alarm.AppSettings;

import androidx.collection.ArrayMap;

public class ParseUtils {
    private static SharedPreferences prefs;
    /**
     * Provider and credentials from the last loginWithCredentials call; login passes them on, and
     * reconnect skips its fresh login while credentials is still null.
     */
    private static String authType;
    private static Map<String, String> credentials;
    private static String appKey;

    public static void init(Context context, String key) {
        appKey = key;
        prefs = context.getSharedPreferences("spurchases", Context.MODE_PRIVATE);

        Parse.enableLocalDatastore(context);

        // Subclasses are registered before Parse.initialize so the SDK can build these types for
        // their server class names.
        ParseObject.registerSubclass(WorkoutRecord.class);
        ParseObject.registerSubclass(ParseStatistics.class);
        ParseObject.registerSubclass(CloudRecord.class);
        ParseObject.registerSubclass(CloudEntry.class);
        ParseObject.registerSubclass(CloudItem.class);
        ParseObject.registerSubclass(CloudData.class);

        // The URL follows the stored server name, so a server chosen earlier by switchServer
        // survives restarts; prefs must already be assigned above for this call to work.
        Parse.initialize(new Parse.Configuration.Builder(context)
                .applicationId("YOUR_PARSE_APP_ID")
                .server(getServerUrl())
                .enableLocalDataStore()
                .build());

        // New objects get public read access by default, and the true flag also grants the current
        // user access on each of them.
        ParseACL parseACL = new ParseACL();
        parseACL.setPublicReadAccess(true);
        ParseACL.setDefaultACL(parseACL, true);
    }

    /**
     * The stored flag is checked first, so a cached Parse user alone does not count; any
     * exception, such as prefs still being null before init, yields false.
     */
    public static boolean isLoggedIn(){
        try{
            if (!wasLoggedIn()) return false;
            ParseUser parseUser = ParseUser.getCurrentUser();
            return parseUser != null && parseUser.isAuthenticated();
        } catch (Exception e){
            e.printStackTrace();
            return false;
        }
    }

    private static boolean wasLoggedIn() {
        return prefs.getBoolean("logged_in", false);
    }

    /**
     * A missing key reads as "", which fails the empty check; the ids compared here are the ones
     * fetchPurchases writes through saveInstallationId.
     */
    public static boolean verifyInstallation(String purchaseName) {
        try{
            String installationId = prefs.getString(purchaseName, "");
            // The purchase holds only if it was saved for this installation.
            return !TextUtils.isEmpty(installationId)
                    && TextUtils.equals(installationId, ParseInstallation.getCurrentInstallation().getInstallationId());
        } catch (Exception e){
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Already logged out gives a completed task; the flag is cleared only when the SDK logout
     * succeeds, so a failed logout leaves it set.
     */
    public static Task<Void> logOut() {
        if (!isLoggedIn()) return Task.forResult(null);
        return ParseUser.logOutInBackground().onSuccess(task -> {
            ParseUtils.setLoggedIn(false);
            return null;
        });
    }

    /**
     * The first call passes true and the retry passes false, so at most two attempts are made:
     * Server_1 fails to connect, Server_2 is tried, and if that fails too the stored server flips
     * back to Server_1 and the faulted task is returned.
     */
    private static Task<ParseUser> login(final boolean allowReconnect) {
        Log.i("# Parse Utils", "Login to " + getServerName());
        Parse.setServer(getServerUrl());

        return logInWith(authType, credentials).continueWithTask(new Continuation<ParseUser, Task<ParseUser>>() {
            @Override
            public Task<ParseUser> then(Task<ParseUser> task) {
                // Every attempt writes the flag, so after a retry it reflects the last attempt
                // only.
                setLoggedIn(!task.isFaulted() && !task.isCancelled());
                if (task.isFaulted()){
                    ParseException parseException = (ParseException) task.getError();
                    if (parseException.getCode() == ParseException.CONNECTION_FAILED){
                        Log.w("# Parse Utils","Connection failed. Changing server...");
                        switchServer();
                        if (allowReconnect){
                            return login(false);
                        }
                    } else {
                        Log.e("# Parse Utils", parseException.getMessage());
                    }
                }
                return task;
            }
        });
    }


    /**
     * The provider and credentials are kept before logging in so later reconnects can log in
     * again; the continuation runs on the UI thread so the test-user Toasts can be shown, and the
     * login task is passed through unchanged.
     */
    public static Task<ParseUser> loginWithCredentials(String provider, Map<String, String> credentials) {
        authType = provider;
        ParseUtils.credentials = credentials;

        return login(true).continueWithTask(task -> {
            if (AppSettings.isTestUser()){
                if (task.isFaulted()) {
                    Toast.makeText(AppSettings.getAppContext(),task.getError().getMessage(), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(AppSettings.getAppContext(),"A Test User Account is in use.", Toast.LENGTH_SHORT).show();
                }
            }
            return task;
        }, Task.UI_THREAD_EXECUTOR);
    }

    private static void saveSyncTime() {
        // Only reconnect calls this, after a successful fetch of the current user.
        prefs.edit().putLong("last_sync_time", System.currentTimeMillis()).apply();
    }

    private static void setLoggedIn(boolean loggedIn) {
        prefs.edit().putBoolean("logged_in", loggedIn).apply();
    }

    private static void saveInstallationId(String installationName) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(installationName, ParseInstallation.getCurrentInstallation().getInstallationId());
        // commit writes synchronously, so the id is stored before the fetchPurchases task
        // completes.
        editor.commit();
    }

    @SuppressLint("ApplySharedPref")
    private static void switchServer(){
        // Any stored name other than Server_1 switches to Server_1; commit saves the choice before
        // the retry that follows.
        String server = TextUtils.equals(getServerName(), "Server_1") ? "Server_2" : "Server_1";
        prefs.edit().putString("server", server).commit();
        Log.i("# Parse Utils", "Server changed to " + getServerName());
    }

    private static String getServerUrl(){
        // Only Server_1 maps to the first URL; every other value maps to the second.
        return TextUtils.equals(getServerName(), "Server_1") ? "https://primary.example:1338/parse" : "https://reserve.example:1338/parse";
    }

    private static String getServerName(){
        // With nothing stored the first server is used.
        return prefs.getString("server", "Server_1");
    }

    /**
     * Empty appId returns false with no network call. The cloud result is read as a list of maps
     * with paid and purchaseId; each paid entry stores the current installation id under its
     * purchaseId, so verifyInstallation(purchaseId) later holds, and the result is true if at
     * least one entry was paid. Unpaid entries leave earlier stored ids as they are.
     */
    public static Task<Boolean> fetchPurchases(String appId) {
        if (TextUtils.isEmpty(appId)) return Task.forResult(false);
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("appId", appId);

        return ParseCloud.callFunctionInBackground("getAppPurchases", params).onSuccessTask(new Continuation<Object, Task<Boolean>>() {
            @Override
            public Task<Boolean> then(Task<Object> task) throws Exception {
                List<Map<String, Object>> list = ((List<Map<String, Object>>)task.getResult());
                boolean res = false;
                for (Map<String, Object> data: list){
                    boolean paid = (Boolean)data.get("paid");
                    if (paid){
                        saveInstallationId((String) data.get("purchaseId"));
                        res = true;
                    }
                }
                return Task.forResult(res);
            }
        });
    }

    /**
     * Requires the stored login flag, then allows one server switch through reconnect(true).
     */
    public static Task<ParseUser> connect() {
        if (!isLoggedIn()) return Task.forError(new RuntimeException("User not logged id"));
        return reconnect(true);
    }

    /**
     * Refreshes the current user from the server and maps the outcome: success records the sync
     * time, an invalid session logs in again, a connection failure switches server and retries
     * once, and anything else ends as a faulted task.
     */
    private static Task<ParseUser> reconnect(final boolean allowReconnect){
        Log.i("# Parse Utils", "Connecting to " + getServerName());
        Parse.setServer(getServerUrl());

        return ParseUser.getCurrentUser().fetchInBackground().continueWithTask(new Continuation<ParseObject, Task<ParseUser>>() {
            @Override
            public Task<ParseUser> then(Task<ParseObject> task) {
                if(task.isFaulted()) {
                    ParseException parseException = (ParseException) task.getError();
                    // The local session is dropped first; the new login's task is returned as is,
                    // so neither the logged_in flag nor the sync time is updated on this path, and
                    // without stored credentials the error is returned.
                    if (parseException.getCode() == ParseException.INVALID_SESSION_TOKEN) {
                        ParseUser.logOut();
                        Log.w("# Parse Utils","Session is invalid. Reconnecting...");
                        if (credentials != null){
                            return ParseUser.logInWithInBackground(authType, credentials);
                        }
                    } else if (parseException.getCode() == ParseException.CONNECTION_FAILED){
                        Log.w("# Parse Utils","Connection failed. Changing server...");
                        // Same single retry as in login: the false argument stops a second switch.
                        switchServer();
                        if (allowReconnect){
                            return reconnect(false);
                        }
                    } else {
                        Log.e("# Parse Utils", parseException.getMessage());
                    }
                    return Task.forError(parseException);
                } else {
                    saveSyncTime();
                    return Task.forResult((ParseUser) task.getResult());
                }
            }
        });
    }

    /**
     * Not logged in gives false; any cloud result maps to true, a cloud failure comes back as a
     * faulted task, and the local logged_in flag is not touched.
     */
    public static Task<Boolean> deleteAccount() {
        if (!isLoggedIn()) return Task.forResult(false);

        return ParseCloud.callFunctionInBackground("deleteAccount", new ArrayMap<>()).onSuccessTask(new Continuation<Object, Task<Boolean>>() {
            @Override
            public Task<Boolean> then(Task<Object> task) throws Exception {
                return Task.forResult(true);
            }
        });
    }

    public static <T extends ParseObject> Task<List<T>> findAll(ParseQuery<T> query) {
        // Fetches every match in pages of 1000.
        return findAllLimited(query, 1000);
    }

    /**
     * limit is the page size, not a cap on the total; the query itself is changed (limit here,
     * skip per page), so it should not be shared with other work while paging runs.
     */
    public static <T extends ParseObject> Task<List<T>> findAllLimited(ParseQuery<T> query, int limit) {
        query.setLimit(limit);
        return findPage(query, 0, limit, new ArrayList<T>());
    }

    // Keeps fetching pages until a page comes back with fewer than limit items.
    private static <T extends ParseObject> Task<List<T>> findPage(final ParseQuery<T> query,
                                                                 final int skip, final int limit,
                                                                 final List<T> results) {
        // Pages run one after another on the same query, each with its own skip.
        query.setSkip(skip);
        return query.findInBackground().onSuccessTask(new Continuation<List<T>, Task<List<T>>>() {
            @Override
            public Task<List<T>> then(Task<List<T>> task) {
                List<T> pageResults = task.getResult();
                results.addAll(pageResults);

                // Example with limit 1000 and 2500 matches: skips 0, 1000 and 2000 return 1000,
                // 1000 and 500, and the short page ends the loop; an exact multiple costs one
                // extra empty request.
                if (pageResults.size() == limit)
                    return findPage(query, skip + limit, limit, results);

                return Task.forResult(results);
            }
        });
    }

    /**
     * Null until init has run.
     */
    public static String getAppKey() {
        return appKey;
    }

    /**
     * onSuccess receives trimmed, non-empty values.
     */
    public interface LoginCallback {
        void onSuccess(String username, String password);
        void onCancel();
    }

    public static void showTestAccountDialog(Activity context, final LoginCallback loginCallback) {
        View loginForm = context.getLayoutInflater().inflate(AppLayouts.testAccountDialog, null);
        // The positive button gets no listener here and a real one after show, because getButton
        // returns it only once shown and a custom listener lets a failed check keep the dialog
        // open.
        final AlertDialog alertDialog = new AlertDialog.Builder(context)
                .setTitle("Test account")
                .setView(loginForm)
                .setPositiveButton("LogIn", null)
                .setNegativeButton("Cancel",(dialog,id) -> {
                    loginCallback.onCancel();
                    dialog.dismiss();})
                .create();
        alertDialog.show();
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(view -> {

            TextView loginView= loginForm.findViewById(AppIds.loginInput);
            TextView passwordView= loginForm.findViewById(AppIds.passwordInput);

            String username = loginView.getText().toString().trim();
            String password = passwordView.getText().toString().trim();

            if (username.isEmpty()) {
                loginView.setError("Login is empty");
                return;
            }
            if (password.isEmpty()) {
                passwordView.setError("Password is empty");
                return;
            }

            // The values are saved to AppSettings before the callback runs.
            AppSettings.setTestUserName(username);
            AppSettings.setTestUserPass(password);

            loginCallback.onSuccess(username, password);
            alertDialog.dismiss();
        });
    }

    public static Task<Pair<String, String>> fetchInvoice(String appId, String purchaseId, Integer price) {
        // Missing ids give a null result with no network call; price is sent only when given.
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(purchaseId)) return Task.forResult(null);

        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("appId", appId);
        params.put("purchaseId", purchaseId);
        if (price != null) params.put("price", price);

        return ParseCloud.callFunctionInBackground("getInvoice", params).onSuccessTask(new Continuation<Object, Task<Pair<String, String>>>() {
            @Override
            public Task<Pair<String, String>> then(Task<Object> task) throws Exception {
                Map<String, Object> data = ((Map<String, Object>)task.getResult());
                // A missing or false result counts as failure and yields null; otherwise the pair
                // is (url, encodedInvoice).
                Boolean result = (Boolean) data.get("result");
                if (result != null && result){
                    String url = (String) data.get("url");
                    String encodedInvoice = (String) data.get("encodedInvoice");
                    return Task.forResult(new Pair<>(url, encodedInvoice));
                }
                return Task.forResult(null);
            }
        });
    }


    public static long getLastSyncTime() {
        // 0 means no successful reconnect has been recorded.
        return prefs.getLong("last_sync_time", 0L);
    }

    /**
     * The username provider uses the given map and fails early on an empty field; any other
     * provider logs in with the static authType and credentials fields rather than the arguments,
     * so those must be set first, as loginWithCredentials does.
     */
    public static Task<ParseUser> logInWith(String provider, Map<String, String> credentials) {
        if (TextUtils.equals(provider, "username")) {
            String username = credentials.get("username");
            String password = credentials.get("password");

            if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password)){
                return ParseUser.logInInBackground(username, password);
            } else {
                return Task.forError(new Exception("Username or password is empty"));
            }
        }

        return ParseUser.logInWithInBackground(ParseUtils.authType, ParseUtils.credentials);
    }
}
