// Stand-in for the Parse SDK's ParseQuery: finds the objects of one class in the stand-in database
// (ParseDatabase) whose fields equal the given values, skipping and limiting as asked.
package com.parse;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import bolts.Task;

public class ParseQuery<T extends ParseObject> {
    private final Class<T> subclass;
    private final Map<String, Object> equalTo = new LinkedHashMap<>();
    private int skip = 0;
    private int limit = 100; // the SDK's default

    private ParseQuery(Class<T> subclass) {
        this.subclass = subclass;
    }

    public static <T extends ParseObject> ParseQuery<T> getQuery(Class<T> subclass) {
        return new ParseQuery<>(subclass);
    }

    public ParseQuery<T> whereEqualTo(String key, Object value) {
        equalTo.put(key, value);
        return this;
    }

    public ParseQuery<T> setSkip(int skip) {
        this.skip = skip;
        return this;
    }

    public ParseQuery<T> setLimit(int limit) {
        this.limit = limit;
        return this;
    }

    public Task<List<T>> findInBackground() {
        return ParseDatabase.call(() -> {
            JSONArray table = ParseDatabase.classTable(ParseDatabase.load(), ParseObject.classNameOf(subclass));
            List<T> found = new ArrayList<>();
            int matched = 0;
            for (int i = 0; i < table.length() && found.size() < limit; i++) {
                JSONObject record = table.getJSONObject(i);
                if (!matches(record) || matched++ < skip) continue;
                T object = ParseObject.create(subclass);
                object.read(record);
                found.add(object);
            }
            return found;
        });
    }

    private boolean matches(JSONObject record) throws Exception {
        for (Map.Entry<String, Object> condition : equalTo.entrySet()) {
            // Pointers match on the object id alone, whatever their class, while the server also
            // compares the class.
            if (!ParseDatabase.same(record.opt(condition.getKey()), condition.getValue())) return false;
        }
        return true;
    }
}
