/*
 * Feeds a RecyclerView from the fixed APP_IDS array. The item count is the array length, and
 * binding a row looks up the package at that position with AppUtils.getAppInfo and copies its
 * icon, title and subtitle into the holder. Reordering or editing APP_IDS changes the shown list
 * directly.
 */
package app.apps;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvenix.abdominal.R;

import app.util.AppUtils;

/**
 * The maker's other apps, one row each (icon, title, subtitle), in the order of APP_IDS.
 */
public class AppsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	public static final String[] APP_IDS = {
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

	@Override
	public int getItemCount() {
		return APP_IDS.length;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder h, int position) {
		AppHolder holder = (AppHolder) h;
		AppUtils.AppInfo info = AppUtils.getAppInfo(APP_IDS[position]);
		holder.icon.setImageResource(info.icon);
		holder.title.setText(info.title);
		holder.subtitle.setText(info.subtitle);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// attachToRoot is false because RecyclerView adds the row itself; passing parent still
		// lets the row's layout parameters resolve against it.
		return new AppHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_app, parent, false));
	}

	private static class AppHolder extends RecyclerView.ViewHolder {
		final ImageView icon;
		final TextView title, subtitle;

		/**
		 * Looks up the three views once per holder, so binding a recycled row does no view
		 * searches.
		 */
		AppHolder(View itemView) {
			super(itemView);
			icon = itemView.findViewById(R.id.icon);
			title = itemView.findViewById(R.id.title);
			subtitle = itemView.findViewById(R.id.subtitle);
		}
	}
}
