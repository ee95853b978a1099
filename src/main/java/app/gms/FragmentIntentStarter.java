/*
 * Runnable that starts the stored intent for a result from the stored fragment when run, and does
 * nothing if the intent is null.
 */
package app.gms;

import android.content.Intent;

import androidx.fragment.app.Fragment;

final class FragmentIntentStarter implements Runnable {

	final Intent intent;
	final Fragment fragment;

	FragmentIntentStarter(Intent intent, Fragment fragment, int requestCode) {
		this.intent = intent;
		this.fragment = fragment;
	}

	@Override
	public final void run() {
		if (intent != null) {
			this.fragment.startActivityForResult(intent, 2);
		}
	}
}
