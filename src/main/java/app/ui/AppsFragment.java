/*
 * Shows a black vertical list of entries from the apps adapter and opens the tapped entry through
 * AppUtils. The view is inflated first, then onActivityCreated attaches a linear layout manager,
 * the adapter and a touch handler that reports taps back to onItemClick.
 */
package app.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvenix.abdominal.Program;
import com.talvenix.abdominal.R;

import app.apps.AppsAdapter;
import app.ui2.RecyclerTouchHandler;
import app.util.AppUtils;

public class AppsFragment extends BaseFragment implements RecyclerTouchHandler.OnItemClickListener {

	private RecyclerView list;
	private AppsAdapter adapter;
	private RecyclerTouchHandler clickHelper;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View mainView = inflater.inflate(R.layout.fragment_list, container, false);

		list = mainView.findViewById(R.id.list);
		list.setBackgroundColor(Color.BLACK);

		return mainView;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		adapter = new AppsAdapter();

		super.onActivityCreated(savedInstanceState);

		list.setLayoutManager(new LinearLayoutManager(Program.getContext()));
		list.setAdapter(adapter);
		// The handler is kept in a field and routes taps on the list to this fragment's
		// onItemClick.
		clickHelper = new RecyclerTouchHandler(list, this);
	}

	@Override
	public void onItemClick(RecyclerView recyclerView, View view, int position) {
		// The position indexes straight into APP_IDS, so the adapter's rows have to line up
		// one-to-one with that array.
		AppUtils.openApp(getActivity(), AppsAdapter.APP_IDS[position], "apps");
	}
}
