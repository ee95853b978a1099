/*
 * Starts SelectExerciseActivity with bicycle_crunches already selected and a minimum of two
 * exercises. It checks that the selection shows as a checked row and that done then refuses with a
 * toast, sets no result and leaves the activity open.
 */
package com.talvenix.abdominal.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.talvenix.abdominal.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SelectExerciseActivityTest {
    @Test
    public void doneRefusesFewerThanTheMinimum() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectExerciseActivity.class)
                .putStringArrayListExtra("selected", new ArrayList<>(List.of("bicycle_crunches")))
                .putExtra("minExercises", 2);
        SelectExerciseActivity activity = Robolectric.buildActivity(SelectExerciseActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.list);
        // bicycle_crunches is expected at adapter position 1, and its check box must reflect the
        // "selected" extra.
        assertTrue(((CheckBox) list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.check)).isChecked());

        activity.findViewById(R.id.done).performClick();
        assertEquals("Choose at least 2 exercises", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // A null result intent means done never called setResult.
        assertNull(shadowOf(activity).getResultIntent());
    }
}
