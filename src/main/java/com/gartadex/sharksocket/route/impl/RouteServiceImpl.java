/*
 * Maps domains to route IPs in the route store under prefixed keys, plus one fixed entry for the
 * route-service IP.
 */
package com.gartadex.sharksocket.route.impl;

import com.gartadex.sharksocket.route.HostRouter;
import com.gartadex.sharksocket.route.RouteStore;

public class RouteServiceImpl implements HostRouter {
    private final static String KEY_PREFIX = "pike_ip_";
    /**
     * This is KEY_PREFIX followed by a fixed host, so saveRouteIp and getRouteIp for that host
     * read and write the same entry as the domain-IP methods.
     */
    private final static String DOMAIN_KEY = "pike_ip_sharksocket.dianping.com";

    public final static HostRouter INSTANCE = new RouteServiceImpl();


    private RouteStore routeStore;

    private RouteServiceImpl() {
        this.routeStore = RouteStoreImpl.INSTANCE;
    }

    @Override
    public String getDomainIp() {
        return routeStore.get(DOMAIN_KEY);

    }

    @Override
    public boolean saveDomainIp(String domainIp) {
        // A null IP is refused with false and never reaches the store.
        if (null != domainIp) {
            boolean result = routeStore.put(DOMAIN_KEY, domainIp);
            return result;
        }
        return false;
    }

    @Override
    public String getRouteIp(String domain) {
        if (null != domain) {
            return routeStore.get(KEY_PREFIX + domain);
        }else {
            return null;
        }

    }

    @Override
    public boolean saveRouteIp(String domain, String routeIp) {
        // Both values must be non-null; otherwise false and nothing is written.
        if (null != domain && null != routeIp) {
            return routeStore.put(KEY_PREFIX + domain, routeIp);
        }
        return false;
    }
}
