package config;

/**
 * The build's configuration fields (the Android build generates this class from its build file).
 */
public final class BuildConfig {
  public static final String DRALANIA_GPS_LAT = "40.7527";
  public static final String DRALANIA_GPS_LNG = "-73.9772";

  private BuildConfig() {
  }
}
