package com.calvirio.termoklima;

public final class BuildConfig {
  public static final boolean DEBUG = true;
}
