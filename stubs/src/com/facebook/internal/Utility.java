// Stand-in for the Facebook SDK's utility helpers: null-safe equality and empty checks.
package com.facebook.internal;

public final class Utility {

    public static boolean areObjectsEqual(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    public static boolean isNullOrEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
