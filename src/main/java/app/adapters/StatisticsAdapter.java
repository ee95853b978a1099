/*
 * Shows workout history as a summary card at position 0, followed by one row per recorded entry,
 * newest first. setEntries copies and reverses the given list and recomputes totals for the card.
 * Every adapter position after 0 maps to entries at position minus one, in getEntry and in binding
 * alike. The summary card's calendar reports day taps back to onDayClick, which opens the
 * statistics screen for a matching entry.
 */
package app.adapters;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvenix.abdominal.Program;
import com.talvenix.abdominal.R;
import com.talvenix.abdominal.ui.CalendarView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import app.util.ColorUtils;
import app.util.DrawableUtils;
import app.util.StringUtils;
import app.styleable.ExerciseItem;
import app.styleable.Workout;
import app.util2.Navigator;
import app.util2.ResourceHelper;
import app.workout.ExerciseJson;
import app.workout.WorkoutCatalog;

public class StatisticsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements CalendarView.OnDayClickListener {

    /**
     * Left at the int default 0, so the summary and entry types differ as 0 and 1. getItemViewType
     * and onCreateViewHolder both rely on them.
     */
    public static int summaryViewType;
    public static int statisticsViewType = 1;

    private List<ExerciseItem> entries;
    private int totalDuration = 0;
    private float totalCalories = 0;

    private int workoutCount = 0;
    private int exerciseCount = 0;

    /**
     * Formats dates as weekday, day number and full month name in the current locale.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("EEE, dd MMMM", StringUtils.getCurrentLocale());

    private void bindEntry(StatisticsHolder holder, ExerciseItem entry) {
        Workout workout = WorkoutCatalog.findWorkout(entry.workoutId);
        // Glide loads the workout icon, or w_pazl when the id is not in the catalog. It rounds the
        // corners with the m_size_8 dimension as the radius.
        RequestBuilder<Drawable> builder = Glide.with(Program.getContext()).load(
                        workout != null ? ResourceHelper.getDrawableIdOrDefault(workout.icon) : R.drawable.w_pazl)
                .transform(new RoundedCorners(
                        Program.getContext().getResources().getDimensionPixelSize(R.dimen.m_size_8)));
        builder.into(holder.icon);

        if (workout != null)
            holder.title.setText(workout.title);
        else
            holder.title.setText(R.string.title_custom);

        holder.subtitle.setText(dateFormat.format(new Date(entry.date)));
        // A day of 0 means the entry has no day number, so the label is removed from the layout.
        if (entry.day == 0)
            holder.subtitle2.setVisibility(View.GONE);
        else {
            holder.subtitle2.setVisibility(View.VISIBLE);
            holder.subtitle2.setText(Program.getContext().getString(R.string.day_n, entry.day));
        }

        // Zero values drop the field entirely. Calories are cast to int, so 12.7 is passed on as
        // 12.
        if (entry.calories == 0) {
            holder.calories.setVisibility(View.GONE);
        } else {
            holder.calories.setVisibility(View.VISIBLE);
            holder.calories.setText(StringUtils.formatNumber((int) entry.calories));
            holder.calories.setCompoundDrawablesRelative(DrawableUtils.getTinted(R.drawable.burn_18, ColorUtils.getAccentColor()), null, null, null);
        }

        if (entry.duration == 0) {
            holder.duration.setVisibility(View.GONE);
        } else {
            holder.duration.setVisibility(View.VISIBLE);
            holder.duration.setText(ExerciseJson.formatDuration(entry.duration));
            holder.duration.setCompoundDrawablesRelative(DrawableUtils.getTinted(R.drawable.timer_18, ColorUtils.getThemeColor(R.attr.theme_color_200)), null, null, null);
        }
    }

    /**
     * Uses the totals cached by setEntries, so the card only changes after new entries are set.
     */
    private void bindSummary(SummaryHolder holder) {
        holder.calories.setText(StringUtils.formatNumber((int) totalCalories));
        // The summary puts its icons in the top slot, above the numbers, while entry rows put them
        // at the start.
        holder.calories.setCompoundDrawablesRelative(null, DrawableUtils.getTinted(R.drawable.burn_18, ColorUtils.getThemeColor(R.attr.theme_color_200)), null, null);

        holder.workouts.setText(Program.getQuantityString(R.plurals.workouts, workoutCount));
        holder.exercises.setText(Program.getQuantityString(R.plurals.exercises, exerciseCount));

        holder.duration.setText(ExerciseJson.formatDuration(totalDuration));
        holder.duration.setCompoundDrawablesRelative(null, DrawableUtils.getTinted(R.drawable.timer_18, ColorUtils.getThemeColor(R.attr.theme_color_200)), null, null);

        // Every entry date is marked on the calendar, and taps on a day are routed back to this
        // adapter.
        for (ExerciseItem entry : entries) {
            holder.calendar.addEvent(entry.date);
        }
        holder.calendar.setOnEventClickedListener(this);
    }

