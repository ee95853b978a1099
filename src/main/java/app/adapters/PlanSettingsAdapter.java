/*
 * Supplies the two numeric settings rows of a workout plan editor, each a title plus a
 * HorizontalPicker. Row 0 edits the rest time between exercises and row 1 the number of days in
 * the workout's builder. Picker changes are written straight into the Workout passed to the
 * constructor. Each change is then announced with a "com.talvenix.abdominal.plan.updated"
 * broadcast, so listeners elsewhere can react to the same mutated object.
 */
package app.adapters;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvenix.abdominal.R;
import com.talvenix.abdominal.ui.HorizontalPicker;

import app.styleable.Workout;

public class PlanSettingsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	/**
	 * Shared with the caller, not copied; the listeners below change its fields in place.
	 */
	private final Workout workout;

	public PlanSettingsAdapter(Workout workout) {
		this.workout = workout;
	}

	@Override
	public int getItemCount() {
		return 2;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int index) {
		PlanSettingsHolder holder = (PlanSettingsHolder) viewHolder;
		switch (index) {
			case 0:
				holder.title.setText(R.string.rest_between_exercises);
				// Rest time ranges from 5 to 300 in steps of 5. The listener is replaced on every
				// bind, so a recycled picker writes only into the field of the row it now shows.
				holder.picker.setValue(workout.restTime);
				holder.picker.setMin(5);
				holder.picker.setMax(300);
				holder.picker.setStep(5);
				holder.picker.setListener(new HorizontalPicker.OnValueChangedListener() {
					@Override
					public void onValueChanged(int value) {
						PlanSettingsAdapter.this.workout.restTime = value;
						com.talvenix.abdominal.Program.broadcast(new Intent("com.talvenix.abdominal.plan.updated"));
					}
				});
				break;
			case 1:
				holder.title.setText(R.string.number_of_days);
				// Days range from 7 to 30 in steps of 1; a change sets builder.days, not a field
				// of the workout itself.
				holder.picker.setValue(workout.builder.days);
				holder.picker.setMin(7);
				holder.picker.setMax(30);
				holder.picker.setStep(1);
				holder.picker.setListener(new HorizontalPicker.OnValueChangedListener() {
					@Override
					public void onValueChanged(int value) {
						PlanSettingsAdapter.this.workout.builder.days = value;
						com.talvenix.abdominal.Program.broadcast(new Intent("com.talvenix.abdominal.plan.updated"));
					}
				});
				break;
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		return new PlanSettingsHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_plan_edit_settings, viewGroup, false));
	}

	static class PlanSettingsHolder extends RecyclerView.ViewHolder {
		final TextView title;
		HorizontalPicker picker;

		PlanSettingsHolder(View view) {
			super(view);
			this.title = view.findViewById(R.id.title);
			this.picker = view.findViewById(R.id.picker);
		}
	}
}
