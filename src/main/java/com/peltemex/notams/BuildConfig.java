package com.peltemex.notams;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.peltemex.notams";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "freeVersion";
    public static final int VERSION_CODE = 18;
    public static final String VERSION_NAME = "1.8";
    public static final boolean isFreeVersion = true;
}
