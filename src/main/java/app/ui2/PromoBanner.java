/*
 * Fills a promo view with the icon, title and subtitle of one sibling app that is not installed,
 * chosen by rotating through the eligible list with a seed from settings, and makes a click open
 * that app's page. When no app qualifies, or no info exists for the chosen one, the view is hidden
 * instead.
 */
package app.ui2;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import app.alarm.AppIds;
import app.alarm.AppSettings;

import app.util.AppUtils;

public class PromoBanner {

	// Picks one of the sibling apps that is not installed yet, rotating by seed
	private static String pickAvailableApp(Context context, int seed) {
		String[] known = new String[] {
				"com.talvenix.abdominal",
				"com.talvenix.weightloss",
				"com.talvenix.dumbbells",
				"com.talvenix.running",
				"com.talvenix.tabatatraining",
				"com.talvenix.sportsman",
				"com.talvenix.barbell",
				"com.talvenix.bodybuilding",
				"com.talvenix.kettlebell",
				"com.talvenix.legsplits",
				"com.talvenix.pilates"
		};
		List<String> available = new ArrayList<>();
		for (String pkg : known) {
			// The running app is never promoted, even though its own package is in the list.
			if (pkg.equals(context.getPackageName()))
				continue;
			if (!AppUtils.isAppInstalled(context, pkg))
				available.add(pkg);
		}
		if (available.isEmpty())
			return null;
		// The seed modulo the eligible count picks the entry; for example, 3 eligible apps and
		// seed 7 give index 1.
		return available.get(seed % available.size());
	}

	public static void bindPromo(Context context, View promoRoot) {
		String pkg = pickAvailableApp(context, AppSettings.nextAdPosition());
		if (pkg == null) {
			promoRoot.setVisibility(View.GONE);
			return;
		}
		AppUtils.AppInfo info = AppUtils.getAppInfo(pkg);
		if (info == null) {
			promoRoot.setVisibility(View.GONE);
			return;
		}

		ImageView iconView = promoRoot.findViewById(AppIds.icon);
		TextView titleView = promoRoot.findViewById(AppIds.title);
		TextView subtitleView = promoRoot.findViewById(AppIds.subtitle);

		iconView.setImageResource(info.icon);
		titleView.setText(info.title);
		subtitleView.setText(info.subtitle);

		promoRoot.setVisibility(View.VISIBLE);
		// A click opens the chosen app's page, passing "ad" along with the captured context and
		// package.
		promoRoot.setOnClickListener(v -> AppUtils.openAppPage(context, pkg, "ad"));
	}
}
