package com.sankuai.android.favorite.rx.model;

import com.sankuai.model.NoProguard;

/** A favourite deal: its id and type, its link, or the channel, category, attributes and stid its link is built from. */
@NoProguard
public class Deal {
    public long id;
    public int type;
    public String uri;
    public String channel;
    public int category;
    public String optionalAttrs;
    public String stid;
}
