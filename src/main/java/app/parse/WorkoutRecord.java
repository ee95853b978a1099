/*
 * Parse subclass for server class Workout2, registered in ParseUtils.init.
 */
package app.parse;

import com.parse.ParseClassName;
import com.parse.ParseObject;

@ParseClassName("Workout2")
public class WorkoutRecord extends ParseObject {
}
