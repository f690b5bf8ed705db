package com.sankuai.meituan.model.dao;

import java.io.Serializable;

/**
 * A merchant (point of interest) as the server sends it: its id, name, show type, page URL, stid,
 * channel and category id.
 */
public class Poi implements Serializable {
    private Long id;
    private String name;
    private String showType;
    private String iUrl;
    private String stid;
    private String channel;
    private Long cateId;

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getShowType() {
        return showType;
    }

    public String getIUrl() {
        return iUrl;
    }

    public String getStid() {
        return stid;
    }

    public String getChannel() {
        return channel;
    }

    public Long getCateId() {
        return cateId;
    }
}
