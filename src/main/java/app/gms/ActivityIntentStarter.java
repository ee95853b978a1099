/*
 * Runnable that, when run, starts the stored intent from the stored activity for a result under
 * the stored request code; a null intent makes it do nothing.
 */
package app.gms;

import android.app.Activity;
import android.content.Intent;

final class ActivityIntentStarter implements Runnable {

	final Intent intent;
	final Activity activity;
	final int requestCode;

	ActivityIntentStarter(Intent intent, Activity activity, int requestCode) {
		this.intent = intent;
		this.activity = activity;
		this.requestCode = requestCode;
	}

	@Override
	public final void run() {
		if (intent != null) {
			this.activity.startActivityForResult(intent, requestCode);
		}
	}
}
