/*
 * Describes an overlay's visibility and rectangle as plain fields, with a string constant naming
 * each one.
 */
package com.meituan.qcsflutternavi.info;

import com.meituan.robust.ChangeQuickRedirect;

public class OverlayLayoutInfo {
  public static ChangeQuickRedirect patchRedirect;
  /**
   * Each key's text matches a field name below, except isVisibleKey, whose field is named visible.
   */
  public static final String isVisibleKey = "isVisible";
  public static final String xKey = "x";
  public static final String yKey = "y";
  public static final String widthKey = "width";
  public static final String heightKey = "height";
  public boolean visible;
  public int x;
  public int y;
  public int width;
  public int height;
}
