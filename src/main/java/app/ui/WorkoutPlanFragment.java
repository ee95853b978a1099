/*
 * Loads the plan in onCreate from the id argument, binds the views in onCreateView and fills them
 * in updateView. updateView runs from onActivityCreated, onResume, each day button press and every
 * plan-updated broadcast. All day-dependent state lives in AppPrefs under the plan id, so the
 * stored day index is the one value that both the button label and the start action read.
 * PlanAdapter turns the selected day's JSON array into rows.
 */
package app.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvenix.abdominal.Program;
import com.talvenix.abdominal.R;
import com.talvenix.sportsprofile.fragments.settings.SettingsUserFragment;
import com.talvenix.sportsprofile.ui.AnimatedImageView;

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

import app.activation.ContextUtils;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.util.DrawableUtils;
import app.common.SpannableBuilder;
import app.util.StringUtils;
import app.alarm.AppSettings;
import app.styleable.AppPrefs;
import app.styleable.ExerciseInfo;
import app.styleable.ExerciseItem;
import app.styleable.Workout;
import app.text.DrawableImageSpan;
import app.util2.Navigator;
import app.util2.ResourceHelper;
import app.workout.CalorieCalculator;
import app.workout.ExerciseCatalog;
import app.workout.WorkoutCatalog;

/**
 * Shows one workout plan at its current day: icon, progress, calories, duration and the day's
 * exercise list. The prev and next buttons cycle through the days, and start opens the day, or the
 * activation screen for a locked day.
 */
public class WorkoutPlanFragment extends BaseFragment implements View.OnClickListener {
	/**
	 * Replaced whenever the update broadcast arrives; the workoutId used to look it up stays the
	 * same.
	 */
	private Workout plan;

	/**
	 * Bound in onCreateView and valid only while the view exists; updateView and onClick write to
	 * and compare against them.
	 */
	private NestedScrollView scrollView;
	private ImageView iconView;
	private TextView progressText;
	private ImageView doneIcon;
	private TextView dayText;
	private ImageView prevButton;
	private ImageView nextButton;
	private TextView caloriesText;
	private TextView durationText;
	private TextView startButton;
	private RecyclerView planList;

