// Stand-in for the Parse SDK's ParseUser: logs in against the users and sessions of the stand-in
// database (ParseDatabase); the current user and its session token are kept in the app's preferences.
package com.parse;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;
import java.util.UUID;

import bolts.Task;

@ParseClassName("_User")
public class ParseUser extends ParseObject {
    private String sessionToken;

    private static SharedPreferences current() {
        return Parse.getContext().getSharedPreferences("com.parse.currentUser", Context.MODE_PRIVATE);
    }

    /**
     * Only the id and session token are set; other fields stay empty until fetched, unlike the
     * SDK, whose current user keeps its fields.
     */
    public static ParseUser getCurrentUser() {
        SharedPreferences current = current();
        String id = current.getString("objectId", null);
        if (id == null) return null;
        ParseUser user = new ParseUser();
        user.objectId = id;
        user.sessionToken = current.getString("sessionToken", null);
        return user;
    }

    public boolean isAuthenticated() {
        ParseUser user = getCurrentUser();
        return sessionToken != null && user != null && user.objectId.equals(objectId);
    }

    /** The user is fetched only while its session is in the database. */
    @Override
    void fetch(JSONObject db) throws Exception {
        if (sessionToken != null && ParseDatabase.find(ParseDatabase.table(db, "sessions"), "sessionToken", sessionToken) == null) {
            throw new ParseException(ParseException.INVALID_SESSION_TOKEN, "Invalid session token");
        }
        super.fetch(db);
    }

    public static Task<ParseUser> logInInBackground(String username, String password) {
        return ParseDatabase.call(() -> {
            JSONObject db = ParseDatabase.load();
            JSONObject record = ParseDatabase.find(ParseDatabase.table(db, "users"), "username", username);
            if (record == null || !record.optString("password").equals(password)) {
                throw new ParseException(ParseException.OBJECT_NOT_FOUND, "Invalid username/password.");
            }
            return startSession(db, record);
        });
    }

    /** Finds the user whose auth data of this type has the same "id", or makes one; no id, no user. */
    public static Task<ParseUser> logInWithInBackground(String authType, Map<String, String> authData) {
        return ParseDatabase.call(() -> {
            if (authData == null || authData.get("id") == null) {
                throw new ParseException(ParseException.UNSUPPORTED_SERVICE, "This authentication method is unsupported.");
            }
            JSONObject db = ParseDatabase.load();
            JSONArray users = ParseDatabase.table(db, "users");
            for (int i = 0; i < users.length(); i++) {
                JSONObject auth = users.getJSONObject(i).optJSONObject("authData");
                auth = auth == null ? null : auth.optJSONObject(authType);
                // The auth data is not checked with the provider, unlike the server, which
                // verifies it before logging in.
                if (auth != null && ParseDatabase.same(auth.opt("id"), authData.get("id"))) {
                    return startSession(db, users.getJSONObject(i));
                }
            }
            // The new user gets no username here, while the server gives such a user a random one.
            JSONObject record = new JSONObject().put("objectId", ParseDatabase.newId())
                    .put("authData", new JSONObject().put(authType, new JSONObject(authData)));
            users.put(record);
            return startSession(db, record);
        });
    }

    private static ParseUser startSession(JSONObject db, JSONObject record) throws Exception {
        ParseUser user = new ParseUser();
        user.read(record);
        user.sessionToken = "r:" + UUID.randomUUID();
        ParseDatabase.table(db, "sessions").put(new JSONObject()
                .put("sessionToken", user.sessionToken).put("user", user.objectId));
        ParseDatabase.save(db);
        current().edit().putString("objectId", user.objectId).putString("sessionToken", user.sessionToken).apply();
        return user;
    }

    public static void logOut() {
        logOutInBackground();
    }

    /** The device forgets the user at once; the session leaves the database. */
    public static Task<Void> logOutInBackground() {
        ParseUser user = getCurrentUser();
        current().edit().clear().apply();
        if (user == null || user.sessionToken == null) return Task.forResult(null);
        return ParseDatabase.call(() -> {
            JSONObject db = ParseDatabase.load();
            ParseDatabase.removeWhere(ParseDatabase.table(db, "sessions"), "sessionToken", user.sessionToken);
            ParseDatabase.save(db);
            return null;
        });
    }
}
