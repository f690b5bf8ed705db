package com.dianping.titansmodel.apimodel;

/** The arguments of a JS bridge call, as the page sent them. */
public class h {
    /** The JSON list of the local image ids to upload. */
    public String b;
}
