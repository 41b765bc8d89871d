/*
 * Holds the platform's status bar permission string as a named constant.
 */
package com.melsarel.lwmachine.lib;

public final class Manifest {
    public static final class permission {
        public final static String STATUS_BAR="android.permission.STATUS_BAR";
    }
}
