/*
 * Binds a list of workouts into rows, followed by one extra row that offers creating a workout.
 * setItems replaces the list and redraws everything. getItemCount adds the extra row, and
 * onBindViewHolder tells it apart by index == items.size(). Each workout row looks up its full
 * record through WorkoutCatalog by id, then shows its icon, its title, the completion count saved
 * in AppPrefs and a four-bolt level indicator. All rows share one layout and one holder type.
 */
package app.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvenix.abdominal.Program;
import com.talvenix.abdominal.R;

import app.activation.ContextUtils;
import app.styleable.AppPrefs;
import app.styleable.Workout;
import app.util2.ResourceHelper;
import app.workout.WorkoutCatalog;

import java.util.List;
import java.util.Locale;

public class GroupListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	/**
	 * Null until setItems is called; while it is null the adapter reports no rows at all, not even
	 * the create row.
	 */
	private List<Workout> items;

	public void setItems(List<Workout> items) {
		this.items = items;
		notifyDataSetChanged();
	}

	@Override
	public int getItemCount() {
		if (items == null) return 0;
		// One extra item at the end for the "create workout" entry
		return items.size() + 1;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int index) {
		GroupHolder groupHolder = (GroupHolder) viewHolder;
		// Holders are recycled, so every optional marker is first hidden and every bolt made
		// visible; the branches below then switch on only what this row needs.
		groupHolder.progress.setVisibility(View.INVISIBLE);
		groupHolder.done.setVisibility(View.INVISIBLE);
		groupHolder.lock.setVisibility(View.INVISIBLE);
		groupHolder.bolt1.setVisibility(View.VISIBLE);
		groupHolder.bolt2.setVisibility(View.VISIBLE);
		groupHolder.bolt3.setVisibility(View.VISIBLE);
		groupHolder.bolt4.setVisibility(View.VISIBLE);
		if (index < items.size()) {
			// Only the id of the stored item is used; title, icon, days and level all come from
			// the catalog entry.
			Workout group = WorkoutCatalog.findWorkout(items.get(index).id);
			groupHolder.icon.setImageResource(ResourceHelper.getDrawableIdOrDefault(group.icon));
			groupHolder.title.setText(group.title);
			groupHolder.title.setVisibility(View.VISIBLE);
			int completed = AppPrefs.getWorkoutCount(group.id);
			// With no completions nothing is shown. Otherwise, if 3 of 14 days are done the text
			// reads "3 / 14"; at 14 or more the done mark replaces the count.
			if (completed > 0 && group.days != null) {
				if (completed < group.days.length()) {
					groupHolder.progress.setVisibility(View.VISIBLE);
					groupHolder.progress.setText(String.format(Locale.ENGLISH, "%d / %d", completed, group.days.length()));
				} else {
					groupHolder.done.setVisibility(View.VISIBLE);
				}
			}
			// Alpha is reset before dimming because a recycled holder may carry dimmed bolts.
			// Dimming covers bolt3, bolt2 and bolt1 and never bolt4. Level 0 or below leaves only
			// bolt4 bright, level 1 adds bolt3, level 2 adds bolt2, and level 3 or more lights all
			// four.
			groupHolder.bolt1.setAlpha(1.0f);
			groupHolder.bolt2.setAlpha(1.0f);
			groupHolder.bolt3.setAlpha(1.0f);
			groupHolder.bolt4.setAlpha(1.0f);
			if (group.level < 1) {
				groupHolder.bolt3.setAlpha(0.3f);
			}
			if (group.level < 2) {
				groupHolder.bolt2.setAlpha(0.3f);
			}
			if (group.level < 3) {
				groupHolder.bolt1.setAlpha(0.3f);
			}
		} else {
			// The create row has no level, so all four bolts are hidden. The lock icon appears
			// only when ContextUtils.isActivated reports false for the application context.
			groupHolder.bolt1.setVisibility(View.INVISIBLE);
			groupHolder.bolt2.setVisibility(View.INVISIBLE);
			groupHolder.bolt3.setVisibility(View.INVISIBLE);
			groupHolder.bolt4.setVisibility(View.INVISIBLE);
			groupHolder.icon.setImageResource(R.drawable.w_pazl);
			groupHolder.title.setText(R.string.create_workout);
			if (!ContextUtils.isActivated(Program.getContext()))
			{
				groupHolder.lock.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
		return new GroupHolder(inflater.inflate(R.layout.item_group, viewGroup, false));
	}

	private static class GroupHolder extends RecyclerView.ViewHolder {
		final FrameLayout frame;
		final ImageView icon;
		final ImageView lock;
		final TextView title;
		final TextView progress;
		final ImageView done;
		final ImageView bolt1;
		final ImageView bolt2;
		final ImageView bolt3;
		final ImageView bolt4;

		GroupHolder(View view) {
			super(view);
			this.frame = view.findViewById(R.id.frame);
			this.icon = view.findViewById(R.id.icon);
			this.lock = view.findViewById(R.id.lock);
			this.title = view.findViewById(R.id.title);
			this.progress = view.findViewById(R.id.progress);
			this.done = view.findViewById(R.id.done);
			this.bolt1 = view.findViewById(R.id.bolt1);
			this.bolt2 = view.findViewById(R.id.bolt2);
			this.bolt3 = view.findViewById(R.id.bolt3);
			this.bolt4 = view.findViewById(R.id.bolt4);
		}
	}
}
