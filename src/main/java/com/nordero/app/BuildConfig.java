package com.nordero.app;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.nordero.app";
  public static final String BUILD_TYPE = "alpha";
  public static final String FLAVOR = "live";
  public static final int VERSION_CODE = 1040000;
  public static final String VERSION_NAME = "4.0.0.33de94aebf1a";
}
