/*
 * A callback interface that receives text through onText.
 */
package com.meituan.crtmp;

public interface XVoiceListener {
  void onText(String text);
}
