/*
 * Lists the workouts from the catalog, opens a workout on tap and offers to delete it on long
 * press. The list is loaded in onCreate, again on every resume, and whenever a local broadcast
 * reports updated workouts, an updated plan or activation. Rows past the end of the workout list
 * act as an extra entry. That entry opens the main screen when the app is activated and the
 * activation screen otherwise.
 */
package app.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvenix.abdominal.Program;
import com.talvenix.abdominal.R;

import java.util.List;

import app.activation.ContextUtils;
import app.adapters.GroupListAdapter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.styleable.AppPrefs;
import app.styleable.Workout;
import app.ui2.RecyclerTouchHandler;
import app.util2.Navigator;
import app.workout.WorkoutCatalog;

public class WorkoutsFragment extends BaseFragment implements RecyclerTouchHandler.OnItemClickListener, RecyclerTouchHandler.OnItemLongClickListener {

	private RecyclerTouchHandler clickHelper;
	private GroupListAdapter adapter;
	private List<Workout> workouts;

	private RecyclerView list;

	public WorkoutsFragment() {
		// Created in the constructor, so reloadWorkouts in onCreate can hand items to it before
		// the view exists.
		adapter = new GroupListAdapter();
	}

	private void reloadWorkouts() {
		workouts = WorkoutCatalog.getWorkouts(false);
		if (adapter != null) {
			adapter.setItems(workouts);
		}
	}

	@Override
	public void onItemLongClick(RecyclerView recyclerView, View view, int position) {
		// Rows past the workout list cannot be removed.
		if (position >= workouts.size())
			return;

		final Workout w = workouts.get(position);

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(R.string.remove_workout_title);
		builder.setMessage(R.string.remove_workout_text);
		builder.setPositiveButton(android.R.string.yes,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Deletes both the stored workout and its stored data, then drops the row
						// locally without reloading the catalog. It uses the position captured
						// when the dialog was opened.
						AppPrefs.removeWorkout(w.id);
						AppPrefs.removeWorkoutData(w.id);
						workouts.remove(position);
						adapter.notifyItemRemoved(position);
					}
				});
		builder.setNegativeButton(android.R.string.no,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});

		builder.show();
	}

	private BroadcastReceiver updateReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// All three actions fall through to the same reload.
			switch(intent.getAction()) {
				case "workouts.updated":
				case "app.activated":
				case "com.talvenix.abdominal.plan.updated":
					reloadWorkouts();
			}
		}
	};

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Routes taps and long presses on the list to this fragment.
		clickHelper = new RecyclerTouchHandler(list, this);

		IntentFilter filter = new IntentFilter();
		filter.addAction("workouts.updated");
		filter.addAction("com.talvenix.abdominal.plan.updated");
		filter.addAction("app.activated");
		// Registered once the activity is created and unregistered only in onDetach, so updates
		// arrive even while the fragment is paused.
		LocalBroadcastManager.getInstance(Program.getContext())
				.registerReceiver(updateReceiver, filter);
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		reloadWorkouts();
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View mainView = inflater.inflate(R.layout.fragment_list, container, false);

		list = mainView.findViewById(R.id.list);

		list.setLayoutManager(new LinearLayoutManager(Program.getContext()));
		list.setAdapter(adapter);

		return mainView;
	}

	@Override
	public void onDetach() {
		LocalBroadcastManager.getInstance(Program.getContext())
				.unregisterReceiver(updateReceiver);
		super.onDetach();
	}

	@Override
	public void onItemClick(RecyclerView recyclerView, View view, int position) {
		if(position<workouts.size())
			Navigator.openItem(workouts.get(position).id);
		else if(ContextUtils.isActivated(Program.getContext()))
			Navigator.openMain();
		else
			Navigator.openActivation();
	}

	@Override
	public void onResume() {
		super.onResume();
		reloadWorkouts();
	}
}
