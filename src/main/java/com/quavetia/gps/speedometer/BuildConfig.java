package com.quavetia.gps.speedometer;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.falcon.deprem";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "flavorFlavor_ad";
  public static final int VERSION_CODE = 3001;
  public static final String VERSION_NAME = "3001";
  // Fields from product flavor: flavor
  public static final String FLAVOR_api = "flavor";
  // Fields from product flavor: flavor_ad
  public static final String FLAVOR_mode = "flavor_ad";
}
