/*
 * Runs the delayed background check: it reports "went background" and clears the resume flag only
 * when the tracker is still paused and has resumed since the last report; otherwise it logs "still
 * foreground".
 */
package com.galbeto.flirting;

import android.util.Log;

class BackgroundCheckRunnable implements Runnable {

    final AppLifecycleTracker tracker;

    BackgroundCheckRunnable(AppLifecycleTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public void run() {
        // If the flag is already false, a background switch was already reported, so a repeated
        // check falls through to "still foreground".
        if (tracker.resumedSinceBackground && tracker.paused) {
            tracker.resumedSinceBackground = false;
            Log.i(AppLifecycleTracker.logTag, "went background");
        } else {
            Log.i(AppLifecycleTracker.logTag, "still foreground");
        }
    }
}
