// Stand-in for the Parse server's database: users, sessions, objects (by class) and purchases in one
// plain JSON file in the app's files folder, {"users": [], "sessions": [], "objects": {}, "purchases": []}.
package com.parse;

import android.util.AtomicFile;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.UUID;
import java.util.concurrent.Callable;

import bolts.Task;

final class ParseDatabase {
    static final String FILE_NAME = "parse-db.json";

    private ParseDatabase() {
    }

    /** Runs one request against the database at once; its failure is a ParseException, as the SDK's are. */
    static synchronized <T> Task<T> call(Callable<T> request) {
        try {
            // The Task is already finished when returned, so its continuations don't wait on a
            // background thread as the SDK's do.
            return Task.forResult(request.call());
        } catch (ParseException e) {
            return Task.forError(e);
        } catch (Exception e) {
            return Task.forError(new ParseException(e));
        }
    }

    private static AtomicFile file() {
        return new AtomicFile(new File(Parse.getContext().getFilesDir(), FILE_NAME));
    }

    static JSONObject load() throws IOException, JSONException {
        AtomicFile file = file();
        if (!file.getBaseFile().exists()) return new JSONObject();
        return new JSONObject(new String(file.readFully(), StandardCharsets.UTF_8));
    }

    static void save(JSONObject db) throws IOException {
        AtomicFile file = file();
        FileOutputStream out = file.startWrite();
        try {
            out.write(db.toString().getBytes(StandardCharsets.UTF_8));
            file.finishWrite(out);
        } catch (IOException e) {
            file.failWrite(out);
            throw e;
        }
    }

    static JSONArray table(JSONObject parent, String name) throws JSONException {
        JSONArray table = parent.optJSONArray(name);
        if (table == null) {
            table = new JSONArray();
            parent.put(name, table);
        }
        return table;
    }

    /** The records of a class: "_User" are the users, the others are kept under "objects". */
    static JSONArray classTable(JSONObject db, String className) throws JSONException {
        if ("_User".equals(className)) return table(db, "users");
        JSONObject objects = db.optJSONObject("objects");
        if (objects == null) {
            objects = new JSONObject();
            db.put("objects", objects);
        }
        return table(objects, className);
    }

    static JSONObject find(JSONArray table, String key, Object value) throws JSONException {
        for (int i = 0; i < table.length(); i++) {
            JSONObject record = table.getJSONObject(i);
            if (same(record.opt(key), value)) return record;
        }
        return null;
    }

    static void removeWhere(JSONArray table, String key, Object value) throws JSONException {
        for (int i = table.length() - 1; i >= 0; i--) {
            if (same(table.getJSONObject(i).opt(key), value)) table.remove(i);
        }
    }

    /** A stored value equals a wanted one: pointers and object ids by the object id, the rest by their text. */
    static boolean same(Object stored, Object wanted) throws JSONException {
        return stored != null && wanted != null && idOrText(stored).equals(idOrText(ParseObject.encode(wanted)));
    }

    private static String idOrText(Object value) {
        if (value instanceof JSONObject && ((JSONObject) value).has("objectId")) {
            return ((JSONObject) value).optString("objectId");
        }
        return String.valueOf(value);
    }

    static String newId() {
        // Ten hex characters, where the server draws its ten characters from all letters and
        // digits.
        return UUID.randomUUID().toString().replace("-", "").substring(0, 10);
    }
}
