package com.gartebex;

/** Build constants read by the map, the location source, the side menu and the about screen. */
public final class BuildConfig {
  public static final double DEFAULT_OSM_MAP_ZOOM = 16.0;
  public static final int MIN_ZOOM_LEVEL_OSM = 3;
  public static final int MAX_ZOOM_LEVEL_OSM = 20;
  /** Latitude and longitude of the map centre used before the first location fix. */
  public static final double[] defaultLatLon = {54.972315, 73.382330};
  /** Extra side-menu links: title string, image drawable and link string ids, index by index. */
  public static final int[] menuTitles = {};
  public static final int[] menuImages = {};
  public static final int[] menuLinks = {};
  /** Legal documents linked from the about screen; a null URL hides its line. */
  public static final String USER_AGREEMENT_URL = "https://taxi-client.example/agreement";
  public static final String PRIVACY_POLICY_URL = "https://taxi-client.example/privacy";
}
