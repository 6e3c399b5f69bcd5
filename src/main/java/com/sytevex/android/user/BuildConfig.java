package com.sytevex.android.user;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
