/*
 * Hosts the main screen: a four-page ViewPager tied to a tab strip with icon-only tabs, an options
 * menu with a settings entry, and a bottom bar that invites activation until the app is activated.
 * onCreateView finds the views. onActivityCreated builds the pager adapter, the tab icons and the
 * starting tab. The page listener keeps the action bar title and the stored last tab in step with
 * the visible page. The bottom bar is refreshed on resume, on a local "app.activated" broadcast
 * received while resumed, and after a successful result for one request code.
 */
package app.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.talvenix.abdominal.Alarm;
import com.talvenix.abdominal.Program;
import com.talvenix.abdominal.R;
import com.google.android.material.tabs.TabLayout;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

import app.activation.ContextUtils;
import app.alarm.AppSettings;
import app.apps.AppsAdapter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.styleable.AppPrefs;
import app.util2.Navigator;
import app.util.DrawableUtils;

public class MainFragment extends BaseFragment {
	class MainPagerAdapter extends FragmentPagerAdapter {
		/**
		 * Weak references let the cache see the current page fragments without keeping them alive,
		 * and the array length of four is also the page count.
		 */
		WeakReference<Fragment>[] fragments = new WeakReference[4];

		MainPagerAdapter(FragmentManager manager) {
			super(manager);
		}

		@Override
		public int getCount() {
			return fragments.length;
		}

		@Override
		public Object instantiateItem(@NonNull ViewGroup container, int position) {
			// The base class may hand back a fragment restored by the FragmentManager instead of
			// calling getItem, so the cache is updated with whichever instance is actually used.
			Fragment f = (Fragment) super.instantiateItem(container, position);
			fragments[position] = new WeakReference<>(f);
			return f;
		}

		@Override
		public Fragment getItem(int position) {
			Fragment f = getCachedFragment(position);
			if (f == null) {
				// Each new page gets its own copy of this fragment's arguments instead of the
				// shared bundle.
				Bundle args = new Bundle(getArguments());
				if (position == 0)f = new WorkoutListFragment();
				else if (position == 1) f = new WorkoutsFragment();
				else if (position == 2) f = new StatisticsListFragment();
				else if (position == 3) f = new AppsFragment();
				f.setArguments(args);
				fragments[position] = new WeakReference<>(f);
			}
			return f;
		}

		Fragment getCachedFragment(final int position) {
			Reference<Fragment> ref = fragments[position];
			return (ref == null) ? null : ref.get();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// Null titles leave the tabs showing only the icons set in onActivityCreated.
			return null;
		}
	}

	private TabLayout tabs;
	private ViewPager pager;
	private FrameLayout bottomBar;
	private MainPagerAdapter pagerAdapter;

	private final BroadcastReceiver activationReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			switch (intent.getAction()) {
				case "app.activated":
					updateActivateBar();
					break;
			}
		}
	};

	private void updateActivateBar() {
		final Context ctx = Program.getContext();
		if (ContextUtils.isActivated(ctx)) {
			bottomBar.setVisibility(View.GONE);
		} else {
			bottomBar.setVisibility(View.VISIBLE);

			// When Program.inRussia is set, the title text from the layout is replaced with a
			// fixed string.
			if(Program.inRussia) {
				TextView title = bottomBar.findViewById(R.id.title);
				title.setText("Активировать в России");
			}

			bottomBar.setOnClickListener(view -> Navigator.openActivation());
		}
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		Alarm.schedule(Program.getContext());

        pagerAdapter = new MainPagerAdapter(getChildFragmentManager());
        pager.setAdapter(pagerAdapter);
		tabs.setupWithViewPager(pager);
		// These four calls assume the adapter reports exactly four pages. They must run after
		// setupWithViewPager, which rebuilds the tabs from the adapter.
		tabs.getTabAt(0).setIcon(DrawableUtils.getTinted(R.drawable.bolt_24, Color.WHITE));
		tabs.getTabAt(1).setIcon(DrawableUtils.getTinted(R.drawable.custom_24, Color.WHITE));
		tabs.getTabAt(2).setIcon(DrawableUtils.getTinted(R.drawable.list_24, Color.WHITE));
		tabs.getTabAt(3).setIcon(DrawableUtils.getTinted(R.drawable.shop_24, Color.WHITE));

		super.onActivityCreated(savedInstanceState);

		pager.addOnPageChangeListener(pageListener);

		// After more than five app runs, the apps tab opens first as long as the stored count of
		// known apps differs from APP_IDS.length; otherwise the last visited tab is restored. For
		// example, 6 runs, 4 known apps and 5 ids give tab 3, and visiting that tab stores 5, so
		// later launches return to the last tab.
		int currentTab = (AppSettings.getAppRunCount() > 5 && AppSettings.getKnownApps() != AppsAdapter.APP_IDS.length) ? 3 : AppPrefs.getLastTab();
		// A stored tab beyond the page range falls back to the first page.
		if(currentTab >= tabs.getTabCount())
			currentTab = 0;
		pager.setCurrentItem(currentTab);

		updateActivateBar();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only this request code refreshes the bar, and only when the result is RESULT_OK.
		if(requestCode == 9481) {
			if(resultCode == Activity.RESULT_OK)
				updateActivateBar();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);

		inflater.inflate(R.menu.main, menu);

		menu.findItem(R.id.settings).setIcon(DrawableUtils.getTinted(R.drawable.settings_24, Color.WHITE));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View mainView = inflater.inflate(R.layout.fragment_main, container, false);

		pager = mainView.findViewById(R.id.viewPager);
		tabs = mainView.findViewById(R.id.tabs);
		bottomBar = mainView.findViewById(R.id.bottomBar);
		// Inflated without attaching, so the returned root can be added to the bar explicitly.
		bottomBar.addView(inflater.inflate(R.layout.layout_activate, bottomBar, false));
		return mainView;
	}

	@Override
	public boolean onOptionsItemSelected(@NonNull MenuItem item) {
		if (item.getItemId() == R.id.settings) {
			Navigator.openSettings();
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Paired with the registration in onResume, so broadcasts are handled only while the
		// screen is resumed.
		LocalBroadcastManager.getInstance(Program.getContext())
				.unregisterReceiver(activationReceiver);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Replays the stored tab through the listener to restore the action bar title, and the
		// listener stores the same tab back.
		pageListener.onPageSelected(AppPrefs.getLastTab());
		// Catches activation changes that happened while the receiver was unregistered.
		updateActivateBar();

		IntentFilter filter = new IntentFilter();
		filter.addAction("app.activated");
		LocalBroadcastManager.getInstance(Program.getContext()).registerReceiver(activationReceiver, filter);
	}

	private final ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			switch (position) {
				case 0:
					setTitleRes(R.string.title_workouts);
					break;
				case 1:
					setTitleRes(R.string.title_custom);
					break;
				case 2:
					setTitleRes(R.string.title_statistics);
					break;
				case 3:
					// Viewing the apps tab records the current number of app ids, which stops
					// onActivityCreated from forcing this tab again.
					AppSettings.setKnownApps(AppsAdapter.APP_IDS.length);
					setTitleRes(R.string.title_apps);
					break;
			}
			// The subtitle is reset and the position stored on every page change, whichever page
			// it is.
			setSubtitleRes(R.string.app_name);
			AppPrefs.setLastTab(position);
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}
	};
}
