package com.dalletia.slots777;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
