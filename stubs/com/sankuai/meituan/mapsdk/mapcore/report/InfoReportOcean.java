package com.sankuai.meituan.mapsdk.mapcore.report;

import java.util.Map;

/** Stand-in for the map SDK's analytics event: type, channel, page id, event id and its params. */
public class InfoReportOcean {
    public enum OceanType {
        Type_MV, Type_MC
    }

    public OceanType type;
    public String channel;
    public String cid;
    public String bid;
    public Map<String, Object> params;

    @SuppressWarnings("unchecked")
    public InfoReportOcean(OceanType type, String channel, String cid, String bid, Map<String, ?> params) {
        this.type = type;
        this.channel = channel;
        this.cid = cid;
        this.bid = bid;
        this.params = (Map<String, Object>) params;
    }
}
