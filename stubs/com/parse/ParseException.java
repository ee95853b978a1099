// Stand-in for the Parse SDK's ParseException: an error code (the SDK's values) and a message.
package com.parse;

public class ParseException extends Exception {
    public static final int OTHER_CAUSE = -1;
    public static final int CONNECTION_FAILED = 100;
    public static final int OBJECT_NOT_FOUND = 101;
    public static final int SCRIPT_ERROR = 141;
    public static final int INVALID_SESSION_TOKEN = 209;
    public static final int UNSUPPORTED_SERVICE = 252;

    private final int code;

    public ParseException(int code, String message) {
        super(message);
        this.code = code;
    }

    public ParseException(Throwable cause) {
        super(cause);
        code = OTHER_CAUSE;
    }

    public int getCode() {
        return code;
    }
}
