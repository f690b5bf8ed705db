package com.meituan.android.yoda.bean;

import java.util.List;

/**
 * The history-address prompt: the hint, how many places the user must pick, and the places to
 * pick from.
 */
public class Geolocation {
    public String hint;
    public int selectcnt;
    public List<Item> items;
}
