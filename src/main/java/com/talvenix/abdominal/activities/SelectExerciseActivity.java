/*
 * Lets the user check exercises of the catalog's "workout" type in a list and hands the checked
 * ids back to the caller. onCreate loads the catalog rows and the checked-id list. The adapter
 * binds each row to both lists, and a tap on a row toggles its id in the shared `selected` list.
 * onSaveInstanceState keeps that list across recreation. done filters the catalog by the list, so
 * the result follows catalog order rather than tap order, and it refuses to finish below
 * minExercises.
 */
package com.talvenix.abdominal.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvenix.abdominal.R;

import java.util.ArrayList;
import java.util.List;

import app.styleable.ExerciseInfo;
import app.util2.ResourceHelper;
import app.workout.ExerciseCatalog;

/**
 * Picks the plan's exercises among the catalog's workout exercises. The extra "selected" checks
 * the given ids; done returns the checked ids in catalog order as "exercises", once at least
 * "minExercises" are checked.
 */
public class SelectExerciseActivity extends AppCompatActivity {
    /**
     * Rows in display order; an adapter position indexes this list directly.
     */
    private final List<ExerciseInfo> exercises = new ArrayList<>();
    /**
     * Shared by the row listeners, onSaveInstanceState and done; it may hold ids that are not in
     * the catalog, and done drops those.
     */
    private ArrayList<String> selected;
    private int minExercises;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_exercise);
        setTitle(R.string.select_exercises);

        exercises.addAll(ExerciseCatalog.getExercisesByType("workout"));
        // Saved state wins over the intent extras, so toggles made before a rotation are not reset
        // to the caller's first selection.
        Bundle state = savedInstanceState != null ? savedInstanceState : getIntent().getExtras();
        selected = state != null ? state.getStringArrayList("selected") : null;
        if (selected == null)
            selected = new ArrayList<>();
        // Always read from the intent, since it is not saved; the default 0 accepts any count,
        // even none.
        minExercises = getIntent().getIntExtra("minExercises", 0);

        RecyclerView list = findViewById(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(new ExerciseAdapter());

        findViewById(R.id.done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                done();
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putStringArrayList("selected", selected);
    }

    private void done() {
        ArrayList<String> result = new ArrayList<>();
        // Walking the catalog instead of `selected` gives catalog order, e.g. taps on C then A
        // with catalog A, B, C return [A, C].
        for (ExerciseInfo info : exercises) {
            if (selected.contains(info.id))
                result.add(info.id);
        }
        // Too few checked: a toast shows and the screen stays open with no result set.
        if (result.size() < minExercises) {
            Toast.makeText(this, getString(R.string.min_exercises, minExercises), Toast.LENGTH_SHORT).show();
            return;
        }
        setResult(RESULT_OK, new Intent().putStringArrayListExtra("exercises", result));
        finish();
    }

    private class ExerciseAdapter extends RecyclerView.Adapter<ExerciseAdapter.Holder> {
        @Override
        public int getItemCount() {
            return exercises.size();
        }

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_select_exercise, parent, false));
        }

        @Override
        public void onBindViewHolder(final Holder holder, int position) {
            final ExerciseInfo info = exercises.get(position);
            // A row without images clears the icon, so a recycled holder does not keep the
            // previous row's picture.
            if (info.images != null && !info.images.isEmpty())
                holder.icon.setImageResource(ResourceHelper.getDrawableIdOrDefault(info.images.get(0)));
            else
                holder.icon.setImageDrawable(null);
            holder.title.setText(info.name);
            // Set from `selected` on every bind because holders are reused for other rows.
            holder.check.setChecked(selected.contains(info.id));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // remove returns false when the id was absent, so this one step unchecks a
                    // checked row or checks an unchecked one.
                    if (!selected.remove(info.id))
                        selected.add(info.id);
                    holder.check.setChecked(selected.contains(info.id));
                }
            });
        }

        class Holder extends RecyclerView.ViewHolder {
            final ImageView icon;
            final TextView title;
            final CheckBox check;

            Holder(View view) {
                super(view);
                icon = view.findViewById(R.id.icon);
                title = view.findViewById(R.id.title);
                check = view.findViewById(R.id.check);
            }
        }
    }
}