    @Override
    public void onDayClick(Calendar c) {
        // Entries are newest first, so this walks from the oldest one up.
        for (int i = entries.size() - 1; i >= 0; i--) {
            ExerciseItem entry = entries.get(i);
            // This picks the oldest entry at or after the tapped moment. For entries on days 1, 5
            // and 9, stored as 9, 5, 1, a tap on day 4 skips day 1 and opens day 5. If every entry
            // is older, nothing opens.
            if (entry.date >= c.getTimeInMillis()) {
                Navigator.openStatisticsScreen(entry);
                return;
            }
        }
    }

    /**
     * Position 0 is the summary card and has no entry.
     */
    public ExerciseItem getEntry(int pos) {
        if (pos == 0)
            return null;
        else
            return entries.get(pos - 1);
    }

    @Override
    public int getItemCount() {
        // An empty or unset list gives no rows at all, not even the summary.
        if (entries == null || entries.isEmpty())
            return 0;
        else
            return entries.size() + 1;
    }

    @Override
    public int getItemViewType(int pos) {
        return pos == 0 ? summaryViewType : statisticsViewType;
    }

    /**
     * The list is copied before reversing, so the caller's list keeps its order. A null list
     * throws from the ArrayList constructor.
     */
    public void setEntries(List<ExerciseItem> entries) {
        this.entries = new ArrayList<>(entries);
        Collections.reverse(this.entries);
        totalDuration = 0;
        totalCalories = 0;
        // The sums do not depend on order, so they run over the caller's list. workoutCount is the
        // number of entries, and exerciseCount adds up the length of each entry's exercises.
        workoutCount = entries.size();
        exerciseCount = 0;
        for (ExerciseItem entry : entries) {
            totalDuration += entry.duration;
            totalCalories += entry.calories;
            exerciseCount += entry.exercises.length();
        }
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder h, int pos) {
        // The choice follows the holder's own view type, which matches getItemViewType for this
        // position.
        if (h.getItemViewType() == summaryViewType) {
            bindSummary((SummaryHolder) h);
        } else {
            // Entry rows start at position 1, hence the offset.
            bindEntry((StatisticsHolder) h, entries.get(pos - 1));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == summaryViewType)
            return new SummaryHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_statistics_summary, parent, false));
        else
            return new StatisticsHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_statistics, parent, false));
    }

    static class StatisticsHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView title, subtitle, subtitle2, calories, duration;

        StatisticsHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.icon);
            title = itemView.findViewById(R.id.title);
            subtitle = itemView.findViewById(R.id.subtitle);
            subtitle2 = itemView.findViewById(R.id.subtitle2);
            calories = itemView.findViewById(R.id.calories);
            duration = itemView.findViewById(R.id.duration);
        }
    }

    static class SummaryHolder extends RecyclerView.ViewHolder {
        final TextView calories, workouts, exercises, duration;
        final CalendarView calendar;

        SummaryHolder(View itemView) {
            super(itemView);
            calories = itemView.findViewById(R.id.calories);
            workouts = itemView.findViewById(R.id.workouts);
            exercises = itemView.findViewById(R.id.exercises);
            duration = itemView.findViewById(R.id.duration);
            calendar = itemView.findViewById(R.id.calendar);
        }
    }
}
