/*
 * Shows the summary of one finished workout. It reads a workout id, a JSON result and a close flag
 * from the fragment arguments, then looks the workout up in the catalog. It fills in the header,
 * exercise count, calories, duration and date. Views are looked up in onCreateView and filled in
 * onActivityCreated, which the fragment lifecycle calls afterwards, so the cached fields are set
 * by then. The share button and the share menu item both pass shareView and the share link string
 * to ShareHelper. The ad controller is initialised with the activity and released in onDestroy.
 */
package app.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvenix.abdominal.Program;
import com.talvenix.abdominal.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import app.common.AdController;
import app.util.ColorUtils;
import app.util.DrawableUtils;
import app.common.ShareHelper;
import app.util.StringUtils;
import app.styleable.ExerciseItem;
import app.styleable.Workout;
import app.ui2.PromoBanner;
import app.util2.ResourceHelper;
import app.workout.ExerciseJson;
import app.workout.WorkoutCatalog;

public class WorkoutResultFragment extends BaseFragment {
	private View shareView;
	private ImageView photoView;
	private View coverView;
	private TextView titleText;
	private TextView descText;
	private TextView descText2;
	private TextView caloriesText;
	private TextView durationText;
	private TextView dateText;
	private TextView shareButton;

	private View adView;
	private final AdController adController = new AdController();

	private boolean closeOnFinish;
	protected ExerciseItem result;

	private void shareResult() {
		ShareHelper.share(shareView, getString(R.string.share_link));
	}

	@Override
	public boolean isLocked() {
		// When close_on_finish was passed as true, the host activity is finished here and true is
		// returned; otherwise nothing happens and false is returned.
		if(closeOnFinish) {
			getActivity().finish();
			return true;
		}
		return false;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		workoutId = getArguments().getString("id");
		result = ExerciseItem.fromJson(getArguments().getString("stat"));
		// An absent close_on_finish argument reads as false.
		closeOnFinish = getArguments().getBoolean("close_on_finish", false);
		Workout plan = WorkoutCatalog.findWorkout(workoutId);

		super.onActivityCreated(savedInstanceState);

		setTitle(plan.title);

		int drawableId = ResourceHelper.getDrawableIdOrDefault(plan.icon);
		// A zero id hides the photo with INVISIBLE, which keeps its layout space so the
		// surrounding views do not shift.
		if(drawableId == 0) {
			photoView.setVisibility(View.INVISIBLE);
		} else {
			photoView.setImageResource(drawableId);
		}
		// The plan title and the day label share one TextView, split onto two lines by the
		// newline.
		titleText.setText(plan.title + "\n" + getString(R.string.day_n, result.day));
		descText.setText(Program.getQuantityString(R.plurals.exercises, result.exercises.length()));
		// Calories and duration are made visible only when non-zero; a zero leaves that view at
		// whatever visibility the layout gives it.
		if(result.calories != 0f) {
			caloriesText.setVisibility(View.VISIBLE);
			caloriesText.setText(StringUtils.format(getString(R.string.calories_number), result.calories));
			caloriesText.setCompoundDrawablesRelative(DrawableUtils.getTinted(R.drawable.burn_18, Color.WHITE), null, null, null);
		}
		if(result.duration != 0L) {
			durationText.setVisibility(View.VISIBLE);
			durationText.setText(ExerciseJson.formatDuration(result.duration));
			durationText.setCompoundDrawablesRelative(DrawableUtils.getTinted(R.drawable.timer_18, Color.WHITE), null, null, null);
		}
		// The Date constructor reads result.date as epoch milliseconds, and the pattern has no
		// year, so in an English locale a result renders like "Mon, 05 March".
		DateFormat format = new SimpleDateFormat("EEE, dd MMMM", StringUtils.getCurrentLocale());
		dateText.setText(format.format(new Date(result.date)));
		shareButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				shareResult();
			}
		});

		PromoBanner.bindPromo(getActivity(), adView);
		adController.init(getActivity());
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.workout_result, menu);
		// The toolbar icon is tinted white, while the inline share button built in onCreateView
		// uses the accent colour.
		menu.findItem(R.id.share).setIcon(DrawableUtils.getTinted(R.drawable.share_24, Color.WHITE));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The layout is inflated without attaching it to the container, because the fragment
		// manager adds the returned view itself.
		View rootView = inflater.inflate(R.layout.fragment_workout_result, container, false);
		shareView = rootView.findViewById(R.id.share);
		photoView = rootView.findViewById(R.id.photo);
		coverView = rootView.findViewById(R.id.cover);
		titleText = rootView.findViewById(R.id.title);
		descText = rootView.findViewById(R.id.desc);
		descText2 = rootView.findViewById(R.id.desc2);
		caloriesText = rootView.findViewById(R.id.calories);
		durationText = rootView.findViewById(R.id.duration);
		dateText = rootView.findViewById(R.id.date);
		shareButton = rootView.findViewById(R.id.shareButton);
		shareButton.setCompoundDrawablesRelative(DrawableUtils.getTinted(R.drawable.share_24, ColorUtils.getAccentColor()), null, null, null);
		adView = rootView.findViewById(R.id.adView);
		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// This releases what adController.init set up in onActivityCreated.
		adController.release();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch(item.getItemId()) {
		case R.id.share:
			shareResult();
			break;
		default:
			break;
		}
		// True is returned for every item id, not only share.
		return true;
	}
}
