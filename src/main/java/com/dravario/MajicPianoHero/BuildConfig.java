package com.dravario.MajicPianoHero;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
