/*
 * Runs a workout session: a get-ready countdown, then each exercise of the current day in turn
 * with a rest between them. What is done is recorded in an ExerciseItem, which is saved when the
 * last exercise ends or when the user chooses to save on leaving. Control moves through timer
 * callbacks and clicks. When restTimer finishes it calls startExercise. When workoutTimer
 * finishes, or the timer or rep counter is tapped, completeSet runs and either starts the next
 * rest or finishes the session. currentExercise is the shared position in the exercises array; it
 * and the record survive recreation through the saved instance state.
 */
package app.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvenix.abdominal.Program;
import com.talvenix.abdominal.R;
import com.talvenix.abdominal.ui.CounterView;
import com.talvenix.abdominal.ui.TimerView;
import com.talvenix.sportsprofile.ui.AnimatedImageView;

import org.json.JSONArray;
import org.json.JSONObject;

import app.parse.ParseUtils;
import app.styleable.AppPrefs;
import app.styleable.ExerciseInfo;
import app.styleable.ExerciseItem;
import app.styleable.Workout;
import app.util.CloudDownload;
import app.util.MessageUtils;
import app.util2.Navigator;
import app.util2.ResourceHelper;
import app.util2.StatisticsSync;
import app.workout.CalorieCalculator;
import app.workout.ExerciseCatalog;
import app.workout.WorkoutCatalog;

public class WorkoutFragment extends BaseFragment implements View.OnClickListener, TimerView.OnTimerListener {
	private ExerciseItem statistics;
	private boolean closeOnFinish;
	private Workout workout;
	private JSONArray exercises;
	private int currentExercise;

	private AnimatedImageView icon;
	private TimerView restTimer, workoutTimer;
	private CounterView repsCounter;
	private TextView exerciseNameView, repsView, nextExerciseView, plusButton, minusButton;
	private RecyclerView progressView;
	private ProgressAdapter progressAdapter = new ProgressAdapter();

	/**
	 * Called after currentExercise has been advanced, so the exercise named as next is the one
	 * that starts when this rest ends. The rest length is read from AppPrefs for this workout,
	 * with workout.restTime passed along.
	 */
	private void startRest() {
		restTimer.setVisibility(View.VISIBLE);
		int duration = AppPrefs.getRestTime(workoutId, workout.restTime);
		restTimer.start(duration);
		String prompt = getString(R.string.rest_time);
		exerciseNameView.setText(prompt);
		ExerciseInfo ex = ExerciseCatalog.getExercise(exercises.optJSONObject(currentExercise).optString("id"));
		prompt += ". " + getString(R.string.next_exercise) + " " + ex.name;
		nextExerciseView.setText(ex.name);
		MessageUtils.showMessage(prompt, 700);
		showExerciseImage();
	}

	private void saveStatistics() {
		// Duration is in whole seconds since the record's start; a session begun 125,400 ms ago
		// saves 125.
		statistics.duration = (System.currentTimeMillis() - statistics.date) / 1000;
		statistics.calories = CalorieCalculator.getExerciseCalories(statistics);
		int count = AppPrefs.saveStatisticAndCount(statistics);
		// Every fifth saved record sets the rate prompt, for example counts 5 and 10 but not 7.
		if ((count % 5) == 0) {
			AppPrefs.setRatePending(true);
		}
		// A cloud copy is written in the background, and only for a logged-in user.
		if (ParseUtils.isLoggedIn()) {
			StatisticsSync.createRecord(statistics).saveInBackground();
		}
	}

	private void showExerciseImage() {
		ExerciseInfo ex = ExerciseCatalog.getExercise(exercises.optJSONObject(currentExercise).optString("id"));
		// Falls back to the workout's own icon when the catalog has no exercise, or no frames, for
		// this id.
		if (ex != null && ex.images != null) {
			icon.setFrames(ex.images, ex.frameDelay);
		} else {
			icon.setImageResource(ResourceHelper.getDrawableIdOrDefault(workout.icon));
		}
	}

