package com.dravador.kalamatic;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.dravador.kalamatic";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 214;
  public static final String VERSION_NAME = "4.5.1";
}
