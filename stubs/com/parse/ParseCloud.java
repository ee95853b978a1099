// Stand-in for the Parse server's cloud functions that the app calls, answered from the stand-in
// database (ParseDatabase): getAppPurchases (the stored purchases of the current user; the app
// writes none), getInvoice (no invoice: billing is not rebuilt), deleteAccount.
package com.parse;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import bolts.Task;

public class ParseCloud {
    @SuppressWarnings("unchecked")
    public static <T> Task<T> callFunctionInBackground(String name, Map<String, ?> params) {
        // Answers only the three names below, on the device and at once, while the SDK sends any
        // name to the server.
        return ParseDatabase.call(() -> (T) run(name, params));
    }

    private static Object run(String name, Map<String, ?> params) throws Exception {
        switch (name) {
            case "getAppPurchases":
                return purchases(ParseUser.getCurrentUser(), params.get("appId"));
            case "getInvoice":
                // A fixed answer, whatever the params hold.
                return Collections.singletonMap("result", false);
            case "deleteAccount":
                deleteAccount(ParseUser.getCurrentUser());
                return true;
            default:
                throw new ParseException(ParseException.SCRIPT_ERROR, "Invalid function: " + name);
        }
    }

    private static List<Map<String, Object>> purchases(ParseUser user, Object appId) throws Exception {
        List<Map<String, Object>> list = new ArrayList<>();
        if (user == null) return list;
        JSONArray purchases = ParseDatabase.table(ParseDatabase.load(), "purchases");
        for (int i = 0; i < purchases.length(); i++) {
            JSONObject stored = purchases.getJSONObject(i);
            if (ParseDatabase.same(stored.opt("user"), user) && ParseDatabase.same(stored.opt("appId"), appId)) {
                Map<String, Object> purchase = new HashMap<>();
                purchase.put("purchaseId", stored.optString("purchaseId"));
                purchase.put("paid", stored.optBoolean("paid"));
                list.add(purchase);
            }
        }
        return list;
    }

    /** The user, the user's sessions and every object whose "user" is the user go. */
    private static void deleteAccount(ParseUser user) throws Exception {
        if (user == null) throw new ParseException(ParseException.INVALID_SESSION_TOKEN, "Invalid session token");
        JSONObject db = ParseDatabase.load();
        ParseDatabase.removeWhere(ParseDatabase.table(db, "users"), "objectId", user);
        ParseDatabase.removeWhere(ParseDatabase.table(db, "sessions"), "user", user);
        JSONObject objects = db.optJSONObject("objects");
        if (objects != null) {
            for (Iterator<String> names = objects.keys(); names.hasNext(); ) {
                ParseDatabase.removeWhere(objects.getJSONArray(names.next()), "user", user);
            }
        }
        ParseDatabase.save(db);
    }
}
