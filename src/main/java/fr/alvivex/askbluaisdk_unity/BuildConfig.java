package fr.alvivex.askbluaisdk_unity;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "fr.alvivex.askbluaisdk_unity";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 23;
  public static final String VERSION_NAME = "1.9.0";
  // Fields from build type: release
  public static final boolean DEBUG_MODE = false;
}
