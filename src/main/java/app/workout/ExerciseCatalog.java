/*
 * Looks up exercise definitions parsed from the exercises XML resource, keyed by id. Both public
 * lookups call load on first use, and load fills a static LinkedHashMap that both of them share.
 * If parsing throws, the map is set back to null, so the next lookup tries to load again. The map
 * keeps the order of the XML file, so getExercisesByType returns its matches in file order.
 */
package app.workout;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import app.styleable.ExerciseInfo;
import app.util2.ResourceHelper;
import app.util2.XmlAttributes;

import com.talvenix.abdominal.Program;
import com.talvenix.abdominal.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class ExerciseCatalog {
    /**
     * Null until a load succeeds, and reset to null when a load fails part way.
     */
    private static HashMap<String, ExerciseInfo> exercisesById = null;

    private static int getResourceId(Context context, String resName, String defType) {
        return context.getResources().getIdentifier(resName, defType, context.getPackageName());
    }

    /**
     * getIdentifier yields 0 for an unknown name and getString then throws, so a missing string
     * aborts the load that called it.
     */
    private static String getStringResource(Context context, String resName) {
        return context.getString(getResourceId(context, resName, "string"));
    }

    public static ExerciseInfo getExercise(String id) {
        if (exercisesById == null) load();

        // A failed load leaves no catalog, so every id is then not found.
        ExerciseInfo exercise = exercisesById == null ? null : exercisesById.get(id);
        if (exercise == null) {
            Log.e("ExercisesHelper", "Can not find exercise = " + id);
            return null;
        }

        return exercise;
    }

    public static List<ExerciseInfo> getExercisesByType(String type) {

        if (exercisesById == null) load();

        List<ExerciseInfo> exercises = new ArrayList<>();
        if (exercisesById == null) return exercises;
        for (ExerciseInfo info : exercisesById.values()) {
            // TextUtils.equals treats two nulls as equal, but a loaded entry never has a null
            // type, because load substitutes "workout".
            if (TextUtils.equals(type, info.type)) {
                exercises.add(info);
            }
        }
        return exercises;
    }

    private static void load() {
        try {
            Context context = Program.getContext();
            XmlPullParser parser = context.getResources().getXml(R.xml.exercises);

            exercisesById = new LinkedHashMap<>();

            int eventType = parser.getEventType();
            ExerciseInfo info = null;
            // Only one exercise is built at a time: info holds it from its start tag until its end
            // tag stores it, and image and animation tags update whichever exercise is open.
            while (XmlPullParser.END_DOCUMENT != eventType) {
                String tag = parser.getName();
                if (eventType == XmlPullParser.START_TAG) {
                    if ("exercise".equals(tag)) {
                        info = new ExerciseInfo();
                        info.id = parser.getAttributeValue(null, "id");
                        info.isDouble = XmlAttributes.getBooleanAttribute(parser, "double", false);
                        info.name = getStringResource(context, info.id);
                        info.type = parser.getAttributeValue(null, "type");
                        if (TextUtils.isEmpty(info.type)) {
                            info.type = "workout";
                        }

                    } else if ("image".equals(tag)) {
                        if (info.images == null) {
                            info.images = new ArrayList<>();
                        }
                        String src = parser.getAttributeValue(null, "name");
                        int resId = ResourceHelper.getDrawableIdOrDefault(src);
                        // A missing drawable is only logged, and its name is still added to the
                        // list.
                        if (resId == android.R.color.darker_gray) {
                            Log.e("# IMG", src + " not found");
                        }
                        info.images.add(src);

                    } else if ("animation".equals(tag)) {
                        info.animation = parser.getAttributeValue(null, "name");
                        info.animationIcon = parser.getAttributeValue(null, "icon");
                    }

                } else if (eventType == XmlPullParser.END_TAG) {
                    if ("exercise".equals(tag) && info != null) {
                        // A repeated id replaces the earlier entry, which keeps its original
                        // position in the map.
                        exercisesById.put(info.id, info);
                        info = null;
                    }
                }
                eventType = parser.next();
            }
        } catch (Exception e) {
            exercisesById = null;
            e.printStackTrace();
        }
    }
}
