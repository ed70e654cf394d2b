// Stand-in for the Facebook SDK's setup holder: the application context and the Facebook app id.
package com.facebook;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

public final class FacebookSdk {

    private static Context applicationContext;
    private static String applicationId;

    // The running application's context; the app id comes from its meta-data "com.facebook.sdk.ApplicationId".
    public static synchronized Context getApplicationContext() {
        if (applicationContext == null) {
            try {
                applicationContext = (Context) Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null);
            } catch (Exception ignored) {
            }
            if (applicationContext == null) {
                throw new FacebookException("no application is running");
            }
            try {
                Bundle meta = applicationContext.getPackageManager().getApplicationInfo(
                        applicationContext.getPackageName(), PackageManager.GET_META_DATA).metaData;
                if (meta != null && meta.get("com.facebook.sdk.ApplicationId") != null) {
                    // Any value is taken as it stands, while the SDK strips a leading "fb" from a
                    // string id and rejects a bare number.
                    applicationId = String.valueOf(meta.get("com.facebook.sdk.ApplicationId"));
                }
            } catch (PackageManager.NameNotFoundException ignored) {
            }
        }
        return applicationContext;
    }

    public static synchronized String getApplicationId() {
        getApplicationContext();
        return applicationId;
    }
}
