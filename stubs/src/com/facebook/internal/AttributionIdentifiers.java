// Stand-in for the Facebook SDK's attribution identifiers: nothing here reads them, so one empty instance serves.
package com.facebook.internal;

import android.content.Context;

public class AttributionIdentifiers {

    private static final AttributionIdentifiers instance = new AttributionIdentifiers();

    public static AttributionIdentifiers getAttributionIdentifiers(Context context) {
        return instance;
    }
}
