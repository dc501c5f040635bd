package com.ixdavex.zhrw.yh;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.ixdavex.zhrw.yh.n410811101";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "示例供暖";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0.170101";
}
