// Stand-in for the Parse Android SDK: a client of the backend stand-in over Parse's REST protocol.
package com.parse;

/** An error from the server ({"code","error"}) or from the client itself. */
public class ParseException extends Exception {
    public static final int OTHER_CAUSE = -1;
    public static final int CONNECTION_FAILED = 100;
    public static final int INVALID_JSON = 107;

    private final int code;

    public ParseException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