	private void completeSet() {
		JSONObject item = exercises.optJSONObject(currentExercise);
		// A timed entry records the timer's current value and a rep entry records the counter's
		// current value.
		if (item.has("time")) {
			statistics.addTime(item.optString("id"), workoutTimer.getValue());
		} else {
			statistics.addReps(item.optString("id"), repsCounter.getValue());
		}
		plusButton.setVisibility(View.VISIBLE);
		minusButton.setVisibility(View.VISIBLE);
		repsView.setVisibility(View.INVISIBLE);
		repsCounter.setVisibility(View.INVISIBLE);
		workoutTimer.setVisibility(View.INVISIBLE);
		workoutTimer.stop();
		// Because the index advances before the check, currentExercise equals exercises.length
		// once the last set is done, and isLocked treats that as finished.
		currentExercise++;
		if (currentExercise < exercises.length()) {
			// Отдых
			startRest();
		} else {
			// Тренировка завершена
			saveStatistics();
			// The day index wraps around the workout's days; with 3 days, index 2 becomes 0 for
			// the next session.
			int nextVariant = AppPrefs.getDayIndex(workout.id);
			nextVariant = (nextVariant + 1) % workout.days.length();
			AppPrefs.setDayIndex(workout.id, nextVariant);

			int workoutsCount = AppPrefs.getWorkoutCount(workout.id);
			AppPrefs.setWorkoutCount(workout.id, workoutsCount + 1);
			CloudDownload.startDownload();
			MessageUtils.showMessage(getString(R.string.workout_is_over), 700);
			Navigator.openStatisticsItem(workoutId, statistics, closeOnFinish);
		}
	}

	private void startExercise() {
		JSONObject item = exercises.optJSONObject(currentExercise);
		ExerciseInfo ex = ExerciseCatalog.getExercise(item.optString("id"));
		plusButton.setVisibility(View.INVISIBLE);
		minusButton.setVisibility(View.INVISIBLE);
		restTimer.setVisibility(View.INVISIBLE);
		restTimer.stop();
		// Marks the exercises before the current one as done; ProgressAdapter also lights the
		// current one.
		progressAdapter.setCompletedCount(currentExercise);

		String prompt = ex.name;
		if (item.has("time")) {
			int time = item.optInt("time");
			workoutTimer.start(time);
			workoutTimer.setVisibility(View.VISIBLE);

			prompt += ". " + Program.getQuantityString(R.plurals.seconds, time);
		} else {
			int reps = item.optInt("reps");
			repsView.setVisibility(View.VISIBLE);
			repsCounter.setVisibility(View.VISIBLE);
			repsCounter.setValue(reps);

			// Exercises flagged isDouble use the each-side plural text for the same rep count.
			if (ex.isDouble) {
				repsView.setText(Program.getQuantityString(R.plurals.do_reps_each_side, reps));
				prompt += ". " + Program.getQuantityString(R.plurals.do_reps_each_side, reps);
			} else {
				repsView.setText(Program.getQuantityString(R.plurals.do_reps, reps));
				prompt += ". " + Program.getQuantityString(R.plurals.do_reps, reps);
			}
		}

		exerciseNameView.setText(ex.name);
		MessageUtils.showMessage(prompt, 700);

		// The next-exercise line shows the following entry, or the end-of-training text during the
		// last exercise.
		if (currentExercise + 1 < exercises.length()) {
			item = exercises.optJSONObject(currentExercise + 1);
			ex = ExerciseCatalog.getExercise(item.optString("id"));
			nextExerciseView.setText(ex.name);
		} else {
			nextExerciseView.setText(R.string.training_end);
		}
		showExerciseImage();
	}

