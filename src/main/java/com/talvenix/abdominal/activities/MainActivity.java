/*
 * Also starts cloud sync at launch: a signed-in user's statistics are synced, and anyone else goes
 * through SignInManager, whose result returns through onActivityResult. showFragment builds the
 * named fragment through the fragment factory, and Back is refused while the current BaseFragment
 * is locked.
 */
package com.talvenix.abdominal.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.talvenix.abdominal.R;

import java.util.Map;

import app.alarm.AppSettings;
import app.parse.ParseUtils;
import app.ui.BaseFragment;
import app.ui.MainFragment;
import app.ui2.SignInManager;
import app.util2.StatisticsSync;
import common.BaseActivity;

/**
 * The launcher screen. It hosts the fragment named by the "fragment" extra, with the "params"
 * bundle as its arguments, or MainFragment when none is named. Navigator starts it with
 * FLAG_ACTIVITY_SINGLE_TOP, so a screen opened from here arrives in onNewIntent and is stacked over
 * the current one; a fragment opened with "skip_stack" is not kept under the next one.
 */
public class MainActivity extends BaseActivity {
	/**
	 * One manager per activity; it needs onActivityResult to complete a sign-in.
	 */
	private final SignInManager signInManager = new SignInManager();

	/** A sign-in (Google, or the test account) logs in to the cloud, then syncs. */
	private final SignInManager.SignInCallback signInCallback = new SignInManager.SignInCallback() {
		@Override
		public GoogleSignInOptions getOptions() {
			return new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
					.requestIdToken(getString(R.string.google_client_id)).requestEmail().build();
		}

		@Override
		public void onSignIn(String type, Map<String, String> params) {
			// Statistics are synced only after the cloud login succeeds; a failed login leaves the
			// task faulted and nothing else happens.
			ParseUtils.loginWithCredentials(type, params).onSuccess(task -> {
				StatisticsSync.sync();
				return null;
			});
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// After a recreation the fragment manager restores the hosted fragments itself.
		if (savedInstanceState == null)
			showFragment(getIntent(), false);

		// While cloud sync is on, a signed-in user is synced and anyone else is asked to sign in.
		if (AppSettings.isSyncCloud()) {
			if (ParseUtils.isLoggedIn())
				StatisticsSync.sync();
			else
				signInManager.connect(this, signInCallback);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwarded so that the sign-in flow can read the result of the screen it started.
		signInManager.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes getIntent return the newest request instead of the launch one.
		setIntent(intent);
		showFragment(intent, true);
	}

	private Fragment getCurrentFragment() {
		return getSupportFragmentManager().findFragmentById(R.id.container);
	}

	private void showFragment(Intent intent, boolean stack) {
		String name = intent.getStringExtra("fragment");
		Bundle params = intent.getBundleExtra("params");
		FragmentManager manager = getSupportFragmentManager();
		// "fragment" holds a class name, which the factory instantiates through its no-argument
		// constructor.
		Fragment fragment = (name == null) ? new MainFragment()
				: manager.getFragmentFactory().instantiate(getClassLoader(), name);
		// Every hosted fragment gets an argument bundle, so the skip_stack check below always has
		// one to read.
		fragment.setArguments(params != null ? params : new Bundle());

		Fragment current = getCurrentFragment();
		// A current screen marked skip_stack is popped so that Back passes over it. With A, then B
		// (skip_stack), then C: popping B's entry brings back A, C replaces A on the stack, and
		// Back from C returns to A. When B is the root there is nothing to pop, so C replaces B
		// with no stack entry.
		if (stack && current != null && current.getArguments() != null
				&& current.getArguments().getBoolean("skip_stack")) {
			if (manager.getBackStackEntryCount() > 0)
				manager.popBackStackImmediate();
			else
				stack = false;
		}
		FragmentTransaction transaction = manager.beginTransaction().replace(R.id.container, fragment);
		if (stack)
			transaction.addToBackStack(null);
		transaction.commit();
	}

	@Override
	public void onBackPressed() {
		// A fragment may hold back (e.g. a running workout asks first).
		Fragment current = getCurrentFragment();
		// A locked fragment swallows Back entirely.
		if (current instanceof BaseFragment && ((BaseFragment) current).isLocked())
			return;
		super.onBackPressed();
	}
}
