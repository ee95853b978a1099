/*
 * Serves the maker's sibling apps and the rating prompt. getAppInfo builds a row from resources
 * named after the package's last segment. openApp starts an installed app or falls back to
 * openAppPage, which tries the store app before the web store. Every launch goes through start,
 * which adds a new-task flag when the context is not an activity, and showRateDialog records the
 * review before opening this app's own store page.
 */
package app.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;

import com.talvenix.abdominal.Program;
import com.talvenix.abdominal.R;

import app.alarm.AppSettings;

/**
 * The maker's other apps: whether one is installed, its row data, opening it or its store page;
 * and the dialog that asks to rate this app.
 */
public class AppUtils {
	/**
	 * Row data of a sibling app: a drawable resource id and two texts that are already resolved.
	 */
	public static class AppInfo {
		public final int icon;
		public final String title;
		public final String subtitle;

		AppInfo(int icon, String title, String subtitle) {
			this.icon = icon;
			this.title = title;
			this.subtitle = subtitle;
		}
	}

	/**
	 * Asks the package manager for the package; NameNotFoundException is the only sign of absence
	 * that is used.
	 */
	public static boolean isAppInstalled(Context context, String pkg) {
		try {
			context.getPackageManager().getPackageInfo(pkg, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * The icon and texts of a sibling app, named after the last part of its package
	 * (app_icon_/app_title_/app_subtitle_), or null for an app without them.
	 */
	public static AppInfo getAppInfo(String pkg) {
		Context context = Program.getContext();
		// The text after the last dot, e.g. "a.b.timer" gives "timer"; a name with no dot is used
		// whole, since lastIndexOf returns -1.
		String key = pkg.substring(pkg.lastIndexOf('.') + 1);
		int title = context.getResources().getIdentifier("app_title_" + key, "string", context.getPackageName());
		int subtitle = context.getResources().getIdentifier("app_subtitle_" + key, "string", context.getPackageName());
		int icon = context.getResources().getIdentifier("app_icon_" + key, "drawable", context.getPackageName());
		// getIdentifier returns 0 for a missing resource, so a row needs all three, and one
		// missing resource hides the app.
		if (title == 0 || subtitle == 0 || icon == 0)
			return null;
		return new AppInfo(icon, context.getString(title), context.getString(subtitle));
	}

	/** Starts the installed app, or opens its store page when it is not installed. */
	public static void openApp(Context context, String pkg, String campaign) {
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(pkg);
		// With no launchable activity, or no such package, the store page is opened instead.
		if (launch == null) {
			openAppPage(context, pkg, campaign);
			return;
		}
		start(context, launch);
	}

	/** The app's store page, tagged with where the user came from; the web page without a store app. */
	public static void openAppPage(Context context, String pkg, String campaign) {
		// The equals signs and the ampersand inside the referrer are percent-encoded, so they stay
		// one referrer parameter rather than splitting the store link's query.
		String referrer = "&referrer=utm_source%3D" + context.getPackageName() + "%26utm_campaign%3D" + campaign;
		try {
			start(context, new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg + referrer)));
		} catch (ActivityNotFoundException e) {
			start(context, new Intent(Intent.ACTION_VIEW,
					Uri.parse("https://play.google.com/store/apps/details?id=" + pkg + referrer)));
		}
	}

	private static void start(Context context, Intent intent) {
		// Starting an activity from a non-activity context requires FLAG_ACTIVITY_NEW_TASK; an
		// activity keeps the new screen in its own task.
		if (!(context instanceof Activity))
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/** Asks to rate this app; "Rate" opens its store page. */
	public static void showRateDialog(final Activity activity) {
		if (activity == null)
			return;
		new AlertDialog.Builder(activity)
				.setTitle(R.string.rate_dialog_title)
				.setMessage(R.string.rate_dialog_text)
				.setPositiveButton(R.string.rate_dialog_rate, (dialog, which) -> {
					// Marked as reviewed as soon as Rate is tapped, before the store page opens
					// and whether or not a review is left.
					AppSettings.setReviewed();
					openAppPage(activity, activity.getPackageName(), "rate");
				})
				.setNegativeButton(R.string.rate_dialog_later, null)
				.show();
	}
}
