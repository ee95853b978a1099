/*
 * Registers the Parse subclass CloudEntry, which has no fields or methods of its own.
 */
package app.parse;

import com.parse.ParseClassName;
import com.parse.ParseObject;

@ParseClassName("CloudEntry")
public class CloudEntry extends ParseObject {
}
