package com.dianping.nvnetwork.tnold.secure;

/**
 * 分发请求: what DistributionRequestBuilder puts into the packet
 */
public class DistributionRequest {

    public String id;

    public String version;

    public String userId;
}
