/*
 * An empty subclass that uses WorkoutResultFragment's behaviour unchanged.
 */
package app.ui;

public class DefaultWorkoutResultFragment extends WorkoutResultFragment {

}
