package com.meituan.android.yoda.bean;

/** A place of the history-address prompt: what the user reads, and its geohash that is sent back. */
public class Item {
    public String locationDesc;
    public String geohash;
}
