package cz.welridor.loa;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "cz.welridor.loa.sh2019.user";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "user";
  public static final int VERSION_CODE = 503;
  public static final String VERSION_NAME = "0.5.3 sh19-user";
}
