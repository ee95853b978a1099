/*
 * Supplies workout plans from two sources: built-in plans, parsed once from the workouts XML
 * resource and cached in a static list, and saved plans read from AppPrefs. Each plan that is
 * returned gets its day list from AppPrefs. For built-in plans with no saved days, the days are
 * generated from the plan's builder and saved, so later calls read them back instead. findWorkout
 * searches both sources, and getWorkoutMinutes estimates a day's length from that day list.
 */
package app.workout;

import android.content.Context;
import android.text.TextUtils;

import app.styleable.AppPrefs;
import app.styleable.Workout;
import app.util2.WorkoutBuilder;
import app.util2.XmlAttributes;

import com.talvenix.abdominal.Program;
import com.talvenix.abdominal.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

public class WorkoutCatalog {
    /**
     * Null until the first successful load; a failed load resets it, so the next getAllWorkouts
     * call parses again.
     */
    private static List<Workout> workouts = null;

    public static List<Workout> getWorkouts(boolean finished) {
        // The finished flag is passed straight to AppPrefs to choose which saved plans come back.
        List<Workout> result = AppPrefs.loadWorkouts(finished);
        for (Workout workout : result) {
            workout.days = AppPrefs.loadWorkoutDays(workout.id);
        }
        return result;
    }

    public static List<Workout> getAllWorkouts() {
        if (workouts == null) load();

        // The copy is shallow. The Workout objects are the cached ones, so assigning days below
        // changes them for every holder of those objects.
        // A failed load leaves no built-in plans.
        ArrayList<Workout> result = workouts == null ? new ArrayList<>() : new ArrayList<>(workouts);
        for (Workout workout : result) {
            // Days stored earlier for the id take priority over regenerating them from the
            // builder.
            workout.days = AppPrefs.loadWorkoutDays(workout.id);
            if (workout.days == null) {
                workout.days = WorkoutBuilder.buildWorkoutJson(workout.builder);
                AppPrefs.saveWorkoutDays(workout.id, workout.days);
            }
        }

        return result;
    }

    private static int getResourceId(Context context, String resName, String defType) {
        return context.getResources().getIdentifier(resName, defType, context.getPackageName());
    }

    private static String getStringResource(Context context, String resName) {
        return context.getString(getResourceId(context, resName, "string"));
    }

    public static Workout findWorkout(String id) {
        // Built-in plans are checked first, so one of them wins over a finished saved plan with
        // the same id. Each call rereads the days from AppPrefs for every plan.
        for (Workout workout : getAllWorkouts()) {
            if (workout.id.equals(id)) {
                return workout;
            }
        }

        for (Workout workout : getWorkouts(true)) {
            if (workout.id.equals(id)) {
                return workout;
            }
        }

        return null;
    }

    public static int getWorkoutMinutes(Workout workout, int day) {
        JSONArray list = workout.days.optJSONArray(day);
        int totalSeconds = 0;
        for (int i = 0; i < list.length(); i++) {
            JSONObject o = list.optJSONObject(i);
            if (o.has("time")) {
                totalSeconds += o.optInt("time");
            } else {
                // 2 секунды на одно повторение.
                totalSeconds += o.optInt("reps") * 2;
            }
            // Rest is added after every item and then taken back once, so rest counts only between
            // items. For example, items of 30 s, 10 reps and 40 s with 10 s rest give 30 + 10 + 20
            // + 10 + 40 = 110 s.
            totalSeconds += workout.restTime;
        }
        if (list.length() > 0) {
            totalSeconds -= workout.restTime;
        }
        // Integer division drops the remainder, so 110 s becomes 1 minute and the result is 2; an
        // empty day still reports 1 minute.
        int totalMinutes = totalSeconds / 60;
        // К целым минутам добавляется ещё одна.
        totalMinutes++;
        return totalMinutes;
    }

