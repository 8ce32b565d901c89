package com.sellemex.quickshot;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final boolean isDebug = false;
  public static final boolean isHw = true;
  public static final String APPLICATION_ID = "com.sellemex.quickshot";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "hw";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0.0";
}
