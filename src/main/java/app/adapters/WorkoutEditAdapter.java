/*
 * Drives the edit screen for a single workout as a fixed list of four rows. Row 0 uses view type 0
 * and the common-settings layout: icon, editable title, a nested PlanSettingsAdapter, a level
 * label and four bolt buttons. Rows 1 to 3 use view type 1 and show the warm-up list, the count of
 * chosen exercises and the cool-down list. Edits to the title and to the nested settings are
 * written into the shared Workout directly. Icon, level and exercise choices are forwarded to the
 * PlanEditFragment through openImagePicker, setLevel and openExercisePicker.
 */
package app.adapters;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvenix.abdominal.R;
import com.talvenix.sportsprofile.ui.AnimatedImageView;

import java.util.List;

import app.styleable.ExerciseInfo;
import app.styleable.Workout;
import app.ui.PlanEditFragment;
import app.util.ColorUtils;
import app.util.DrawableUtils;
import app.util.StringUtils;
import app.util2.ResourceHelper;
import app.workout.ExerciseCatalog;

public class WorkoutEditAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	private final Workout workout;
	/**
	 * Receives taps that need another screen or a level change; this adapter never changes the
	 * level or the exercise selection itself.
	 */
	private final PlanEditFragment listener;

	public WorkoutEditAdapter(Workout workout, PlanEditFragment listener) {
		this.workout = workout;
		this.listener = listener;
	}

	@Override
	public int getItemCount() {
		return 4;
	}

	@Override
	public int getItemViewType(int position) {
		// Position 0 is the only common-settings row. getItemViewType and onCreateViewHolder must
		// agree on this 0/1 split, or the casts in onBindViewHolder throw ClassCastException.
		if (position == 0) return 0;
		return 1;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		if (getItemViewType(position) == 0) {
			CommonSettingsHolder commonHolder = (CommonSettingsHolder) holder;
			// A null or empty icon name shows the touch drawable tinted with the ColorUtils accent
			// color instead of a resolved resource.
			if (!TextUtils.isEmpty(workout.icon)) {
				commonHolder.icon.setImageResource(ResourceHelper.getDrawableIdOrDefault(workout.icon));
			} else {
				commonHolder.icon.setImageDrawable(DrawableUtils.getTinted(R.drawable.touch, ColorUtils.getAccentColor()));
			}
			commonHolder.icon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.openImagePicker();
				}
			});
			// The text is set before this bind's watcher is added, so loading the title does not
			// trigger that watcher. After that, every keystroke copies the full field text into
			// workout.title.
			commonHolder.title.setText(this.workout.title);
			commonHolder.title.addTextChangedListener(new TextWatcher() {
				@Override
				public void afterTextChanged(Editable s) {
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				@Override
				public void onTextChanged(CharSequence s, int start, int count, int after) {
					workout.title = commonHolder.title.getText().toString();
				}
			});
			commonHolder.title.setOnEditorActionListener(new TextView.OnEditorActionListener() {
				@Override
				public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
					// The Next action only closes the soft keyboard and is reported as handled, so
					// focus does not move on; other actions fall through to default handling.
					if (actionId == EditorInfo.IME_ACTION_NEXT) {
						InputMethodManager imm = (InputMethodManager) com.talvenix.abdominal.Program.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
						if (imm != null)
							imm.hideSoftInputFromWindow(commonHolder.title.getWindowToken(), 0);
						return true;
					}
					return false;
				}
			});
			// The nested adapter receives the same Workout, so its pickers edit this object as
			// well.
			commonHolder.list.setAdapter(new PlanSettingsAdapter(workout));

			// Levels 0 to 3 map to the four level labels; any other value leaves whatever text the
			// view already had.
			switch (workout.level) {
				case 0:
					commonHolder.level.setText(R.string.workout_beginner);
					break;
				case 1:
					commonHolder.level.setText(R.string.workout_advanced);
					break;
				case 2:
					commonHolder.level.setText(R.string.workout_experienced);
					break;
				case 3:
					commonHolder.level.setText(R.string.workout_incredible);
					break;
			}

			// Same bolt scheme as the group list: bolt4 is always bright, and bolt3, bolt2 and
			// bolt1 light up at levels 1, 2 and 3. Tapping a bolt requests the level at which it
			// lights up, so bolt1 asks for 3 and bolt4 for 0.
			commonHolder.bolt1.setAlpha(1.0f);
			commonHolder.bolt2.setAlpha(1.0f);
			commonHolder.bolt3.setAlpha(1.0f);
			commonHolder.bolt4.setAlpha(1.0f);

			if (workout.level < 1)
				commonHolder.bolt3.setAlpha(0.3f);
			if (workout.level < 2)
				commonHolder.bolt2.setAlpha(0.3f);
			if (workout.level < 3)
				commonHolder.bolt1.setAlpha(0.3f);

			commonHolder.bolt1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.setLevel(3);
				}
			});
			commonHolder.bolt2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.setLevel(2);
				}
			});
			commonHolder.bolt3.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.setLevel(1);
				}
			});
			commonHolder.bolt4.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.setLevel(0);
				}
			});
		} else {
			ExercisesHolder exercisesHolder = (ExercisesHolder) holder;
			Context context = exercisesHolder.itemView.getContext();
			// Rows 1 and 3 list fixed catalog exercises by type. Row 2 hides the list and shows a
			// button with the selected count instead. A recycled holder may still show that button.
			exercisesHolder.button.setVisibility(View.GONE);
			switch (position) {
				case 1: {
					exercisesHolder.title.setText(context.getString(R.string.warmup_title));
					// The warm-up list comes from the catalog by type and is not tied to this
					// workout; it gets a new adapter on each bind.
					exercisesHolder.list.setAdapter(new ExercisesAdapter(ExerciseCatalog.getExercisesByType("warmup")));
					exercisesHolder.list.setVisibility(View.VISIBLE);
					break;
				}
				case 2: {
					exercisesHolder.title.setText(context.getString(R.string.title_workout));
					exercisesHolder.list.setVisibility(View.GONE);
					// The label fills the size of builder.exerciseIds into the selected_exercise
					// string, so 5 chosen exercises give that string with 5 filled in.
					exercisesHolder.button.setText(StringUtils.format(context.getString(R.string.selected_exercise), this.workout.builder.exerciseIds.size()));
					exercisesHolder.button.setVisibility(View.VISIBLE);
					exercisesHolder.button.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							listener.openExercisePicker();
						}
					});
					break;
				}
				case 3: {
					exercisesHolder.title.setText(context.getString(R.string.cooldown_title));
					// Cool-down mirrors row 1, using the "cooldown" catalog type.
					exercisesHolder.list.setAdapter(new ExercisesAdapter(ExerciseCatalog.getExercisesByType("cooldown")));
					exercisesHolder.list.setVisibility(View.VISIBLE);
					break;
				}
			}
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// View type 0 inflates the common-settings layout; every other type gets the exercise
		// section layout.
		if (viewType == 0)
			return new CommonSettingsHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_edit_common_settings, parent, false));
		else
			return new ExercisesHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_edit_exercises, parent, false));
	}

	private static class CommonSettingsHolder extends RecyclerView.ViewHolder {
		final AppCompatEditText title;
		final ImageView icon;
		final RecyclerView list;
		final TextView level;
		final ImageView bolt1;
		final ImageView bolt2;
		final ImageView bolt3;
		final ImageView bolt4;

		CommonSettingsHolder(View view) {
			super(view);
			this.icon = view.findViewById(R.id.icon);
			this.title = view.findViewById(R.id.title);
			this.list = view.findViewById(R.id.list);
			// The nested settings list is laid out vertically with the application context from
			// Program.
			list.setLayoutManager(new LinearLayoutManager(com.talvenix.abdominal.Program.getContext()));
			this.level = view.findViewById(R.id.level);
			this.bolt1 = view.findViewById(R.id.bolt1);
			this.bolt2 = view.findViewById(R.id.bolt2);
			this.bolt3 = view.findViewById(R.id.bolt3);
			this.bolt4 = view.findViewById(R.id.bolt4);
		}
	}

	private static class ExercisesHolder extends RecyclerView.ViewHolder {
		final TextView title;
		final RecyclerView list;
		final TextView button;

		ExercisesHolder(View view) {
			super(view);
			this.title = view.findViewById(R.id.title);
			this.list = view.findViewById(R.id.list);
			list.setLayoutManager(new LinearLayoutManager(com.talvenix.abdominal.Program.getContext()));
			this.button = view.findViewById(R.id.button);
		}
	}

	/**
	 * Read-only list of catalog exercises that shows each one's animated images and name; a null
	 * list yields no rows.
	 */
	private static class ExercisesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
		private List<ExerciseInfo> exercises;

		ExercisesAdapter(List<ExerciseInfo> list) {
			this.exercises = list;
		}

		@Override
		public int getItemCount() {
			if (exercises == null) return 0;
			return exercises.size();
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int index) {
			ExerciseHolder holder = (ExerciseHolder) viewHolder;
			ExerciseInfo exerciseInfo = exercises.get(index);
			holder.icon.setImages(exerciseInfo);
			holder.title.setText(exerciseInfo.name);
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
			LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
			return new ExerciseHolder(inflater.inflate(R.layout.item_exercise, viewGroup, false));
		}

		static class ExerciseHolder extends RecyclerView.ViewHolder {
			final AnimatedImageView icon;
			final TextView title;
			final TextView subtitle;

			public ExerciseHolder(View view) {
				super(view);
				this.icon = view.findViewById(R.id.icon);
				this.title = view.findViewById(R.id.title);
				this.subtitle = view.findViewById(R.id.subtitle);
			}
		}
	}
}
