/*
 * The search runs on the io scheduler, and its result comes back on the main thread. There the
 * first route's flat polyline is split into LatLng pairs for the callback. A failure is only
 * logged under the "route" tag, and the callback is not called.
 */
package com.meituan.taxi.android.map;

import com.meituan.qcs.logger.Logger;
import com.meituan.qcs.r.module.network.NetworkServiceProvider;
import com.meituan.taxi.android.model.location.DrivingSearchResponse;
import com.meituan.taxi.android.network.api.IMapSearchService;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Plans a driving route with the map search service (ws/direction/v1/driving) and hands the first
 * route's points on; a failed or empty search plans nothing.
 */
public class RoutePlanner {
    private final TencentMap map;

    public interface Callback {
        void onRoutePlanned(List<LatLng> points);
    }

    public RoutePlanner(TencentMap map) {
        this.map = map;
    }

    /**
     * Each point goes out as a "lat,lng" string; for example, 39.9 and 116.4 are sent as
     * "39.9,116.4".
     */
    public void planRoute(LatLng start, LatLng end, final Callback callback) {
        NetworkServiceProvider.getInstance().create(IMapSearchService.class)
                .drivingSearch(start.latitude + "," + start.longitude, end.latitude + "," + end.longitude,
                        null, "json", null, null)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // Any missing level or an empty route list returns early, so the callback only
                    // ever gets a planned route.
                    if (response == null || response.result == null || response.result.routes == null
                            || response.result.routes.isEmpty() || response.result.routes.get(0).polyline == null) {
                        return;
                    }
                    List<Double> flat = response.result.routes.get(0).polyline.unzipPoints();
                    List<LatLng> points = new ArrayList<>();
                    // Values are taken two at a time as latitude then longitude. The i + 1 check
                    // drops a trailing odd value: [39.9, 116.4, 39.91, 116.41, 39.92] gives two
                    // points.
                    for (int i = 0; i + 1 < flat.size(); i += 2) {
                        points.add(new LatLng(flat.get(i), flat.get(i + 1)));
                    }
                    // This runs on the main thread, so the callback may touch the map or views
                    // directly.
                    callback.onRoutePlanned(points);
                }, error -> Logger.info("route", "plan_failed:" + error));
    }
}
