// Stand-in for the Facebook SDK's attribution identifiers: the app's installer as this device reports it, cached an hour.
package com.facebook.internal;

import android.content.Context;

public class b_2 {

    private static b_2 cached;

    private final String androidInstallerPackage;
    private final long fetchTime = System.currentTimeMillis();

    private b_2(String androidInstallerPackage) {
        this.androidInstallerPackage = androidInstallerPackage;
    }

    public static synchronized b_2 a(Context context) {
        if (cached == null || System.currentTimeMillis() - cached.fetchTime > 3600000L) {
            String installer = null;
            try {
                installer = context.getPackageManager().getInstallerPackageName(context.getPackageName());
            } catch (IllegalArgumentException ignored) {
            }
            cached = new b_2(installer);
        }
        return cached;
    }

    public String getAndroidInstallerPackage() {
        return androidInstallerPackage;
    }
}
