package com.melsarel.lwmachine.lib;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
