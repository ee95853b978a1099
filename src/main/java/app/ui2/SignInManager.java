/*
 * Signs the user in and hands the credentials to a caller-supplied callback. Test users go through
 * a username and password path; others go through Google sign-in, first silently and then, if
 * required, through an interactive activity whose result must be passed back to onActivityResult.
 * The Google client is built on the first connect and reused until disconnect completes. A
 * cancelled sign-in turns cloud sync off.
 */
package app.ui2;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

import java.util.HashMap;
import java.util.Map;

import app.alarm.AppSettings;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;

import app.parse.ParseUtils;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.OnCompleteListener;

public class SignInManager {

	/**
	 * Request code for the interactive sign-in activity; onActivityResult only acts on results
	 * that carry it.
	 */
	private static final int REQUEST_GOOGLE_CONNECT = 5570;

	public interface SignInCallback {
		GoogleSignInOptions getOptions();

		void onSignIn(String type, Map<String, String> params);
	}

	private GoogleSignInClient signInClient;
	private SignInCallback callback;

	/**
	 * An already logged-in test user reuses the stored credentials; otherwise a dialog asks for
	 * them, and cancelling it does nothing.
	 */
	private void connectTestAccount(Activity activity) {
		Log.d("### SignIn", "connectToTestAccount");
		if (ParseUtils.isLoggedIn()) {
			onTestSignedIn(AppSettings.getTestUserName(), AppSettings.getTestUserPass());
		} else {
			ParseUtils.showTestAccountDialog(activity, new ParseUtils.LoginCallback() {
				@Override
				public void onCancel() {
				}

				@Override
				public void onSuccess(String login, String password) {
					onTestSignedIn(login, password);
				}
			});
		}
	}

	/**
	 * Values can be null if the account lacks them, for example an ID token that the sign-in
	 * options did not request.
	 */
	private static Map<String, String> buildParams(GoogleSignInAccount account) {
		Map<String, String> params = new HashMap<>();
		params.put("id", account.getId());
		params.put("id_token", account.getIdToken());
		return params;
	}

	private void onSignedIn(GoogleSignInAccount account) {
		Log.d("### SignIn", "onSignedIn");
		if (account != null && callback != null) {
			this.callback.onSignIn("google", buildParams(account));
		}
	}

	private void onTestSignedIn(String login, String password) {
		Log.d("### SignIn", "onSignedIn");
		Map<String, String> params = new HashMap<>();
		params.put("username", login);
		params.put("password", password);
		if (callback != null) {
			this.callback.onSignIn("username", params);
		}
	}

	/**
	 * A null callback makes this a no-op. Otherwise the callback is stored on each call, but the
	 * Google path only builds a client and signs in while none exists, so a second connect before
	 * disconnect starts no new sign-in.
	 */
	public void connect(Activity activity, SignInCallback callback) {
		if (callback != null) {
			Log.d("### SignIn", "connect");
			this.callback = callback;
			if (AppSettings.isTestUser()) {
				connectTestAccount(activity);
			} else {
				if (this.signInClient == null) {
					GoogleSignInOptions options = this.callback.getOptions();
					if (options != null) {
						try {
							this.signInClient = GoogleSignIn.getClient(AppSettings.getAppContext(), options);

							Task<GoogleSignInAccount> task = this.signInClient.silentSignIn();
							// Silent sign-in may finish at once with cached credentials; otherwise
							// the result arrives in a listener tied to the activity's lifecycle.
							if (task.isSuccessful()) {
								onSignedIn(task.getResult());
							} else {
								task.addOnCompleteListener(activity, new OnCompleteListener<GoogleSignInAccount>() {

									@Override
									public void onComplete(Task<GoogleSignInAccount> task) {
										try {
											onSignedIn(task.getResult(ApiException.class));
										} catch (ApiException exception) {
											exception.printStackTrace();
											// SIGN_IN_REQUIRED escalates to the interactive flow,
											// whose result comes back through onActivityResult.
											// CANCELED disables cloud sync, and other codes are
											// only logged.
											if (exception.getStatusCode() == CommonStatusCodes.SIGN_IN_REQUIRED) {
												try {
													activity.startActivityForResult(signInClient.getSignInIntent(), REQUEST_GOOGLE_CONNECT);
												} catch (Exception e) {
													e.printStackTrace();
												}
											} else if (exception.getStatusCode() == CommonStatusCodes.CANCELED) {
												AppSettings.setSyncCloud(false);
											}
										}
									}
								});
							}

						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
	}

	public void disconnect() {
		if (this.signInClient == null)
			return;

		Log.d("### SignIn", "disconnect");
		this.signInClient.signOut().addOnCompleteListener(new OnCompleteListener<Void>() {
			@Override
			public void onComplete(Task<Void> task) {
				// The client is cleared only after sign-out completes, so the next connect builds
				// a fresh one.
				signInClient = null;
			}
		});
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_GOOGLE_CONNECT) {
			if (resultCode == Activity.RESULT_OK) {
				// This mirrors the silent path: a returned account goes to onSignedIn, while a
				// cancelled activity turns cloud sync off.
				GoogleSignInAccount account = GoogleSignIn.getSignedInAccountFromIntent(data).getResult();
				if ((account != null) && (this.callback != null)) {
					onSignedIn(account);
				}
			} else if (resultCode == Activity.RESULT_CANCELED) {
				AppSettings.setSyncCloud(false);
			}
		}
	}
}
