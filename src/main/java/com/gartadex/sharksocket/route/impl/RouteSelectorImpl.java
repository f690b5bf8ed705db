/*
 * Picks, from candidate IPs, the one with the lowest average TCP connect time to port 443.
 */
package com.gartadex.sharksocket.route.impl;

import com.gartadex.sharksocket.route.RouteSelector;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.List;

public class RouteSelectorImpl implements RouteSelector {

    public final static RouteSelector INSTANCE = new RouteSelectorImpl();

    private RouteSelectorImpl() {
    }

    @Override
    public String pickFastest(List<String> availableIps, long timeout) {
        String fastestIp = null;
        long minLatency = Long.MAX_VALUE;
        for (String ip : availableIps) {
            long latency = measureLatency(ip, timeout);
            // Strict less-than keeps the earlier IP on ties and never selects one whose
            // measurement failed, since that reports Long.MAX_VALUE.
            if (latency < minLatency) {
                fastestIp = ip;
                minLatency = latency;
            }
        }
        // With an empty list or every IP failing, minLatency stays at Long.MAX_VALUE and null is
        // returned.
        if (minLatency < Long.MAX_VALUE) {
            return fastestIp;
        }
        return null;
    }

    private long measureLatency(String ip, long timeout) {
        long latency = 0;
        try {
            // Three connects, each on a new socket closed in finally; any single failure makes the
            // whole IP report Long.MAX_VALUE.
            for (int i = 0; i < 3; i++) {
                long startTs = System.currentTimeMillis();
                Socket socket = new Socket();
                try {
                    socket.connect(new InetSocketAddress(ip, 443), (int) timeout);
                    latency += System.currentTimeMillis() - startTs;
                } finally {
                    socket.close();
                }
            }
            // Integer division: connects of 30, 40 and 50 ms sum to 120 and give 40.
            return latency / 3;
        } catch (Exception e) {
            return Long.MAX_VALUE;
        }
    }

}
