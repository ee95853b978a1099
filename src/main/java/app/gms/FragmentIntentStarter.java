package app.gms;

import android.content.Intent;

import app.lifecycle.HostFragment;

/**
 * A null intent makes run do nothing.
 */
final class FragmentIntentStarter extends BaseIntentStarter {

	final Intent intent;
	final HostFragment fragment;

	FragmentIntentStarter(Intent intent, HostFragment fragment, int requestCode) {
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
