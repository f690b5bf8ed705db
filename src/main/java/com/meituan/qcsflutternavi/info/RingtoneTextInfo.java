/*
 * Pairs a text string with an integer ring type, plus constants naming those two entries.
 */
package com.meituan.qcsflutternavi.info;

import com.meituan.robust.ChangeQuickRedirect;

public class RingtoneTextInfo {
  public static ChangeQuickRedirect patchRedirect;
  public static final String textKey = "text";
  public static final String ringTypeKey = "ringType";
  public String text;
  public int ringType;
}
