/*
 * Wires two buttons: one starts the activation chain, and the other shares the app's link through
 * Program. activate chains two cloud calls as bolts tasks, and both continuations run on the UI
 * thread so that they can show a toast, start an activity and finish the screen.
 */
package com.talvenix.abdominal.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Pair;
import android.widget.Toast;

import com.talvenix.abdominal.Program;
import com.talvenix.abdominal.R;

import app.parse.ParseUtils;
import bolts.Continuation;
import bolts.Task;
import common.BaseActivity;

/**
 * The offer to activate the full version: "Activate" asks for an invoice and opens its payment
 * page (or says that payment is not available), then checks the purchases of this app; a
 * purchase found tells the app ("app.activated") and closes the screen with RESULT_OK.
 */
public class ActivationActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_activation);
		setTitle(R.string.activation_title);

		findViewById(R.id.activate).setOnClickListener(v -> activate());
		findViewById(R.id.share).setOnClickListener(v -> Program.share());
	}

	private void activate() {
		// The purchase of the full version is kept under the package name.
		final String appId = getPackageName();
		// continueWithTask runs even when fetching the invoice faults, so the purchase check
		// always follows.
		ParseUtils.fetchInvoice(appId, appId, null).continueWithTask(new Continuation<Pair<String, String>, Task<Boolean>>() {
			@Override
			public Task<Boolean> then(Task<Pair<String, String>> task) {
				// A faulted fetch counts as no invoice, and an invoice without a URL in first
				// shows the same toast.
				Pair<String, String> invoice = task.isFaulted() ? null : task.getResult();
				if (invoice != null && invoice.first != null)
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(invoice.first)));
				else
					Toast.makeText(ActivationActivity.this, R.string.payment_not_available, Toast.LENGTH_LONG).show();
				// Purchases are checked right away, without waiting for the user to come back from
				// the payment page.
				return ParseUtils.fetchPurchases(appId);
			}
		}, Task.UI_THREAD_EXECUTOR).continueWith(new Continuation<Boolean, Void>() {
			@Override
			public Void then(Task<Boolean> task) {
				// A faulted check or a false result leaves the screen open, so the user can tap
				// Activate again.
				if (!task.isFaulted() && Boolean.TRUE.equals(task.getResult())) {
					Program.broadcast(new Intent("app.activated"));
					setResult(RESULT_OK);
					finish();
				}
				return null;
			}
		}, Task.UI_THREAD_EXECUTOR);
	}
}
