/*
 * Shows a three-column grid of drawable names and returns the tapped name to the caller. The names
 * are every catalog workout's icon plus "w_pazl". Each cell resolves its name through
 * ResourceHelper.getDrawableIdOrDefault. A tap calls select, which sets RESULT_OK with the "image"
 * extra and finishes.
 */
package com.talvenix.abdominal.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvenix.abdominal.R;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import app.styleable.Workout;
import app.util2.ResourceHelper;
import app.workout.WorkoutCatalog;

/**
 * Picks a plan picture: the pictures of the catalog plans and the default one. A tap returns its
 * name as "image".
 */
public class SelectImageActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_image);
        setTitle(R.string.select_image);

        // The linked set shows an icon shared by several workouts once, in first-seen order.
        Set<String> names = new LinkedHashSet<>();
        for (Workout workout : WorkoutCatalog.getAllWorkouts())
            names.add(workout.icon);
        // Added after the loop, so it comes last unless a workout already uses this name; the set
        // ignores the repeated add.
        names.add("w_pazl");

        RecyclerView list = findViewById(R.id.list);
        list.setLayoutManager(new GridLayoutManager(this, 3));
        list.setAdapter(new ImageAdapter(new ArrayList<>(names)));
    }

    /**
     * The only path that sets a result; leaving any other way keeps the activity's default
     * RESULT_CANCELED.
     */
    private void select(String image) {
        setResult(RESULT_OK, new Intent().putExtra("image", image));
        finish();
    }

    private class ImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final List<String> images;

        ImageAdapter(List<String> images) {
            this.images = images;
        }

        @Override
        public int getItemCount() {
            return images.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // An empty anonymous subclass is enough, because RecyclerView.ViewHolder is abstract
            // and the item view itself is the ImageView.
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_select_image, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The cast below needs the root of item_select_image to be an ImageView.
            final String image = images.get(position);
            ((ImageView) holder.itemView).setImageResource(ResourceHelper.getDrawableIdOrDefault(image));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(image);
                }
            });
        }
    }
}