	@Override
	public void onTick(TimerView view) {
		// The minus button is offered only while the rest timer reports a long time left, and this
		// is checked again on every tick.
		if (view.equals(restTimer)) {
			minusButton.setVisibility(restTimer.hasLongTimeLeft() ? View.VISIBLE : View.INVISIBLE);
		}
	}

	@Override
	public void onComplete(TimerView view) {
		// When the rest timer ends, the current exercise starts. This also covers the first
		// get-ready countdown, which runs on the rest timer.
		if (view.equals(restTimer)) {
			startExercise();
		} else if (view.equals(workoutTimer)) {
			completeSet();
		}
	}

	@Override
	public boolean isLocked() {
		// Leaving needs no confirmation before the first set is completed or after the last one.
		// In between, a dialog asks the user, and true is returned while it is open.
		if (currentExercise == 0) {
			return false;
		} else if (currentExercise == exercises.length()) {
			return false;
		} else {
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
			alertDialogBuilder.setTitle(workout.title);
			alertDialogBuilder.setMessage(R.string.workout_exit_title);
			alertDialogBuilder.setPositiveButton(getString(R.string.save), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					// Saving stores the partial record. Resetting currentExercise to 0 makes any
					// later isLocked call return false.
					saveStatistics();
					currentExercise = 0;
					getActivity().onBackPressed();
				}
			});
			alertDialogBuilder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
				}
			});
			alertDialogBuilder.setNeutralButton(getString(R.string.do_not_save), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					currentExercise = 0;
					getActivity().onBackPressed();
				}
			});
			alertDialogBuilder.show();
			return true;
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		ResourceHelper.setupActivity((AppCompatActivity) getActivity(), 0);
		setSubtitleRes(R.string.title_workout);
		setTitle(workout.title);

		icon.setImageResource(ResourceHelper.getDrawableIdOrDefault(workout.icon));

		exerciseNameView.setText(R.string.get_ready);
		progressAdapter.setItemCount(exercises.length());

		// Only a fresh session starts the 10-second get-ready countdown; a restored session keeps
		// its position and gets no new countdown.
		if (currentExercise == 0) {
			ExerciseInfo ex = ExerciseCatalog.getExercise(exercises.optJSONObject(currentExercise).optString("id"));
			exerciseNameView.setText(R.string.get_ready);
			nextExerciseView.setText(ex.name);
			plusButton.setVisibility(View.INVISIBLE);
			minusButton.setVisibility(View.INVISIBLE);
			restTimer.start(10);
			showExerciseImage();
			MessageUtils.showMessage(getString(R.string.get_ready) + getString(R.string.next_exercise) + " " + ex.name, 700);
			// With a count of 0 the first progress dot is already lit, because ProgressAdapter
			// lights positions up to and including the count.
			progressAdapter.setCompletedCount(0);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.equals(repsCounter)) {
			completeSet();
		} else if (v.equals(workoutTimer)) {
			// Tapping the running exercise timer stops it and ends the set with the value the
			// timer holds.
			workoutTimer.stop();
			completeSet();
		} else if (v.equals(restTimer)) {
			restTimer.resume();
		} else if (v.equals(plusButton)) {
			// The rest length returned by the timer is stored for this workout, so startRest reads
			// it for later rests.
			int extra = restTimer.increaseTime();
			AppPrefs.setRestTime(workoutId, extra);
			minusButton.setVisibility(restTimer.hasLongTimeLeft() ? View.VISIBLE : View.INVISIBLE);
		} else if (v.equals(minusButton)) {
			int extra = restTimer.decreaseTime();
			AppPrefs.setRestTime(workoutId, extra);
			minusButton.setVisibility(restTimer.hasLongTimeLeft() ? View.VISIBLE : View.INVISIBLE);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The workout id is the key for the AppPrefs calls.
		workoutId = getArguments().getString("id");
		closeOnFinish = getArguments().getBoolean("close_on_finish", false);

		workout = WorkoutCatalog.findWorkout(workoutId);
		// The modulo keeps the stored day index within workout.days; index 4 with 3 days picks
		// index 1.
		int variant = AppPrefs.getDayIndex(workoutId) % workout.days.length();
		exercises = workout.days.optJSONArray(variant);

		// On recreation only the position and the record are restored; the workout and its day are
		// looked up again from the arguments and AppPrefs.
		if (savedInstanceState != null) {
			// A restored record keeps its original date, so the saved duration covers the
			// whole session.
			currentExercise = savedInstanceState.getInt("currentExercise");
			statistics = ExerciseItem.fromJson(savedInstanceState.getString("statistics"));
		} else {
			statistics = new ExerciseItem();
			statistics.workoutId = workout.id;
			// day is one-based, so a stored index of 0 gives day 1.
			statistics.day = (AppPrefs.getDayIndex(statistics.workoutId) % workout.days.length()) + 1;
			// saveStatistics measures the duration from this start time.
			statistics.date = System.currentTimeMillis();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_workout, container, false);
		icon = view.findViewById(R.id.icon);
		icon.start();

		restTimer = view.findViewById(R.id.restTimer);
		workoutTimer = view.findViewById(R.id.workoutTimer);
		repsCounter = view.findViewById(R.id.workoutCounter);

		exerciseNameView = view.findViewById(R.id.currentExercise);
		repsView = view.findViewById(R.id.reps);
		nextExerciseView = view.findViewById(R.id.nextExercise);
		plusButton = view.findViewById(R.id.plus);
		minusButton = view.findViewById(R.id.minus);
		progressView = view.findViewById(R.id.progress);
		progressView.setLayoutManager(new LinearLayoutManager(Program.getContext(), LinearLayoutManager.HORIZONTAL, false));
		progressView.setAdapter(progressAdapter);

		workoutTimer.setOnClickListener(this);
		workoutTimer.setOnTimerListener(this);
		workoutTimer.setVisibility(View.INVISIBLE);
		// Short beeps are turned off for the exercise timer only; the rest timer is left as it is.
		workoutTimer.setEnableShortBeep(false);
		repsCounter.setOnClickListener(this);
		repsCounter.setVisibility(View.INVISIBLE);
		restTimer.setOnClickListener(this);
		restTimer.setOnTimerListener(this);
		plusButton.setOnClickListener(this);
		minusButton.setOnClickListener(this);

		return view;
	}

	@Override
	public void onDestroyView() {
		// Both timers are released together with the view, and the null checks cover a view that
		// was never created.
		if (workoutTimer != null)
			workoutTimer.release();
		if (restTimer != null)
			restTimer.release();
		super.onDestroyView();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The record is stored in its string form, which onCreate passes back to
		// ExerciseItem.fromJson.
		outState.putInt("currentExercise", currentExercise);
		outState.putString("statistics", statistics.toString());
	}

	private static class ProgressAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
		private int completedCount;
		private int itemCount;

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			return new ProgressViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_workout_progress, parent, false));
		}

		void setCompletedCount(int count) {
			completedCount = count;
			notifyDataSetChanged();
		}

		@Override
		public int getItemCount() {
			return itemCount;
		}

		public void setItemCount(int count) {
			itemCount = count;
			notifyDataSetChanged();
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
			ProgressViewHolder holder = (ProgressViewHolder) viewHolder;
			// Positions up to and including completedCount are opaque and later ones are faded.
			// With a count of 2 out of 5, dots 0 to 2 are full and dots 3 and 4 are at 0.3.
			if (position <= completedCount) {
				holder.icon.setAlpha(1.0f);
			} else {
				holder.icon.setAlpha(0.3f);
			}
		}

		private static class ProgressViewHolder extends RecyclerView.ViewHolder {
			ProgressViewHolder(View itemView) {
				super(itemView);
				icon = itemView.findViewById(R.id.icon);
			}

			final ImageView icon;
		}
	}
}
