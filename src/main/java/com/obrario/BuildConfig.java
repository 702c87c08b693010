package com.obrario;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String APPLICATION_ID = "com.obrario";
  public static final String BUILD_TYPE = "debug";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 135;
  public static final String VERSION_NAME = "1.3.5";
  // Fields from build type: debug
  public static final String BUILD_TIME = "29/11/2018 09:09";
}
