// Stand-in for the Facebook SDK's attribution identifiers: nothing here reads them, so one empty instance serves.
package com.facebook.internal;

import android.content.Context;

public class b_2 {

    private static final b_2 instance = new b_2();

    public static b_2 a(Context context) {
        return instance;
    }
}
