/*
 * Shows one saved workout result: its start date, duration and calories in header text views, then
 * a non-scrolling list of the exercises done, each with its time or rep count. The record arrives
 * as a JSON string under the "statistics" argument and is parsed in onCreate. onCreateView binds
 * the views. onActivityCreated runs after it, fills those views and hands the same record to
 * ExerciseAdapter, which reads the record's exercises array one row at a time.
 */
package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvenix.abdominal.Program;
import com.talvenix.abdominal.R;
import com.talvenix.sportsprofile.ui.AnimatedImageView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

import app.styleable.ExerciseInfo;
import app.styleable.ExerciseItem;
import app.styleable.Workout;
import app.util.ColorUtils;
import app.util.DrawableUtils;
import app.util.StringUtils;
import app.workout.ExerciseCatalog;
import app.workout.ExerciseJson;
import app.workout.WorkoutCatalog;

public class StatisticsDetailsFragment extends BaseFragment {
	private ExerciseItem statistics;

	private RecyclerView planView;
	private TextView titleView, durationView, weightView, caloriesView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The record is parsed before super.onCreate, so it is in place before any later lifecycle
		// step reads it. When the argument is absent, the null default is passed on to
		// ExerciseItem.fromJson.
		statistics = ExerciseItem.fromJson(getArguments().getString("statistics", null));
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// The month name follows StringUtils.getCurrentLocale(). In an English locale this gives, for
		// example, "05 March, 14:30".
		DateFormat dateFormat = new SimpleDateFormat("dd MMMM, HH:mm", StringUtils.getCurrentLocale());
		// The title is set only when the workout id still resolves in WorkoutCatalog; otherwise
		// the screen keeps just the statistics subtitle.
		Workout item = WorkoutCatalog.findWorkout(statistics.workoutId);
		String name = "";
		setSubtitleRes(R.string.title_statistics);
		if (item != null) {
			name = item.title;
			setTitle(name);
		}
		// date is epoch milliseconds, as recorded by System.currentTimeMillis when the
		// workout starts.
		titleView.setText(dateFormat.format(new Date(statistics.date)));
		durationView.setText(ExerciseJson.formatDuration(statistics.duration));
		durationView.setCompoundDrawablesRelative(DrawableUtils.getTinted(R.drawable.timer_18, ColorUtils.getSecondaryTextColor()), null, null, null);

		// Small values keep one decimal and larger ones are rounded, so 45.27 shows as "45.3" and
		// 150.6 as "151".
		float calories = statistics.calories;
		String format = "%.0f";
		if (calories < 100) {
			format = "%.1f";
		}
		caloriesView.setText(StringUtils.format(format, calories));
		caloriesView.setCompoundDrawablesRelative(DrawableUtils.getTinted(R.drawable.burn_18, ColorUtils.getSecondaryTextColor()), null, null, null);

		// Nested scrolling is off, so the list moves with its scrolling parent instead of
		// scrolling on its own.
		planView.setNestedScrollingEnabled(false);
		planView.setLayoutManager(new LinearLayoutManager(Program.getContext()));
		planView.setAdapter(new ExerciseAdapter(statistics));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_statistics_details, container, false);

		titleView = view.findViewById(R.id.title);
		durationView = view.findViewById(R.id.duration);
		weightView = view.findViewById(R.id.weight);
		caloriesView = view.findViewById(R.id.calories);

		planView = view.findViewById(R.id.plan);

		return view;
	}

	private static class ExerciseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
		private final ExerciseItem statistics;

		public ExerciseAdapter(ExerciseItem statistics) {
			this.statistics = statistics;
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			return new ExerciseViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_plan, parent, false));
		}

		@Override
		public int getItemCount() {
			// A null record gives an empty list; otherwise there is one row for each entry of the
			// exercises JSON array.
			return (statistics == null) ? 0 : statistics.exercises.length();
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
			ExerciseViewHolder holder = (ExerciseViewHolder) viewHolder;

			// Each entry carries an exercise "id", which is looked up in ExerciseCatalog for the
			// name and the animation frames.
			JSONObject item = statistics.exercises.optJSONObject(position);

			ExerciseInfo data = ExerciseCatalog.getExercise(item.optString("id"));
			holder.icon.setFrames(data.images, data.listFrameDelay);
			holder.titleView.setText(data.name);
			// An entry with a "time" key is shown as minutes and seconds, so 95 becomes "01:35".
			// Any other entry shows its "reps" count, as in "x 12".
			if (item.has("time")) {
				int time = item.optInt("time");
				int min = (time / 60);
				int sec = time % 60;
				holder.subtitleView.setText(StringUtils.format("%02d:%02d", min, sec));
			} else {
				int reps = item.optInt("reps");
				holder.subtitleView.setText(StringUtils.format("x %d", reps));
			}
		}

		static class ExerciseViewHolder extends RecyclerView.ViewHolder {
			final AnimatedImageView icon;
			final TextView titleView, subtitleView;

			ExerciseViewHolder(View itemView) {
				super(itemView);
				icon = itemView.findViewById(R.id.icon);
				titleView = itemView.findViewById(R.id.title);
				subtitleView = itemView.findViewById(R.id.subtitle);
			}
		}
	}
}
