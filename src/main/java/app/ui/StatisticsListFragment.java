/*
 * Lists the saved workout results and opens the details of a tapped one, while a blur layer and a
 * lock view cover the list until the app is activated. reloadStatistics fills the adapter from
 * AppPrefs.getStatistics. It runs once the activity exists, on every resume, and whenever a local
 * "statistics.updated" or "app.activated" broadcast arrives. The receiver is registered in
 * onActivityCreated and unregistered in onDetach.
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
import com.talvenix.abdominal.ui.BlurringView;
import com.talvenix.abdominal.ui.CalendarView;

import app.activation.ContextUtils;
import app.adapters.StatisticsAdapter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.decoration.ListDecoration;
import app.styleable.AppPrefs;
import app.ui2.RecyclerTouchHandler;
import app.util2.Navigator;

public class StatisticsListFragment extends BaseFragment implements RecyclerTouchHandler.OnItemClickListener {
	private RecyclerView recyclerView;
	private RecyclerTouchHandler clickManager;
	private StatisticsAdapter adapter;
	private View emptyView, lockView;
	private BlurringView blurView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The calendar's current date is reset each time this fragment is created.
		CalendarView.resetCurrentDate();
		super.onCreate(savedInstanceState);
		// The adapter is created once per fragment instance, and onCreateView attaches it to each
		// new list it inflates.
		adapter = new StatisticsAdapter();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_statistics_list, container, false);
		recyclerView = view.findViewById(R.id.list);
		emptyView = view.findViewById(R.id.emptyView);
		recyclerView.addItemDecoration(new ListDecoration(getActivity()));
		recyclerView.setLayoutManager(new LinearLayoutManager(Program.getContext()));
		recyclerView.setAdapter(adapter);
		blurView = view.findViewById(R.id.blur);
		// The blur layer renders the fragment's own root view, so it blurs the list beneath it. A
		// tap on the blur layer or on the lock opens the activation screen.
		blurView.setBlurredView(view);
		lockView = view.findViewById(R.id.lock);

		final View.OnClickListener clickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Navigator.openActivation();
			}
		};
		blurView.setOnClickListener(clickListener);
		lockView.setOnClickListener(clickListener);

		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		clickManager = new RecyclerTouchHandler(recyclerView, this);

		IntentFilter filter = new IntentFilter();
		filter.addAction("statistics.updated");
		filter.addAction("app.activated");
		LocalBroadcastManager.getInstance(Program.getContext())
			.registerReceiver(updateReceiver, filter);

		reloadStatistics();
	}

	@Override
	public void onResume() {
		super.onResume();
		reloadStatistics();
	}

	@Override
	public void onDetach() {
		LocalBroadcastManager.getInstance(Program.getContext())
			.unregisterReceiver(updateReceiver);
		super.onDetach();
	}

	@Override
	public void onItemClick(RecyclerView parent, View view, int position) {
		// Rows whose view type is not statisticsViewType are ignored, so only result entries open
		// a details screen.
		if (adapter.getItemViewType(position) != StatisticsAdapter.statisticsViewType) {
			return;
		}
		Navigator.openStatisticsScreen(adapter.getEntry(position));
	}

	private final BroadcastReceiver updateReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			switch (intent.getAction()) {
				case "app.activated":
				case "statistics.updated":
					reloadStatistics();
					break;
			}
		}
	};

	private void reloadStatistics() {
		// The null checks cover calls made before the adapter or the views exist. The empty view
		// is shown only when the adapter reports zero items.
		if (adapter != null) {
			adapter.setEntries(AppPrefs.getStatistics());
			if (emptyView != null) {
				emptyView.setVisibility((adapter.getItemCount() == 0) ? View.VISIBLE : View.GONE);
			}
		}

		// Without activation the list is blurred and covered by the lock
		boolean activated = ContextUtils.isActivated(Program.getContext());
		if (activated) {
			blurView.setVisibility(View.INVISIBLE);
			lockView.setVisibility(View.INVISIBLE);
		} else {
			lockView.setVisibility(View.VISIBLE);
			blurView.setVisibility(View.VISIBLE);
			// Invalidated so that the blur is redrawn over the list contents as they stand after
			// the reload.
			blurView.invalidate();
		}
	}
}
