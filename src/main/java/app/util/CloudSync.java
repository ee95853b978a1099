/*
 * Keeps a small key-value set in private preferences as one JSON string. Every getter parses it
 * afresh and every put rewrites the whole string. run pushes the object to the user's cloud
 * object, and CloudDownload pulls changes into the same store through getValues and setValues.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.talvenix.abdominal.Program;

import org.json.JSONObject;

import app.parse.CloudData;
import app.parse.ParseUtils;
import bolts.Task;

/**
 * The values that follow the user to the cloud (height, weight and their units), kept locally as
 * one JSON object.
 */
public class CloudSync {
    private static SharedPreferences getPrefs() {
        return Program.getContext().getSharedPreferences("cloud_sync", Context.MODE_PRIVATE);
    }

    /**
     * Stored text that fails to parse yields an empty object, so readers see their defaults
     * instead of an error.
     */
    static JSONObject getValues() {
        try {
            return new JSONObject(getPrefs().getString("values", "{}"));
        } catch (Exception e) {
            e.printStackTrace();
            return new JSONObject();
        }
    }

    static void setValues(JSONObject values) {
        getPrefs().edit().putString("values", values.toString()).apply();
    }

    /**
     * Reads, changes and rewrites the whole object; a put that JSONObject rejects, such as a NaN
     * number, leaves the stored values unchanged.
     */
    private static void put(String key, Object value) {
        try {
            setValues(getValues().put(key, value));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void putFloat(String key, float value) {
        // Widened to double, the type that getDouble reads back.
        put(key, (double) value);
    }

    public static void putString(String key, String value) {
        put(key, value);
    }

    public static double getDouble(String key) {
        // A missing or non-numeric key reads as 0.
        return getValues().optDouble(key, 0);
    }

    public static String getString(String key, String defaultValue) {
        return getValues().optString(key, defaultValue);
    }

    public static boolean contains(String key) {
        return getValues().has(key);
    }

    /** Uploads the local values into the user's cloud object (made on the first upload). */
    public static Task<Boolean> run() {
        return ParseUtils.findAll(CloudData.queryCurrentUser()).onSuccessTask(task -> {
            // The first object found is reused, so repeated uploads update one object; when there
            // is none, a new one is made.
            CloudData data = task.getResult().isEmpty() ? CloudData.create(CloudData.class) : task.getResult().get(0);
            data.setOwner();
            data.setValues(getValues());
            // Resolves to true only after the save succeeds; a failed query or a failed save
            // faults the task.
            return data.saveInBackground().onSuccess(saved -> true);
        });
    }

    /** Uploads the values just changed, for a logged-in user. */
    public static void sync() {
        if (ParseUtils.isLoggedIn()) run();
    }
}
