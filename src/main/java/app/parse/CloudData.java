package app.parse;

import com.parse.ParseClassName;
import com.parse.ParseObject;

@ParseClassName("CloudData")
public class CloudData extends ParseObject {
}
