package com.calvodex.administrator.desktopcentral;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.calvodex.remoteaccessplus";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "remoteaccessplus";
  public static final int VERSION_CODE = 69;
  public static final String VERSION_NAME = "23.03.05";
}
