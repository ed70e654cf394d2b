// Stand-in for Fabric: set up once with its kits (no crash service here).
package io.fabric.sdk.android;

import android.content.Context;

import java.util.Arrays;
import java.util.List;

public class Fabric {

    private static Fabric instance;

    private final List<Object> kits;

    private Fabric(List<Object> kits) {
        this.kits = kits;
    }

    public static synchronized Fabric with(Context context, Object... kits) {
        if (instance == null) {
            instance = new Fabric(Arrays.asList(kits));
        }
        return instance;
    }

    public List<Object> getKits() {
        return kits;
    }
}
