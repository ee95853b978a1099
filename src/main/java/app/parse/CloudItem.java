/*
 * Registers the Parse subclass CloudItem, which has no fields or methods of its own.
 */
package app.parse;

import com.parse.ParseClassName;
import com.parse.ParseObject;

@ParseClassName("CloudItem")
public class CloudItem extends ParseObject {
}
