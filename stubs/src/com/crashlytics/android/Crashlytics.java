// Stand-in for Crashlytics: the crash-report kit handed to Fabric (no crash service here).
package com.crashlytics.android;

public class Crashlytics {
}
