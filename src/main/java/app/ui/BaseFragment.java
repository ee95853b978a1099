/*
 * Serves as the common base for the app's screens. It sets the host activity's action bar title
 * and subtitle, shows a dialog offering activation or sharing, and hides the soft keyboard when
 * the screen stops. The title and subtitle helpers do nothing while the fragment is detached or
 * the action bar is absent. They expect the host to be an AppCompatActivity, because the cast
 * fails otherwise. On activity creation, every subclass gets the action bar background applied and
 * the subtitle reset to the app name.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.talvenix.abdominal.Program;
import com.talvenix.abdominal.R;

import app.styleable.AppPrefs;
import app.util2.Navigator;
import app.util2.ResourceHelper;

public class BaseFragment extends Fragment {
	/**
	 * True between onResume and onPause.
	 */
	private boolean resumed;
	protected String workoutId;

	private void showActivationDialog(String string) {
		try {
			Context ctx = getActivity();
			// Falls back to the app's current context when the fragment is not attached, so the
			// dialog can still be built.
			if (ctx == null)
				ctx = Program.getCurrentContext();
			AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
			builder.setTitle(string);
			builder.setMessage(R.string.pay_or_share);
			builder.setPositiveButton(ctx.getString(R.string.activate),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Navigator.openActivation();
						}
					});
			builder.setNeutralButton(ctx.getString(R.string.share), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Sharing also records the activation prompt as not dismissed.
					Program.share();
					AppPrefs.setActivationDismissed(false);
				}
			});
			builder.setNegativeButton(android.R.string.cancel,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					});

			builder.show();
		} catch(Exception ex){
			ex.printStackTrace();;
		}
	}

	public boolean isLocked() {
		// Always false in this class.
		return false;
	}

	protected void setTitleRes(int titleRes) {
		AppCompatActivity activity = (AppCompatActivity) getActivity();
		if (activity == null)
			return;
		setTitle(activity.getString(titleRes));
	}

	protected void setTitle(CharSequence title) {
		AppCompatActivity context = (AppCompatActivity) getActivity();
		if (context == null)
			return;

		ActionBar ab = context.getSupportActionBar();
		if (ab != null)
			ab.setTitle(title);
	}

	protected void setSubtitleRes(int subtitleRes) {
		AppCompatActivity activity = (AppCompatActivity) getActivity();
		if (activity == null)
			return;
		setSubtitle(activity.getString(subtitleRes));
	}

	protected void setSubtitle(CharSequence subtitle) {
		AppCompatActivity context = (AppCompatActivity) getActivity();
		if (context == null)
			return;

		ActionBar ab = context.getSupportActionBar();
		if (ab != null)
			ab.setSubtitle(subtitle);
	}

	protected void showActivationMessage(String text) {
		// The given text becomes the dialog title, and the message is the fixed pay-or-share
		// string.
		showActivationDialog(text);
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		ResourceHelper.applyActionBarBackground((AppCompatActivity)getActivity(), 0xFF);
		setSubtitleRes(R.string.app_name);
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
		resumed = false;
	}

	@Override
	public void onResume() {
		super.onResume();
		resumed = true;
	}

	@Override
	public void onStop() {
		final Activity act = getActivity();
		if (act != null) {
			// Hiding an on-screen keyboard, if any
			View focused = act.getCurrentFocus();
			if (focused != null) {
				InputMethodManager mgr = (InputMethodManager) act.getSystemService(Context.INPUT_METHOD_SERVICE);
				if (mgr != null)
					mgr.hideSoftInputFromWindow(focused.getWindowToken(), 0);
			}
		}
		super.onStop();
	}
}
