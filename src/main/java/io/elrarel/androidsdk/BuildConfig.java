package io.elrarel.androidsdk;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "io.elrarel.androidsdk";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 8;
  public static final String VERSION_NAME = "Kueppers";
  // Fields from build type: release
  public static final int BUILD_NR = 8;
  public static final String SERVER_URL = "https://stream.elrarel.io/track";
}
