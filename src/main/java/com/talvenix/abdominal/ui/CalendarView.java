/*
 * Shows a month grid with week-day headers, previous and next buttons and highlighted event days.
 * The shown month lives in one static Calendar shared by every instance and kept across recreation
 * until resetCurrentDate clears it. updateView pushes that date to DayAdapter, which builds 42
 * midnight-normalized days. addEvent normalizes event times the same way so the adapter can match
 * them to grid days. Only the shown date is saved and restored, and event days are clickable
 * through a listener that the adapter holds weakly.
 */
package com.talvenix.abdominal.ui;

import android.content.Context;
import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvenix.abdominal.R;

import app.util.DrawableUtils;
import app.util.StringUtils;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class CalendarView extends LinearLayout {

	/**
	 * Static, so each CalendarView reads and moves the same date; restoring or paging in one view
	 * changes it for all.
	 */
	private static Calendar currentDate = null;

	private ImageView prevButton;
	private ImageView nextButton;
	private TextView monthText;
	private RecyclerView weekDaysView;
	private RecyclerView daysView;
	private final SimpleDateFormat monthFormat = new SimpleDateFormat("LLLL yyyy", StringUtils.getCurrentLocale());
	/**
	 * A TreeSet of Calendar compares by time, so two events on the same day collapse into one
	 * entry once normalized to midnight.
	 */
	private Set<Calendar> events = new TreeSet<>();

	public CalendarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public static void resetCurrentDate() {
		currentDate = null;
	}

	private void init(Context context) {
		// Needed for onSaveInstanceState and onRestoreInstanceState to be called for this view.
		setSaveEnabled(true);

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.layout_calendar, this);

		prevButton = findViewById(R.id.prev);
		nextButton = findViewById(R.id.next);
		monthText = findViewById(R.id.month);
		weekDaysView = findViewById(R.id.weekDays);
		daysView = findViewById(R.id.days);

		// Seven columns, one per week day, matching the seven-item week-day adapter.
		weekDaysView.setLayoutManager(new GridLayoutManager(context, 7));
		weekDaysView.setAdapter(new WeekDayAdapter());

		daysView.setLayoutManager(new GridLayoutManager(context, 7));
		daysView.setAdapter(new DayAdapter());

		prevButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Moving by a month clamps the day, e.g. March 31 moved back becomes the last day
				// of February.
				currentDate.add(Calendar.MONTH, -1);
				updateView();
			}
		});

		nextButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				currentDate.add(Calendar.MONTH, 1);
				updateView();
			}
		});

		// Only the first instance, or the first after a reset, sets the date to today at midnight;
		// later ones keep the shared month.
		if (currentDate == null) {
			currentDate = Calendar.getInstance();
			currentDate.set(Calendar.HOUR_OF_DAY, 0);
			currentDate.set(Calendar.MINUTE, 0);
			currentDate.set(Calendar.SECOND, 0);
			currentDate.set(Calendar.MILLISECOND, 0);
		}
		updateView();
	}

	private void updateView() {
		monthText.setText(monthFormat.format(currentDate.getTime()));
		((DayAdapter) daysView.getAdapter()).setDate(currentDate);

		// Midnight on the first of the current month, the bound that hides the next button.
		Calendar now = Calendar.getInstance();
		now.set(Calendar.HOUR_OF_DAY, 0);
		now.set(Calendar.MINUTE, 0);
		now.set(Calendar.SECOND, 0);
		now.set(Calendar.MILLISECOND, 0);
		now.set(Calendar.DAY_OF_MONTH, 1);

		// Hidden once the shown date is not before the first of this month, whatever day a
		// month's move clamped it to. Calendar.compareTo returns only -1, 0 or 1.
		nextButton.setVisibility(currentDate.compareTo(now) != -1 ? View.INVISIBLE : View.VISIBLE);
	}

	/**
	 * Normalizing to midnight makes the stored value equal to the grid's Calendar for that day,
	 * which DayAdapter's contains check relies on.
	 */
	public void addEvent(long time) {
		Calendar event = Calendar.getInstance();
		event.setTimeInMillis(time);
		event.set(Calendar.HOUR_OF_DAY, 0);
		event.set(Calendar.MINUTE, 0);
		event.set(Calendar.SECOND, 0);
		event.set(Calendar.MILLISECOND, 0);
		events.add(event);

		((DayAdapter) daysView.getAdapter()).setEvents(events);
	}

	@Override
	public void onRestoreInstanceState(Parcelable state) {
		// Assumes the state was produced by onSaveInstanceState below.
		SavedState savedState = (SavedState) state;
		super.onRestoreInstanceState(savedState.getSuperState());
		// Writes into the shared static date, so every instance moves to the restored month.
		currentDate.setTimeInMillis(savedState.time);
		updateView();
	}

	@Override
	public Parcelable onSaveInstanceState() {
		Parcelable superState = super.onSaveInstanceState();
		SavedState ss = new SavedState(superState);
		ss.time = currentDate.getTimeInMillis();
		return ss;
	}

	public void setOnEventClickedListener(final OnDayClickListener listener) {
		((DayAdapter) daysView.getAdapter()).setListener(listener);
	}

	public interface OnDayClickListener {
		void onDayClick(Calendar date);
	}

	/**
	 * Carries only the shown date's milliseconds besides the superclass state.
	 */
	private static class SavedState extends BaseSavedState {
		long time;

		SavedState(Parcelable superState) {
			super(superState);
		}

		private SavedState(Parcel in) {
			super(in);
			time = in.readLong();
		}

		@Override
		public void writeToParcel(Parcel out, int flags) {
			super.writeToParcel(out, flags);
			out.writeLong(time);
		}

		/**
		 * The framework uses this creator to rebuild the saved state from a Parcel.
		 */
		public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
			@Override
			public SavedState createFromParcel(Parcel in) {
				return new SavedState(in);
			}

			@Override
			public SavedState[] newArray(int size) {
				return new SavedState[size];
			}
		};
	}

	/**
	 * Fills a fixed row of seven headers, each name looked up by its position.
	 */
	private static class WeekDayAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder baseHolder, int position) {
			WeekDayViewHolder holder = (WeekDayViewHolder) baseHolder;
			holder.text.setText(StringUtils.getWeekDayName(position));
			holder.text.setAlpha(0.9f);
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			return new WeekDayViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_calendar_week_day, parent, false));
		}

		@Override
		public int getItemCount() {
			return 7;
		}

		private static class WeekDayViewHolder extends RecyclerView.ViewHolder {
			final TextView text;

			WeekDayViewHolder(View v) {
				super(v);
				text = v.findViewById(R.id.text);
			}
		}
	}

	private static class DayAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

		private Set<Calendar> events = new TreeSet<>();
		private List<Calendar> days;
		private Calendar selectedDate;
		/**
		 * Held weakly, so the caller must keep its own reference or clicks are silently dropped.
		 */
		private WeakReference<OnDayClickListener> listener = null;

		void setEvents(Set<Calendar> events) {
			this.events = events;
			notifyDataSetChanged();
		}

		void setListener(final OnDayClickListener listener) {
			this.listener = new WeakReference<>(listener);
		}

		/**
		 * Clones the date so later moves of the shared date do not alter the month used for
		 * dimming.
		 */
		void setDate(Calendar date) {
			selectedDate = (Calendar) date.clone();

			days = new ArrayList<>();
			Calendar calendar = (Calendar) date.clone();
			calendar.set(Calendar.HOUR_OF_DAY, 0);
			calendar.set(Calendar.MINUTE, 0);
			calendar.set(Calendar.SECOND, 0);
			calendar.set(Calendar.MILLISECOND, 0);
			calendar.set(Calendar.DAY_OF_MONTH, 1);
			// The grid starts on the locale's first day of the week, as the week-day row does. With
			// Sunday first, a month starting on Wednesday steps back 3 days.
			int first = Calendar.getInstance(StringUtils.getCurrentLocale()).getFirstDayOfWeek();
			int dow = calendar.get(Calendar.DAY_OF_WEEK);
			calendar.add(Calendar.DATE, -((dow - first + 7) % 7));

			// Six rows of seven give 42 cells, enough for any month: at most 6 leading days plus
			// 31 days is 37.
			while (days.size() < 6 * 7) {
				days.add((Calendar) calendar.clone());
				calendar.add(Calendar.DATE, 1);
			}

			notifyDataSetChanged();
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder baseHolder, int pos) {
			DayViewHolder holder = (DayViewHolder) baseHolder;
			final Calendar day = days.get(pos);
			int date = day.get(Calendar.DAY_OF_MONTH);
			int month = day.get(Calendar.MONTH);

			// TreeSet membership uses compareTo, so a day matches only an event with the exact
			// same millisecond value.
			if (events.contains(day)) {
				holder.textView.setTextColor(Color.BLACK);
				holder.textView.setBackground(DrawableUtils.getTinted(R.drawable.circle, Color.WHITE));
				holder.textView.setClickable(true);
				// Each bind makes a new listener capturing this cell's day, so recycled holders
				// report the right date.
				holder.textView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (listener != null) {
							OnDayClickListener l = listener.get();
							if (l != null) l.onDayClick(day);
						}
					}
				});
			} else {
				holder.textView.setTextColor(Color.WHITE);
				holder.textView.setBackground(null);
				// Turning clicks off here keeps a recycled holder's old listener from firing on a
				// day without events.
				holder.textView.setClickable(false);
			}

			// Only the month field is compared, so leading and trailing days from neighbouring
			// months are dimmed.
			if (month != selectedDate.get(Calendar.MONTH)) {
				holder.textView.setAlpha(0.3f);
			} else {
				holder.textView.setAlpha(1f);
			}

			holder.textView.setText(StringUtils.formatNumber(date));
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			return new DayViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_calendar_day, parent, false));
		}

		@Override
		public int getItemCount() {
			return days == null ? 0 : days.size();
		}

		private static class DayViewHolder extends RecyclerView.ViewHolder {
			final TextView textView;

			DayViewHolder(View v) {
				super(v);
				textView = v.findViewById(R.id.text);
			}
		}
	}
}
