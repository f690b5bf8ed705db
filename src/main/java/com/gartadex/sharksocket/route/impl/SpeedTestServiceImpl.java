/*
 * Runs a background job that finds a route-service IP, saves it, asks it for a domain's candidate
 * IPs, times them and stores the fastest as that domain's route IP. Jobs run one at a time on a
 * single-thread executor, and the stored result is what the route lookups later return.
 */
package com.gartadex.sharksocket.route.impl;

import android.util.Log;

import com.gartadex.sharksocket.http.IpService;
import com.gartadex.sharksocket.http.IpServiceImpl;
import com.gartadex.sharksocket.route.HostRouter;
import com.gartadex.sharksocket.route.RouteSelector;
import com.gartadex.sharksocket.route.RouteStrategy;
import com.gartadex.sharksocket.util.ExecutorFactory;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

public class SpeedTestServiceImpl implements RouteStrategy {

    public final static RouteStrategy INSTANCE = new SpeedTestServiceImpl();
    private final static ExecutorService EXECUTOR = ExecutorFactory.newExecutor(SpeedTestServiceImpl.class);

    private RouteSelector selector;
    private HostRouter routeService;
    private IpService ipService;

    private SpeedTestServiceImpl() {
        this.selector = RouteSelectorImpl.INSTANCE;
        this.routeService = RouteServiceImpl.INSTANCE;
        this.ipService = IpServiceImpl.INSTANCE;
    }



    @Override
    public Future speedTest(final String url, final long timeout) {
        // The Future completes with null when run ends; IpService failures have already been
        // turned into nulls, so they end the job quietly.
        return EXECUTOR.submit(new Runnable() {
            @Override
            public void run() {
                String ip = selectProbeIp();
                if (ip != null) {
                    // Saved before the list request, so the next run's getCachedRouteIp starts
                    // from this IP.
                    routeService.saveDomainIp(ip);
                    // The url argument is the domain sent in the query; ip is the server asked.
                    List<String> ips = ipService.requestIpList(ip, url);
                    if (ips != null) {
                        String selected = selector.pickFastest(ips, timeout);
                        if (selected != null) {
                            routeService.saveRouteIp(url, selected);
                        }
                        Log.i("SHARK_SOCKET", String.format("speed check in %s, result[%s]", ips.toString(), selected));
                    }
                }
            }
        });
    }

    private String selectProbeIp() {
        String ip = getCachedRouteIp();
        if (ip == null) {
            ip = resolveDomainIp();
        }
        // Order: the IP learned through the stored domain IP or the fallback address, then through
        // the service host name, then the fixed fallback, so the result is never null.
        return ip == null ? "203.0.113.1" : ip;
    }

    /**
     * 获取缓存中的线路IP
     */
    private String getCachedRouteIp() {
        String domainIp = routeService.getDomainIp();
        String routeIp = null;
        if (domainIp != null) {
            routeIp = ipService.requestRouteIpByIp(domainIp);
        }
        // With no stored domain IP the first request is skipped and the fallback is asked; if the
        // stored IP already is the fallback and failed, it is not asked twice.
        if (routeIp == null && !"203.0.113.1".equals(domainIp)) {
            routeIp = ipService.requestRouteIpByIp("203.0.113.1");
        }
        return routeIp;
    }

    /**
     * 解析serviceIp域名的IP，并拉取对应线路的ip
     */
    private String resolveDomainIp() {
        return ipService.requestRouteIpByRouteDomain("route-service.example");
    }
}
