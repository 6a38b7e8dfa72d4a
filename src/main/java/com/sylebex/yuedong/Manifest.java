/*
 * Holds the app's JPUSH_MESSAGE permission name as a string constant.
 */
package com.sylebex.yuedong;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE="com.sylebex.yuedong.permission.JPUSH_MESSAGE";
  }
}
