/*
 * Shows a list of workouts as rows, each with an icon, a title, a progress count or done mark,
 * four level bolts and a lock. When the app is not yet liked, a rating row follows them. setItems
 * swaps in a new list and redraws everything. Each bind looks the workout up again in
 * WorkoutCatalog and reads its saved progress from AppPrefs. From the fourth row on, workouts are
 * locked unless the app is activated.
 */
package app.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvenix.abdominal.Program;
import com.talvenix.abdominal.R;

import java.util.List;
import java.util.Locale;

import app.activation.ContextUtils;
import app.alarm.AppSettings;
import app.styleable.AppPrefs;
import app.styleable.Workout;
import app.util2.ResourceHelper;
import app.workout.WorkoutCatalog;

import org.json.JSONArray;

public class GroupAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<Workout> items;

    public void setItems(List<Workout> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (items == null) {
            return 0;
        }
        // An extra last row asks for a rating until the app is liked.
        return AppSettings.isLiked() ? items.size() : (items.size() + 1);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder h, int position) {
        GroupHolder holder = (GroupHolder) h;
        // Holders are recycled, so progress, done and the lock are hidden first and shown again only
        // when this workout calls for them.
        holder.progress.setVisibility(View.INVISIBLE);
        holder.done.setVisibility(View.INVISIBLE);
        holder.lock.setVisibility(View.INVISIBLE);

        // Positions at or past the list size can only be the extra rating row, which exists just
        // while the app is not liked.
        if (position < items.size()) {
            // Only the id of the listed item is used; the catalog entry supplies the icon, title,
            // days and level shown.
            Workout workout = WorkoutCatalog.findWorkout(items.get(position).id);
            holder.icon.setImageResource(ResourceHelper.getDrawableIdOrDefault(workout.icon));
            holder.title.setText(workout.title);
            holder.title.setVisibility(View.VISIBLE);
            // The saved count is compared with the number of days. For example, 3 of 10 days shows
            // "3 / 10", and 10 or more shows the done mark. A count of 0, or a workout without
            // days, shows neither.
            int progress = AppPrefs.getWorkoutCount(workout.id);
            if (progress > 0) {
                JSONArray days = workout.days;
                if (days != null) {
                    int total = days.length();
                    if (progress < total) {
                        holder.progress.setVisibility(View.VISIBLE);
                        // Locale.ENGLISH keeps the digits in the same form whatever the device
                        // language.
                        holder.progress.setText(String.format(Locale.ENGLISH, "%d / %d", progress, workout.days.length()));
                    } else {
                        holder.done.setVisibility(View.VISIBLE);
                    }
                }
            }
            // All bolts are reset to full first, because a recycled holder may carry dimmed bolts
            // from another workout.
            holder.bolt1.setAlpha(1.0f);
            holder.bolt2.setAlpha(1.0f);
            holder.bolt3.setAlpha(1.0f);
            holder.bolt4.setAlpha(1.0f);
            // Lower levels dim more bolts. Level 0 dims bolt3, bolt2 and bolt1, level 1 dims bolt2
            // and bolt1, level 2 dims bolt1, and level 3 or more dims none. bolt4 is never dimmed
            // here.
            if (workout.level < 1) {
                holder.bolt3.setAlpha(0.3f);
            }
            if (workout.level < 2) {
                holder.bolt2.setAlpha(0.3f);
            }
            if (workout.level < 3) {
                holder.bolt1.setAlpha(0.3f);
            }
            // Positions 0 to 2 are never locked; later rows show the lock only while the app is
            // not activated.
            if (position >= 3 && !ContextUtils.isActivated(Program.getContext())) {
                holder.lock.setVisibility(View.VISIBLE);
            }
        } else {
            // The rating row keeps progress, done and lock hidden from the reset above. An alpha
            // of 0 hides the bolts while they still take up space.
            holder.icon.setImageResource(R.drawable.w_like);
            holder.title.setVisibility(View.VISIBLE);
            holder.title.setText(R.string.rate_text);
            holder.bolt1.setAlpha(0.0f);
            holder.bolt2.setAlpha(0.0f);
            holder.bolt3.setAlpha(0.0f);
            holder.bolt4.setAlpha(0.0f);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view is not attached here because RecyclerView adds it to the parent itself.
        return new GroupHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_group, parent, false));
    }

    private static class GroupHolder extends RecyclerView.ViewHolder {
        final FrameLayout frame;
        final ImageView icon, lock, done, bolt1, bolt2, bolt3, bolt4;
        final TextView title, progress;

        GroupHolder(View itemView) {
            super(itemView);
            frame = itemView.findViewById(R.id.frame);
            icon = itemView.findViewById(R.id.icon);
            lock = itemView.findViewById(R.id.lock);
            title = itemView.findViewById(R.id.title);
            progress = itemView.findViewById(R.id.progress);
            done = itemView.findViewById(R.id.done);
            bolt1 = itemView.findViewById(R.id.bolt1);
            bolt2 = itemView.findViewById(R.id.bolt2);
            bolt3 = itemView.findViewById(R.id.bolt3);
            bolt4 = itemView.findViewById(R.id.bolt4);
        }
    }
}
