/*
 * Provides traffic-condition colours as ARGB ints, one per congestion level plus a background
 * colour, each paired with a key name.
 */
package com.meituan.qcsflutternavi.info;

import com.meituan.robust.ChangeQuickRedirect;

@Deprecated
public class TrafficColorConfig {
  public static ChangeQuickRedirect patchRedirect;
  public static final String smoothColorKey = "smoothColor";
  public static final String slowColorKey = "slowColor";
  public static final String jamColorKey = "jamColor";
  public static final String veryJamColorKey = "veryJamColor";
  public static final String backgroundColorKey = "backgroundColor";
  /**
   * Each value is 0xAARRGGBB with alpha ff, which is fully opaque; for example, 0xffffffff is
   * opaque white.
   */
  public int smoothColor = 0xff00a209;
  public int slowColor = 0xffff7508;
  public int jamColor = 0xffea0312;
  public int veryJamColor = 0xff92000a;
  public int backgroundColor = 0xffffffff;
}
