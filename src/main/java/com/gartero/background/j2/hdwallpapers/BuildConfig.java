package com.gartero.background.j2.hdwallpapers;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
