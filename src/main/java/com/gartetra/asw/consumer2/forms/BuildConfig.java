package com.gartetra.asw.consumer2.forms;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.gartetra.asw.consumer2.forms";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "app";
  public static final String CONSUMER2_VERSION = "1.53.20";
}
