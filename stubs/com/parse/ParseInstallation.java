// Stand-in for the Parse SDK's ParseInstallation: an installation id made once per app install and
// kept in the app's preferences.
package com.parse;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Not a ParseObject here, unlike the SDK, so it has no fields besides the installation id.
 */
public class ParseInstallation {
    private final String installationId;

    private ParseInstallation(String installationId) {
        this.installationId = installationId;
    }

    public static ParseInstallation getCurrentInstallation() {
        SharedPreferences prefs = Parse.getContext().getSharedPreferences("com.parse.installation", Context.MODE_PRIVATE);
        String id = prefs.getString("installationId", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("installationId", id).commit();
        }
        return new ParseInstallation(id);
    }

    public String getInstallationId() {
        return installationId;
    }
}
