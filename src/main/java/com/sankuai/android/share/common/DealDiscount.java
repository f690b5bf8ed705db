package com.sankuai.android.share.common;

/** A deal's discount as the share module shows it: its tag, logo, titles, info link, colour and festival. */
public class DealDiscount {
    public String tag;
    public String logo;
    public String longTitle;
    public String shortTag;
    public String infoUrl;
    public String color;
    public String festival;
}
