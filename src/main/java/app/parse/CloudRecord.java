/*
 * Registers the Parse subclass CloudRecord, which has no fields or methods of its own.
 */
package app.parse;

import com.parse.ParseClassName;
import com.parse.ParseObject;

@ParseClassName("CloudRecord")
public class CloudRecord extends ParseObject {
}
