package com.solrera.cude.android;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
