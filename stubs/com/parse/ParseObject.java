// Stand-in for the Parse SDK's ParseObject: fields kept in memory, saved to and fetched from the
// stand-in database (ParseDatabase); a field that holds an object is stored as a pointer.
package com.parse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import bolts.Task;

public class ParseObject {
    private static final Map<String, Class<? extends ParseObject>> subclasses = new HashMap<>();

    static {
        subclasses.put("_User", ParseUser.class);
    }

    final String className;
    String objectId;
    private final Map<String, Object> fields = new HashMap<>();

    protected ParseObject() {
        className = classNameOf(getClass());
    }

    static String classNameOf(Class<?> type) {
        ParseClassName name = type.getAnnotation(ParseClassName.class);
        if (name == null) throw new IllegalArgumentException("No @ParseClassName on " + type.getName());
        return name.value();
    }

    public static void registerSubclass(Class<? extends ParseObject> subclass) {
        subclasses.put(classNameOf(subclass), subclass);
    }

    public static <T extends ParseObject> T create(Class<T> subclass) {
        try {
            return subclass.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot create " + subclass.getName(), e);
        }
    }

    public String getObjectId() {
        return objectId;
    }

    public void put(String key, Object value) {
        fields.put(key, value);
    }

    public JSONObject getJSONObject(String key) {
        Object value = fields.get(key);
        return value instanceof JSONObject ? (JSONObject) value : null;
    }

    public Task<Void> saveInBackground() {
        return ParseDatabase.call(() -> {
            JSONObject db = ParseDatabase.load();
            save(db);
            ParseDatabase.save(db);
            return null;
        });
    }

    public static Task<Void> saveAllInBackground(List<? extends ParseObject> objects) {
        return ParseDatabase.call(() -> {
            JSONObject db = ParseDatabase.load();
            for (ParseObject object : objects) object.save(db);
            ParseDatabase.save(db);
            return null;
        });
    }

    @SuppressWarnings("unchecked")
    public <T extends ParseObject> Task<T> fetchInBackground() {
        return ParseDatabase.call(() -> {
            fetch(ParseDatabase.load());
            return (T) this;
        });
    }

    private void save(JSONObject db) throws Exception {
        JSONArray table = ParseDatabase.classTable(db, className);
        JSONObject record;
        if (objectId == null) {
            objectId = ParseDatabase.newId();
            record = new JSONObject().put("objectId", objectId);
            table.put(record);
        } else {
            record = ParseDatabase.find(table, "objectId", objectId);
            if (record == null) throw new ParseException(ParseException.OBJECT_NOT_FOUND, "Object not found.");
        }
        // Every kept field is written on each save, and no createdAt or updatedAt is set, unlike
        // the server, which adds both.
        for (Map.Entry<String, Object> field : fields.entrySet()) {
            record.put(field.getKey(), encode(field.getValue()));
        }
    }

    void fetch(JSONObject db) throws Exception {
        JSONObject record = objectId == null ? null
                : ParseDatabase.find(ParseDatabase.classTable(db, className), "objectId", objectId);
        if (record == null) throw new ParseException(ParseException.OBJECT_NOT_FOUND, "Object not found.");
        read(record);
    }

    /** Takes a stored record's fields; a password never leaves the database. */
    void read(JSONObject record) throws JSONException {
        objectId = record.getString("objectId");
        for (Iterator<String> keys = record.keys(); keys.hasNext(); ) {
            String key = keys.next();
            if (!key.equals("objectId") && !key.equals("password")) fields.put(key, decode(record.get(key)));
        }
    }

    static Object encode(Object value) throws JSONException {
        if (!(value instanceof ParseObject)) return value;
        ParseObject object = (ParseObject) value;
        return new JSONObject().put("__type", "Pointer").put("className", object.className)
                .put("objectId", object.objectId);
    }

    private static Object decode(Object value) {
        if (!(value instanceof JSONObject) || !"Pointer".equals(((JSONObject) value).optString("__type"))) {
            return value;
        }
        Class<? extends ParseObject> subclass = subclasses.get(((JSONObject) value).optString("className"));
        // A pointer to a class that is not registered stays as its JSON here, while the SDK gives
        // a plain ParseObject without data.
        if (subclass == null) return value;
        ParseObject object = create(subclass);
        object.objectId = ((JSONObject) value).optString("objectId");
        return object;
    }
}
