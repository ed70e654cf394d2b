// Stand-in for the Facebook SDK's utility helpers: null-safe equality and empty checks.
package com.facebook.internal;

public final class S {

    public static boolean a(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    public static boolean b(String s) {
        return s == null || s.isEmpty();
    }
}
