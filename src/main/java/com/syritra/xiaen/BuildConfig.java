package com.syritra.xiaen;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.syritra.xiaen";
    public static final String BUILD_TYPE = "release";
    public static final String VERSION_NAME = "2.5.7";
    public static final int VERSION_CODE = 257;
}
