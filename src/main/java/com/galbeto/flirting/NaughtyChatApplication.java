/*
 * Application startup that wires up the services the app depends on. onCreate stores the
 * application context for static access, and builds an OkHttp client with 30 s timeouts that Parse
 * uses. It then initializes Parse, and only after that runs the Parse-dependent steps: marking the
 * installation online and calling on_start. Lifecycle tracking, TUIKit and Crashlytics are also
 * started there. The static helpers mark the current Parse installation online or offline through
 * its "out" field.
 */
package com.galbeto.flirting;

import android.app.Application;
import android.content.Context;

import com.crashlytics.android.Crashlytics;
import com.google.firebase.FirebaseApp;
import com.parse.Parse;
import com.parse.ParseCloud;
import com.parse.ParseInstallation;
import com.parse.ParseObject;
import com.parse.ParseUser;
import com.tencent.qcloud.tim.uikit.TUIKit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;
import io.fabric.sdk.android.Fabric;

public class NaughtyChatApplication extends Application {

    String logTag = NaughtyChatApplication.class.getSimpleName();

    /**
     * Null until onCreate runs, so getContext must not be used earlier.
     */
    private static Context appContext;

    public static Context getContext() {
        return appContext;
    }

    /**
     * Saves "out" = true in the background without checking for a logged-in user.
     */
    public static void markInstallationOffline() {
        ParseObject currentInstallation = ParseInstallation.getCurrentInstallation();
        currentInstallation.put("out", true);
        currentInstallation.saveInBackground();
    }

    /**
     * Only when a user is logged in does it set "out" = false and tie the installation to the user
     * through "uid"; otherwise the installation is left unchanged.
     */
    public static void markInstallationOnline() {
        ParseObject currentUser = ParseUser.getCurrentUser();
        if (currentUser != null) {
            ParseObject currentInstallation = ParseInstallation.getCurrentInstallation();
            currentInstallation.put("out", false);
            currentInstallation.put("uid", currentUser.getObjectId());
            currentInstallation.saveInBackground();
        }
    }

    void initCrashlytics() {
        Fabric.with(this, new Crashlytics());
        FirebaseApp.initializeApp(this);
    }

    public void callOnStartFunction() {
        ParseCloud.callFunctionInBackground("on_start", new HashMap<String, Object>());
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();

        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        clientBuilder.connectTimeout(30L, TimeUnit.SECONDS);
        clientBuilder.writeTimeout(30L, TimeUnit.SECONDS);
        clientBuilder.readTimeout(30L, TimeUnit.SECONDS);
        // OkHttp will not silently retry a failed connection, so such a failure goes straight back
        // to Parse.
        clientBuilder.retryOnConnectionFailure(false);

        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        // The interceptor is added but set to log nothing.
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
        clientBuilder.addInterceptor(loggingInterceptor);

        Parse.Configuration.Builder builder = new Parse.Configuration.Builder(this);
        builder.clientBuilder(clientBuilder);
        builder.server(getString(R.string.parse_server_url));
        builder.applicationId("YOUR_PARSE_APPLICATION_ID");

        // Must run before markInstallationOnline and callOnStartFunction, which use Parse.
        Parse.initialize(builder.build());

        // Register the handler
        AppLifecycleTracker.register(this);

        markInstallationOnline();

        // Tencent IM SDKAppID
        TUIKit.init(getContext(), 0, TUIKit.getConfigs());

        callOnStartFunction();

        initCrashlytics();
    }
}
