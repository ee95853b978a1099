// Stand-in for Play services' GoogleSignInClient: a silent sign-in gives the account kept by the
// stand-in sign-in screen (GoogleSignInActivity), which getSignInIntent opens.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignInClient {
    private final Context context;

    GoogleSignInClient(Context context) {
        this.context = context;
    }

    /**
     * Gives the kept account without contacting any server, unlike Play services, whose silent
     * sign-in may refresh the token.
     */
    public Task<GoogleSignInAccount> silentSignIn() {
        SharedPreferences accounts = GoogleSignIn.accounts(context);
        String id = accounts.getString(GoogleSignIn.EXTRA_ID, null);
        if (id == null) return Tasks.forException(new ApiException(new Status(CommonStatusCodes.SIGN_IN_REQUIRED)));
        return Tasks.forResult(new GoogleSignInAccount(id, accounts.getString(GoogleSignIn.EXTRA_ID_TOKEN, null)));
    }

    public Intent getSignInIntent() {
        return new Intent(context, GoogleSignInActivity.class);
    }

    public Task<Void> signOut() {
        GoogleSignIn.accounts(context).edit().clear().apply();
        return Tasks.forResult(null);
    }
}
