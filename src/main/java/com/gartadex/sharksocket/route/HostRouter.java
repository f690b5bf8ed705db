package com.gartadex.sharksocket.route;

/**
 * Keeps the route service's IP and, per domain, the IP of the route picked for it.
 */
public interface HostRouter {
    String getDomainIp();

    boolean saveDomainIp(String domainIp);

    String getRouteIp(String domain);

    boolean saveRouteIp(String domain, String routeIp);
}
