package com.sankuai.xm.imui.theme;

import android.graphics.drawable.Drawable;

/**
 * Stand-in for the chat UI's theme: the colours and backgrounds that its screens apply. A null
 * field leaves that part of the screen as its layout made it.
 */
public class Theme {
    public Integer statusBarColor;
    public Integer windowStyle;
    public Integer titleBarBackground;
    public Integer titleBarTextColor;
    public Integer pageBackgroundColor;
    public Drawable pageBackground;
    public Integer rootBackgroundColor;
    public Drawable rootBackgroundDrawable;
    public Integer contentBackgroundColor;
    public Drawable contentBackground;
    public Drawable contentBackgroundDrawable;
    public Integer listBackground;
    public Integer listItemBackground;
}
