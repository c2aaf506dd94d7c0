/*
 * Holds the package's C2D_MESSAGE permission name as a string constant.
 */
package com.dravario.MajicPianoHero;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "com.dravario.MajicPianoHero.permission.C2D_MESSAGE";
  }
}
