package com.weltaria.faster;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
