/*
 * Shows the catalog's workouts in a list and routes taps: an allowed workout opens its screen, a
 * locked one opens activation, and the row after the workouts opens the rate dialog.
 * reloadWorkouts fetches the list from WorkoutCatalog in onCreate, on every resume, and on the
 * local broadcasts for statistics, plan or workout updates. The same list backs both the adapter
 * and the click positions.
 */
package app.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvenix.abdominal.Program;
import com.talvenix.abdominal.R;

import java.util.List;

import app.activation.ContextUtils;
import app.adapters.GroupAdapter;
import app.alarm.AppSettings;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.styleable.Workout;
import app.ui2.RecyclerTouchHandler;
import app.util.AppUtils;
import app.util2.Navigator;
import app.workout.WorkoutCatalog;

public class WorkoutListFragment extends BaseFragment implements RecyclerTouchHandler.OnItemClickListener {
	private List<Workout> workouts;
	private RecyclerView recyclerView;
	private RecyclerTouchHandler clickManager;
	/**
	 * The adapter is created together with the field, so reloadWorkouts in onCreate can fill it
	 * before any view exists.
	 */
	private GroupAdapter adapter = new GroupAdapter();

	/**
	 * Registered in onActivityCreated and unregistered in onDetach.
	 */
	private BroadcastReceiver updateReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			switch (intent.getAction()) {
				case "statistics.updated":
				case "com.talvenix.abdominal.plan.updated":
				case "workouts.updated":
					reloadWorkouts();
					break;
			}
		}
	};

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		clickManager = new RecyclerTouchHandler(recyclerView, this);

		IntentFilter filter = new IntentFilter();
		filter.addAction("statistics.updated");
		filter.addAction("workouts.updated");
		filter.addAction("com.talvenix.abdominal.plan.updated");
		LocalBroadcastManager.getInstance(Program.getContext())
			.registerReceiver(updateReceiver, filter);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Loaded before super.onCreate, so workouts is set before any later step or click reads
		// it.
		reloadWorkouts();
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_list, container, false);
		recyclerView = view.findViewById(R.id.list);
		recyclerView.setLayoutManager(new LinearLayoutManager(Program.getContext()));
		recyclerView.setAdapter(adapter);

		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		reloadWorkouts();
	}

	@Override
	public void onDetach() {
		LocalBroadcastManager.getInstance(Program.getContext())
			.unregisterReceiver(updateReceiver);
		super.onDetach();
	}

	@Override
	public void onItemClick(RecyclerView parent, View view, int position) {
		// Positions index the same workouts list the adapter was given, so any position at or past
		// its size is the extra row.
		if (position < workouts.size()) {
			// Only the first three workouts are available without activation
			if ((position >= 3) && !ContextUtils.isActivated(Program.getContext())) {
				Navigator.openActivation();
			} else {
				Navigator.openItem(workouts.get(position).id);
			}
		} else {
			// The item after the workouts opens the rate dialog
			AppUtils.showRateDialog(getActivity());
			// The liked flag is stored on the tap itself, right after the dialog is shown.
			AppSettings.setLiked(true);
		}
	}

	private void reloadWorkouts() {
		workouts = WorkoutCatalog.getAllWorkouts();
		if (adapter != null) {
			adapter.setItems(workouts);
		}
	}
}
