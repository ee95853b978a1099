/*
 * Edits a new workout plan and saves it as a generated workout. A fresh plan is seeded in onCreate
 * with a timestamp id, a default title and icon, level 0, and the description and builder settings
 * of the catalog template for its level. When the fragment is recreated, the plan is restored from
 * the saved instance state instead. The list adapter receives the plan and this fragment, the
 * exercise and image pickers write their results back into the plan, and changing the level
 * reloads the template settings. Tapping generate runs a progress animation, and when it ends the
 * plan is stored with its day data and the screen closes.
 */
package app.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvenix.abdominal.Program;
import com.talvenix.abdominal.R;
import com.talvenix.abdominal.activities.SelectExerciseActivity;
import com.talvenix.abdominal.activities.SelectImageActivity;
import com.talvenix.abdominal.ui.GenerateProgressView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import app.adapters.WorkoutEditAdapter;
import app.styleable.AppPrefs;
import app.styleable.Workout;
import app.util2.WorkoutBuilder;
import app.workout.WorkoutCatalog;

public class PlanEditFragment extends BaseFragment {

	private RecyclerView list;
	private WorkoutEditAdapter adapter;
	private Workout plan;

	private View generateButton;
	private GenerateProgressView progressView;
	private View progressBackground;

	private boolean generating = false;
	private org.json.JSONObject originalJson;

	/**
	 * These request codes tell the two picker results apart in onActivityResult.
	 */
	private static final int REQUEST_EXERCISES = 21862;
	private static final int REQUEST_IMAGE = 21896;

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setSubtitleRes(R.string.app_name);

		setTitleRes(R.string.workout_routine);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == REQUEST_EXERCISES) {
				// A successful pick replaces the whole exercise list or the icon, while a
				// cancelled one leaves the plan untouched. The data intent is read without a null
				// check, so a RESULT_OK result must carry one.
				plan.builder.exerciseIds = data.getStringArrayListExtra("exercises");
			} else if (requestCode == REQUEST_IMAGE) {
				plan.icon = data.getStringExtra("image");
			}
			adapter.notifyDataSetChanged();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		if (savedInstanceState == null) {
			plan = new Workout();
			originalJson = plan.toJson();
			plan.id = "#" + System.currentTimeMillis();
			plan.title = getString(R.string.new_workout);
			plan.icon = "w_pazl";
			plan.level = 0;
			// A new plan takes its description and builder settings from the template for its
			// level; a restored plan keeps the user's own.
			copyFromTemplate();
		} else
			plan = Workout.fromJson(savedInstanceState.getString("plan"));

		// Created before super.onCreate, so the adapter already exists when onCreateView attaches
		// it to the list.
		adapter = new WorkoutEditAdapter(this.plan, this);
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
	}

	private void copyFromTemplate() {
		if (plan.builder == null)
			plan.builder = new Workout.WorkoutBuilder();

		List<Workout> workouts = WorkoutCatalog.getAllWorkouts();
		// Entry 0 is the fallback and is never compared. The loop takes the first later entry
		// whose level equals the plan's. For example, if entries 1 and 3 both have level 2, a
		// level-2 plan copies entry 1. With an empty catalog, get(0) throws.
		Workout template = workouts.get(0);
		for (int i = 1; i < workouts.size(); i++) {
			Workout w = workouts.get(i);
			if (w.level == plan.level) {
				template = w;
				break;
			}
		}

		plan.description = template.description;

		// The exercise list is copied, so later edits to the plan do not change the catalog
		// template's list.
		plan.builder.exerciseIds = new ArrayList<>(template.builder.exerciseIds);
		plan.builder.exercisesPerRound = template.builder.exercisesPerRound;
		plan.restTime = template.restTime;
		plan.builder.days = template.builder.days;
		plan.builder.warmup = template.builder.warmup;
		plan.builder.cooldown = template.builder.cooldown;
		plan.builder.repeats = template.builder.repeats;
		plan.builder.baseReps = template.builder.baseReps;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View mainView = inflater.inflate(R.layout.fragment_edit_plan, container, false);

		list = mainView.findViewById(R.id.list);
		list.setLayoutManager(new LinearLayoutManager(Program.getContext()));
		list.addItemDecoration(new DividerItemDecoration(Program.getContext(), DividerItemDecoration.VERTICAL));
		list.setAdapter(adapter);

		generateButton = mainView.findViewById(R.id.generate);
		generateButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startGeneration();
			}
		});

		progressView = mainView.findViewById(R.id.progress);
		progressBackground = mainView.findViewById(R.id.progressBg);

		return mainView;
	}

	@Override
	public void onDestroy() {
		adapter = null;
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onSaveInstanceState(@NonNull Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("plan", plan.toString());
	}

	public void openExercisePicker() {
		Intent intent = new Intent(getActivity(), SelectExerciseActivity.class);
		intent.putStringArrayListExtra("selected", new ArrayList<>(plan.builder.exerciseIds));
		// The picker is told to keep at least level + 7 exercises, for example 9 at level 2.
		intent.putExtra("minExercises", plan.level + 7);
		startActivityForResult(intent, REQUEST_EXERCISES);
	}

	public void openImagePicker() {
		Intent intent = new Intent(getActivity(), SelectImageActivity.class);
		startActivityForResult(intent, REQUEST_IMAGE);
	}

	public void setLevel(int level) {
		// Choosing the same level keeps the user's edits. A new level overwrites the description,
		// rest time and builder settings with those of the template.
		if (plan.level == level)
			return;
		plan.level = level;
		copyFromTemplate();
		adapter.notifyDataSetChanged();
	}

	private void startGeneration() {
		progressBackground.setVisibility(View.VISIBLE);
		// The progress animation counts the plan's days, and finishGeneration runs
		// when it ends.
		progressView.startProgress(plan.builder.days, new Runnable() {
			@Override
			public void run() {
				finishGeneration();
			}
		});
	}

	private void finishGeneration() {
		final Activity a = getActivity();
		// The animation can finish after the fragment is detached, and in that case nothing is
		// saved.
		if (a == null || plan == null)
			return;

		// The id is assigned again at save time, so it reflects when generation finished and not
		// when the screen opened.
		plan.id = "#" + System.currentTimeMillis();
		AppPrefs.saveWorkout(plan);
		// The days are built from the builder settings and stored under the same id as the
		// workout.
		AppPrefs.saveWorkoutDays(plan.id, WorkoutBuilder.buildWorkoutJson(plan.builder));

		// Leaves the screen once the plan is saved.
		a.onBackPressed();
	}
}
