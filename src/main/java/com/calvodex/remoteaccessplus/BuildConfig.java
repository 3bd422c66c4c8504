package com.calvodex.remoteaccessplus;

public final class BuildConfig {
  public static final boolean DEBUG = false;

  public static final String APPLICATION_ID = "com.calvodex.remoteaccessplus";

  public static final String BUILD_TYPE = "release";

  public static final String VERSION_NAME = "25.05.01";

  public static final int VERSION_CODE = 87;
}
