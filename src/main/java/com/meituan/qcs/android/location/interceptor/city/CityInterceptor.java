package com.meituan.qcs.android.location.interceptor.city;

import android.os.SystemClock;
import android.support.annotation.NonNull;

import com.meituan.qcs.android.location.client.LocationFilter;
import com.meituan.qcs.android.location.client.RequestConfig;
import com.meituan.qcs.android.location.client.QcsLocation;
import com.meituan.qcs.android.location.client.QcsLocationClient;

/**
 * Filter on a location client that looks up the city of the client's fixes. While a request wants
 * city details, a valid fix without a city is handed to the producer, at most once a minute; the
 * city found is written on the fix and kept for the fixes that follow.
 */
public class CityInterceptor<T extends CityInfo> implements LocationFilter, ProducerCallback<T> {

    private static final long LOOKUP_INTERVAL_MS = 60_000L;

    private Producer<T> producer;
    private volatile T lastCity;
    private volatile long lastLookupTime = -LOOKUP_INTERVAL_MS;

    public void setProducer(Producer<T> producer) {
        this.producer = producer;
    }

    /** Attaches this interceptor to the client whose fixes it handles. */
    public void setNext(@NonNull QcsLocationClient client) {
        client.addFilter(this);
    }

    @Override
    public QcsLocation apply(@NonNull QcsLocation location, @NonNull RequestConfig request) {
        if (!request.isUseCityDetail() || !location.isPositiveCoordinate() || hasCity(location)) {
            return location;
        }
        T city = lastCity;
        if (city != null) {
            location.setCityId(city.getCityId());
            location.setCityName(city.getCityName());
        }
        long now = SystemClock.elapsedRealtime();
        if (producer != null && now - lastLookupTime >= LOOKUP_INTERVAL_MS) {
            lastLookupTime = now;
            producer.produce(location, this);
        }
        return location;
    }

    @Override
    public void onProduce(@NonNull T city, @NonNull QcsLocation location) {
        lastCity = city;
        location.setCityId(city.getCityId());
        location.setCityName(city.getCityName());
    }

    private static boolean hasCity(QcsLocation location) {
        String cityId = location.getCityId();
        return cityId != null && !cityId.isEmpty();
    }
}
