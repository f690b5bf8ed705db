/*
 * Contract for learning route IPs: one address from a route host or IP, or a domain's IP list
 * asked of a given server.
 */
package com.gartadex.sharksocket.http;

import java.util.List;

/**
 * 获取域名/线路下的IP列表
 *
 */
public interface IpService {

    public String requestRouteIpByRouteDomain(String routeHost);

    public List<String> requestIpList(String ip, String host);

    public String requestRouteIpByIp(String ip);
}
