package com.sollario.feedapp;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.sollario.droid.irishexaminer";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 80123711;
  public static final String VERSION_NAME = "7.5.5";
  public static final String PIANO_ID = "";
}
