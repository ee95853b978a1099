// Stand-in for Play services' GoogleSignInAccount: the id and ID token of an account signed in
// through the stand-in sign-in screen (GoogleSignInActivity).
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {
    private final String id;
    private final String idToken;

    GoogleSignInAccount(String id, String idToken) {
        this.id = id;
        this.idToken = idToken;
    }

    public String getId() {
        return id;
    }

    /**
     * Given even when no token was requested; Play services then gives null.
     */
    public String getIdToken() {
        return idToken;
    }
}
