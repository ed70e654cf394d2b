// Stand-in for the Parse Android SDK: a client of the backend stand-in over Parse's REST protocol.
package com.parse;

public interface GetCallback<T extends ParseObject> {
    void done(T object, ParseException e);
}
