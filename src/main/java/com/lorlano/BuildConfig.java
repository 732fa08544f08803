package com.lorlano;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
