package com.meltafen.lejbm;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
