/*
 * Wraps a Parse object of class Statistics: each setter puts one field, and getData returns the
 * JSON object stored under data.
 */
package app.parse;

import com.parse.ParseClassName;
import com.parse.ParseObject;
import com.parse.ParseUser;

import org.json.JSONObject;

/**
 * One statistics record in the cloud: its user, the app's key and the record's JSON.
 */
@ParseClassName("Statistics")
public class ParseStatistics extends ParseObject {
    public void setUser(ParseUser user) {
        put("user", user);
    }

    public void setApp(String app) {
        put("app", app);
    }

    public void setData(JSONObject data) {
        put("data", data);
    }

    public JSONObject getData() {
        return getJSONObject("data");
    }
}
