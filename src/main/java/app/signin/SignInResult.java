package app.signin;

import com.google.android.gms.common.api.Result;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;

/**
 * Holds the account and status of a sign-in.
 */
@Deprecated
public class SignInResult implements Result {
    private final GoogleSignInAccount account;
    private final Status status;

    /**
     * Both values are stored as given, with no checks. The getters return exactly these
     * references.
     */
    public SignInResult(GoogleSignInAccount googleSignInAccount, Status status) {
        account = googleSignInAccount;
        this.status = status;
    }

    /**
     * @return the signed-in account.
     */
    public GoogleSignInAccount getAccount() {
        return account;
    }

    /**
     * @return the status of the sign-in.
     */
    @Override
    public Status getStatus() {
        return status;
    }
}
