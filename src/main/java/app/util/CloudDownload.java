/*
 * Fetches every cloud object of the current user and merges its key-value pairs into the local
 * JSON that CloudSync holds. It writes the store back only when something differed. The cloud wins
 * on every key it holds, and keys that exist only locally are kept.
 */
package app.util;

import bolts.Task;

import org.json.JSONObject;

import java.util.Iterator;

import app.parse.CloudData;
import app.parse.ParseUtils;

/**
 * Brings the user's synced values down from the cloud into CloudSync's local store.
 */
public class CloudDownload {
    /** Resolves to true when a local value changed. */
    public static Task<Boolean> run() {
        return ParseUtils.findAll(CloudData.queryCurrentUser()).onSuccess(task -> {
            JSONObject local = CloudSync.getValues();
            boolean changed = false;
            // With several objects, a later one overwrites a key that an earlier one set.
            for (CloudData data : task.getResult()) {
                JSONObject values = data.getValues();
                if (values == null) continue;
                for (Iterator<String> keys = values.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    // Values are compared by their text form, not by type, so a cloud 70 against a
                    // local 70.0 counts as a change and is copied.
                    if (!String.valueOf(values.get(key)).equals(String.valueOf(local.opt(key)))) {
                        local.put(key, values.get(key));
                        changed = true;
                    }
                }
            }
            if (changed) CloudSync.setValues(local);
            return changed;
        });
    }

    public static void startDownload() {
        // The returned task is not looked at, so neither its result nor a failure reaches anyone;
        // a signed-out user triggers nothing.
        if (ParseUtils.isLoggedIn()) run();
    }
}
