// Stand-in for Play services' GoogleSignIn: clients of the stand-in sign-in, and the account that
// the stand-in sign-in screen (GoogleSignInActivity) returns and keeps in the app's preferences.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class GoogleSignIn {
    static final String EXTRA_ID = "id";
    static final String EXTRA_ID_TOKEN = "idToken";

    private GoogleSignIn() {
    }

    /**
     * The options are ignored here, unlike Play services, where they decide what the client asks
     * for, so every client of this stub behaves alike.
     */
    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient(context.getApplicationContext());
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        if (data == null || data.getStringExtra(EXTRA_ID) == null) {
            return Tasks.forException(new ApiException(new Status(CommonStatusCodes.CANCELED)));
        }
        return Tasks.forResult(new GoogleSignInAccount(data.getStringExtra(EXTRA_ID), data.getStringExtra(EXTRA_ID_TOKEN)));
    }

    static SharedPreferences accounts(Context context) {
        return context.getSharedPreferences("google-sign-in-stand-in", Context.MODE_PRIVATE);
    }
}
