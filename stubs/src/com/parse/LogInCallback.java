// Stand-in for the Parse Android SDK: a client of the backend stand-in over Parse's REST protocol.
package com.parse;

public interface LogInCallback {
    void done(ParseUser user, ParseException e);
}