    private static void load() {
        try {
            Context context = Program.getContext();
            XmlPullParser parser = context.getResources().getXml(R.xml.workouts);

            workouts = new ArrayList<>();
            Workout plan = null;
            int eventType = parser.getEventType();
            Workout.WorkoutBuilder builder = null;
            // plan, builder, warmUp and coolDown are non-null only while their element is open,
            // and this is how nested exercise tags are routed.
            JSONArray warmUp = null;
            JSONArray coolDown = null;
            while (XmlPullParser.END_DOCUMENT != eventType) {
                String tag = parser.getName();
                if (eventType == XmlPullParser.START_TAG) {
                    if ("plan".equals(tag)) {
                        plan = new Workout();
                        plan.id = parser.getAttributeValue(null, "id");
                        // The title comes from the string resource named workout_ plus the id; a
                        // missing one makes getString throw and the whole load fail.
                        plan.title = getStringResource(context, "workout_" + plan.id);
                        plan.icon = parser.getAttributeValue(null, "image");
                        if (TextUtils.isEmpty(plan.icon)) {
                            plan.icon = plan.id;
                        }
                        plan.restTime = XmlAttributes.getIntAttribute(parser, "rest", 0);
                        plan.level = XmlAttributes.getIntAttribute(parser, "level", 0);

                    } else if ("builder".equals(tag)) {
                        if (plan != null) {
                            builder = new Workout.WorkoutBuilder();
                            builder.repeats = XmlAttributes.getIntAttribute(parser, "rounds", 0);
                            builder.baseReps = XmlAttributes.getIntAttribute(parser, "start", 0);
                            builder.days = XmlAttributes.getIntAttribute(parser, "days", 0);
                            builder.exercisesPerRound = XmlAttributes.getIntAttribute(parser, "numExercisesInDay", 0);
                            builder.exerciseIds = new ArrayList<>();
                        }
                    } else if ("warmup".equals(tag)) {
                        if (plan != null) {
                            warmUp = new JSONArray();
                        }
                    } else if ("cooldown".equals(tag)) {
                        if (plan != null) {
                            coolDown = new JSONArray();
                        }
                    } else if ("exercise".equals(tag)) {
                        // Exercise tags outside an open plan and builder are ignored. Inside them,
                        // an open warmup list takes precedence over a cooldown list, and otherwise
                        // the id joins the builder's exercise list.
                        if (plan != null && builder != null) {
                            if (warmUp != null) {
                                JSONObject o = new JSONObject();
                                o.put("id", parser.getAttributeValue(null, "id"));
                                // Warm-up entries carry a fixed time, which is 20 when the
                                // attribute is absent.
                                o.put("time", XmlAttributes.getIntAttribute(parser, "time", 20));
                                warmUp.put(o);
                            } else if (coolDown != null) {
                                JSONObject o = new JSONObject();
                                o.put("id", parser.getAttributeValue(null, "id"));
                                // Cool-down entries carry start and inc values, which default to
                                // 30 and 1.
                                o.put("start", XmlAttributes.getIntAttribute(parser, "start", 30));
                                o.put("inc", XmlAttributes.getIntAttribute(parser, "inc", 1));
                                coolDown.put(o);
                            } else {
                                builder.exerciseIds.add(parser.getAttributeValue(null, "id"));
                            }
                        }
                    }

                } else if (eventType == XmlPullParser.END_TAG) {
                    if (plan != null) {
                        if ("plan".equals(tag)) {
                            workouts.add(plan);
                            plan = null;
                        } else if ("builder".equals(tag)) {
                            plan.builder = builder;
                            builder = null;
                        } else if ("warmup".equals(tag)) {
                            // The warmup and cooldown lists are stored on the builder, so these
                            // elements must sit inside builder; otherwise builder is null here and
                            // the exception discards all plans.
                            builder.warmup = warmUp;
                            warmUp = null;
                        } else if ("cooldown".equals(tag)) {
                            builder.cooldown = coolDown;
                            coolDown = null;
                        }
                    }
                }
                eventType = parser.next();
            }
        } catch (Exception e) {
            workouts = null;
            e.printStackTrace();
        }
    }
}
