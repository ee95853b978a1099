/*
 * Maps a Parse class whose objects are keyed by the current user and ParseUtils.getAppKey().
 * queryCurrentUser filters on exactly the two fields that setOwner writes, so setOwner must run
 * before the first save or the object is never found again. The values field holds one JSON
 * object.
 */
package app.parse;

import com.parse.ParseClassName;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import org.json.JSONObject;

/**
 * The user's synced values (app.util.CloudSync's key-values), one object per user and app.
 */
@ParseClassName("CloudData")
public class CloudData extends ParseObject {
    /** The current user's objects of this app. */
    public static ParseQuery<CloudData> queryCurrentUser() {
        ParseQuery<CloudData> query = ParseQuery.getQuery(CloudData.class);
        query.whereEqualTo("user", ParseUser.getCurrentUser());
        query.whereEqualTo("app", ParseUtils.getAppKey());
        return query;
    }

    public void setOwner() {
        put("user", ParseUser.getCurrentUser());
        put("app", ParseUtils.getAppKey());
    }

    public void setValues(JSONObject values) {
        put("values", values);
    }

    public JSONObject getValues() {
        return getJSONObject("values");
    }
}
