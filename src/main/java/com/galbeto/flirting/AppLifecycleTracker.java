/*
 * Decides whether the app has gone to the background by watching activity lifecycle callbacks from
 * a single instance registered on the Application. Each pause posts a BackgroundCheckRunnable 500
 * ms later, and each resume cancels it, so moving between two activities does not count as
 * leaving. If nothing resumes within the delay, the runnable reads and clears this tracker's
 * shared package-private flags. For example, a pause at 0 ms followed by a resume at 120 ms
 * cancels the check, while a pause with no resume lets the check run at 500 ms.
 */
package com.galbeto.flirting;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;

public class AppLifecycleTracker implements Application.ActivityLifecycleCallbacks {

    static String logTag = AppLifecycleTracker.class.getSimpleName();

    /**
     * Built during class initialization, so the Handler made in the constructor binds to the
     * looper of whichever thread first initializes this class, and both checks and cancels run on
     * that thread.
     */
    private static AppLifecycleTracker INSTANCE = new AppLifecycleTracker();

    private AppLifecycleTracker() {
        handler = new Handler();
    }

    private Handler handler;
    /**
     * Grace period between a pause and the background check. It must cover the gap between one
     * activity pausing and the next one resuming.
     */
    private final int delayMillis = 500;
    /**
     * Holds the most recently scheduled check, so a later pause or resume can remove it. It is
     * never cleared after the check runs.
     */
    private Runnable pendingTask;
    /**
     * Set by any resume and cleared only by a background check that finds the app still paused, so
     * it stays true from a resume until the app is reported as gone.
     */
    boolean resumedSinceBackground = false;
    /**
     * Starts true because no activity has resumed yet.
     */
    boolean paused = true;

    public boolean hasResumedSinceBackground() {
        return resumedSinceBackground;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        paused = false;

        resumedSinceBackground = true;

        // Cancel pending checks
        if (pendingTask != null)
            handler.removeCallbacks(pendingTask);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        paused = true;

        // Cancel previous check
        if (pendingTask != null) {
            handler.removeCallbacks(pendingTask);
        }

        // Schedule a new check
        handler.postDelayed(pendingTask = new BackgroundCheckRunnable(this), delayMillis);
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    public static AppLifecycleTracker getInstance() {
        return INSTANCE;
    }

    /**
     * Must be called once on the Application, before activities start, or their first pauses and
     * resumes are missed.
     */
    public static void register(Application application) {
        application.registerActivityLifecycleCallbacks(INSTANCE);
    }
}
