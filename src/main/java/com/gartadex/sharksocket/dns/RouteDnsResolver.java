/*
 * Acts as OkHttp's Dns by resolving a host name to the route IP stored for it, not by a DNS query.
 */
package com.gartadex.sharksocket.dns;

import com.gartadex.sharksocket.route.HostRouter;
import com.gartadex.sharksocket.route.impl.RouteServiceImpl;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.List;

import okhttp3.Dns;

/**
 * Resolves host names through the cached route IPs.
 */
public class RouteDnsResolver implements Dns{

    private static final HostRouter routeService = RouteServiceImpl.INSTANCE;

    @Override
    public List<InetAddress> lookup(String hostname) throws UnknownHostException{
        // A stored IP literal is parsed without a network lookup; when nothing is stored,
        // getAllByName receives null and answers with the loopback address.
        return Arrays.asList(InetAddress.getAllByName(routeService.getRouteIp(hostname)));
    }
}
