package com.talvenix.abdominal.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.talvenix.abdominal.R;

import app.ui.BaseFragment;
import app.ui.MainFragment;
import common.BaseActivity;

/**
 * The launcher screen. It hosts the fragment named by the "fragment" extra, with the "params"
 * bundle as its arguments, or MainFragment when none is named. Navigator starts it with
 * FLAG_ACTIVITY_SINGLE_TOP, so a screen opened from here arrives in onNewIntent and is stacked over
 * the current one; a fragment opened with "skip_stack" is not kept under the next one.
 */
public class MainActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// After a recreation the fragment manager restores the hosted fragments itself.
		if (savedInstanceState == null)
			showFragment(getIntent(), false);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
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
		Fragment fragment = (name == null) ? new MainFragment()
				: manager.getFragmentFactory().instantiate(getClassLoader(), name);
		fragment.setArguments(params != null ? params : new Bundle());

		Fragment current = getCurrentFragment();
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
		if (current instanceof BaseFragment && ((BaseFragment) current).isLocked())
			return;
		super.onBackPressed();
	}
}