	/**
	 * Re-reads the plan from the catalog by its id and redraws it. It is registered in
	 * onActivityCreated and unregistered in onDetach.
	 */
	private final BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Only the plan-updated action has a case, and the filter registers no other, so any
			// other action would pass through with no effect.
			switch(intent.getAction()) {
			case "com.talvenix.abdominal.plan.updated": {
				plan = WorkoutCatalog.findWorkout(workoutId);
				updateView();
				break;
			}
			}
		}
	};

	/**
	 * Prompts only when weight or height is still zero. OK opens the user settings screen.
	 */
	private void checkUserProfile() {
		if(AppSettings.getWeight() == 0 || AppSettings.getHeight() == 0) {
			// Built on getActivity, so the fragment must be attached, which holds when this is
			// called from onActivityCreated.
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setTitle(R.string.app_name);
			builder.setMessage(R.string.enter_height_and_weight);
			AlertDialog dialog = builder.create();
			// The button is set on the created dialog rather than on the builder. There is no
			// cancel button, so dismissing the dialog leaves weight or height at zero, and the
			// prompt comes back the next time onActivityCreated runs.
			dialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(android.R.string.ok), new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					Navigator.openSettingsFragment(SettingsUserFragment.class);
				}
			});
			// Asks for the soft keyboard to be shown while the dialog window has focus.
			dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
			dialog.show();
		}
	}

	/**
	 * Expects plan to be non-null. A plan without days returns early and leaves the views as they
	 * were. The stored index is wrapped by the day count, so a stored 9 with 7 days shows index 2
	 * and the label Day 3.
	 */
	private void updateView() {
		if(plan.days == null)
			return;
		int dayIndex = AppPrefs.getDayIndex(plan.id) % plan.days.length();
		// Minutes, calories, label and list all use this wrapped index, so they all describe the
		// same day.
		int minutes = WorkoutCatalog.getWorkoutMinutes(plan, dayIndex);

		iconView.setImageResource(ResourceHelper.getDrawableIdOrDefault(plan.icon));

		// Both indicators are hidden first so every refresh starts from neither shown. A partly
		// done plan shows a count such as 3 / 7. Reaching or passing the day count shows the done
		// icon instead.
		progressText.setVisibility(View.GONE);
		doneIcon.setVisibility(View.GONE);
		int doneCount = AppPrefs.getWorkoutCount(workoutId);
		// A count of 0 leaves both indicators hidden, so a plan never run shows neither.
		if(doneCount > 0) {
			// With 7 days, counts 1 to 6 show the text, and 7 or more show the icon.
			if(doneCount < plan.days.length()) {
				progressText.setVisibility(View.VISIBLE);
				// Locale.ENGLISH keeps Western digits whatever the device locale.
				progressText.setText(String.format(Locale.ENGLISH, "%d / %d", doneCount, plan.days.length()));
			} else {
				doneIcon.setVisibility(View.VISIBLE);
			}
		}

		// Days after the fifth require activation
		if(dayIndex < 5 || ContextUtils.isActivated(Program.getContext()))
			startButton.setText(R.string.start_workout);
		else {
			// Locked label: the lock icon, tinted black, goes before the start text.
			startButton.setText(new SpannableBuilder().appendImage(new DrawableImageSpan(DrawableUtils.getTinted(R.drawable.lock_24, Color.BLACK))).append(" ").append(getString(R.string.start_workout)));
		}
		// result.day is 1-based and dayIndex is 0-based. A saved result for this workout on this
		// day switches the label to repeat, even over the locked label.
		for(ExerciseItem result : AppPrefs.getStatistics()) {
			// TextUtils.equals treats two nulls as equal and a null against a string as different,
			// so a record without a workoutId never matches a real id.
			if(result.day == dayIndex + 1 && TextUtils.equals(result.workoutId, workoutId)) {
				startButton.setText(R.string.repeat_workout);
				// The first match is enough; further records of the same day change nothing.
				break;
			}
		}

		// A single-day plan has nothing to step through, so navigation and the day label are
		// hidden.
		if(plan.days.length() > 1) {
			prevButton.setVisibility(View.VISIBLE);
			nextButton.setVisibility(View.VISIBLE);
			dayText.setVisibility(View.VISIBLE);
			dayText.setText(getString(R.string.day_n, dayIndex + 1));
		} else {
			prevButton.setVisibility(View.GONE);
			nextButton.setVisibility(View.GONE);
			dayText.setVisibility(View.GONE);
		}

		caloriesText.setText(StringUtils.format(getString(R.string.calories_number_0), CalorieCalculator.getDayCalories(plan, dayIndex)));
		caloriesText.setCompoundDrawablesRelative(DrawableUtils.getTinted(R.drawable.burn_18, Color.WHITE), null, null, null);
		durationText.setText(Program.getQuantityString(R.plurals.minutes, minutes));
		durationText.setCompoundDrawablesRelative(DrawableUtils.getTinted(R.drawable.timer_18, Color.WHITE), null, null, null);

		// Adapter and layout manager are rebuilt on every refresh. optJSONArray gives null for a
		// missing day, and the adapter shows that as an empty list.
		planList.setLayoutManager(new LinearLayoutManager(Program.getContext()));
		planList.setAdapter(new PlanAdapter(plan.days.optJSONArray(dayIndex)));
	}

	/**
	 * The action bar starts at level 0. Scrolling then passes the scroll offset capped at 255. The
	 * receiver is registered only after the first draw.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		ResourceHelper.applyActionBarBackground((AppCompatActivity)getActivity(), 0);

		// NestedScrollView keeps a single scroll listener, so setting it on a later
		// onActivityCreated replaces the earlier one.
		scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
			@Override
			public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
				ResourceHelper.applyActionBarBackground((AppCompatActivity)getActivity(), Math.min(scrollY, 0xFF));
			}
		});

		// By now onCreateView has bound the views that updateView writes to.
		setTitle(plan.title);
		updateView();
		checkUserProfile();
		// Registration goes through the local broadcast manager, so only broadcasts sent through
		// it inside this app's process reach the receiver.
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.talvenix.abdominal.plan.updated");
		LocalBroadcastManager.getInstance(Program.getContext()).registerReceiver(receiver, filter);
		// The call also stores the flag as dismissed, so the message is not shown again on the
		// next creation unless something resets it.
		if(AppPrefs.shouldShowActivationMessage())
			showActivationMessage(plan.title);
	}

	@Override
	public void onClick(View v) {
		// Uses the same wrapping and the same below-5 check as the label in updateView, so what
		// the button says matches what it does.
		if(v.equals(startButton)) {
			int dayIndex = AppPrefs.getDayIndex(plan.id) % plan.days.length();
			if(dayIndex < 5 || ContextUtils.isActivated(Program.getContext()))
				Navigator.openItemSkipStack(workoutId);
			else {
				// A locked day opens activation instead of the workout, and the stored day index
				// is left unchanged.
				Navigator.openActivation();
			}
			return;
		}
		if(v.equals(prevButton)) {
			// Stepping back from index 0 wraps to the last day. A stored value above the range is
			// saved minus one, unwrapped, and updateView wraps it when shown.
			int dayIndex = AppPrefs.getDayIndex(plan.id) - 1;
			if(dayIndex < 0) dayIndex = plan.days.length() - 1;
			// With 7 days, a stored 0 is saved as 6, and a stored 9 is saved as 8, which shows as
			// index 1.
			AppPrefs.setDayIndex(plan.id, dayIndex);
			// Redrawn at once, so the label, lock state and list follow the new day.
			updateView();
			return;
		}
		if(v.equals(nextButton)) {
			// Saved already wrapped, e.g. 6 + 1 with 7 days stores 0.
			int dayIndex = AppPrefs.getDayIndex(plan.id) + 1;
			AppPrefs.setDayIndex(plan.id, dayIndex % plan.days.length());
			updateView();
			return;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Needs the "id" argument. workoutId and plan are set before the base onCreate runs.
		workoutId = getArguments().getString("id");
		plan = WorkoutCatalog.findWorkout(workoutId);
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_workout_master, container, false);
		scrollView = rootView.findViewById(R.id.scroll);
		iconView = rootView.findViewById(R.id.icon);
		progressText= rootView.findViewById(R.id.progress);
		doneIcon = rootView.findViewById(R.id.done);
		dayText = rootView.findViewById(R.id.day);
		prevButton = rootView.findViewById(R.id.prev);
		nextButton = rootView.findViewById(R.id.next);
		caloriesText = rootView.findViewById(R.id.calories);
		durationText = rootView.findViewById(R.id.duration);
		startButton = rootView.findViewById(R.id.start);
		planList = rootView.findViewById(R.id.plan);
		// All three buttons share this fragment as their listener, and onClick tells them apart
		// with equals against the bound fields.
		prevButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		startButton.setOnClickListener(this);
		// The arrow icons flip in right-to-left layouts.
		prevButton.getDrawable().setAutoMirrored(true);
		nextButton.getDrawable().setAutoMirrored(true);
		return rootView;
	}

	@Override
	public void onDetach() {
		// Undoes the action bar change and the receiver registration made in onActivityCreated.
		ResourceHelper.applyActionBarBackground((AppCompatActivity)getActivity(), 0);
		LocalBroadcastManager.getInstance(Program.getContext()).unregisterReceiver(receiver);
		super.onDetach();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Re-reads the day and progress from prefs every time the fragment comes back.
		updateView();
	}

	/**
	 * Each element is an object with an exercise "id" plus either "time" in seconds or "reps". A
	 * null array counts as zero items.
	 */
	private static class PlanAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
		private final JSONArray exercises;

		PlanAdapter(JSONArray exercises) {
			// Stored by reference and read at bind time; a null array is allowed and counts as no
			// rows in getItemCount.
			this.exercises = exercises;
		}

		@Override
		public int getItemCount() {
			return exercises == null ? 0 : exercises.length();
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			PlanViewHolder viewHolder = (PlanViewHolder)holder;
			// Each element is expected to be an object whose id ExerciseCatalog knows, since the
			// holder reads info directly.
			JSONObject exercise = exercises.optJSONObject(position);
			ExerciseInfo info = ExerciseCatalog.getExercise(exercise.optString("id"));
			viewHolder.icon.setImages(info);
			viewHolder.titleText.setText(info.name);
			if(exercise.has("time")) {
				// "time" wins over "reps" when present. 95 seconds shows as 01:35.
				int time = exercise.optInt("time");
				int min = time / 60;
				int sec = time % 60;
				// %02d pads each part to two digits, and minutes are not capped at 59, so 3700
				// seconds shows as 61:40.
				viewHolder.subtitleText.setText(StringUtils.format("%02d:%02d", min, sec));
			} else {
				// A missing "reps" reads as 0 and shows "x 0".
				int reps = exercise.optInt("reps");
				viewHolder.subtitleText.setText(StringUtils.format("x %d", reps));
			}
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			// Inflated with attachToRoot false, as RecyclerView attaches rows itself.
			return new PlanViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_plan, parent, false));
		}

		/**
		 * Caches the three view lookups per row, so binding does none.
		 */
		private static class PlanViewHolder extends RecyclerView.ViewHolder {
			final AnimatedImageView icon;
			final TextView titleText;
			final TextView subtitleText;

			PlanViewHolder(View itemView) {
				super(itemView);
				icon = itemView.findViewById(R.id.icon);
				titleText = itemView.findViewById(R.id.title);
				subtitleText = itemView.findViewById(R.id.subtitle);
			}
		}
	}
}
