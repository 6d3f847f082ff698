/*
 * Holds a raw file list together with an integer view mode.
 */
package com.mivevik.vda.model;

import java.util.ArrayList;

public class OrientationInfo {
  public   ArrayList filelist;
    public int viewMode;

}
