package com.dianping.titansmodel.apimodel;

/** The arguments of a page's share call, as the page sent them. */
public class ShareArgs {
    /** The share channel's key. */
    public int b;
    /** The image URL. */
    public String c;
    /** The link the share opens. */
    public String d;
    /** The title. */
    public String g;
    /** The text. */
    public String h;
}
