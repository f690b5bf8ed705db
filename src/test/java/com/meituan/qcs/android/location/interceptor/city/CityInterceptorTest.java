/*
 * Drives CityInterceptor with a recording producer that keeps each lookup's callback until the
 * test fires it, so the test decides when a city answer arrives. Requests are built with city
 * detail on or off, and fixes are plain gps locations with only coordinates set. The first test
 * steps Robolectric's clock past the minute between lookups. The second covers the three cases in
 * which no lookup is started.
 */
package com.meituan.qcs.android.location.interceptor.city;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.support.annotation.NonNull;

import com.meituan.qcs.android.location.client.RequestConfig;
import com.meituan.qcs.android.location.client.QcsLocation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The city filter that LocationService puts on its client: when a request wants city details, a
 * fix without a city is looked up (at most once a minute) and the city found is written on it and
 * on the fixes that follow.
 */
@RunWith(RobolectricTestRunner.class)
public class CityInterceptorTest {

    /**
     * Minimal CityInfo whose getters return the id and name it was built with, so the test can
     * check that both are copied onto fixes.
     */
    static final class City implements CityInfo {
        final String id;
        final String name;

        City(String id, String name) {
            this.id = id;
            this.name = name;
        }

        @Override
        public String getCityId() {
            return id;
        }

        @Override
        public String getCityName() {
            return name;
        }
    }

    /** Answers each lookup later, when the test says so, as the network producer does. */
    static final class Lookups implements Producer<City> {
        /**
         * Each location passed to produce, in call order; its size is the number of lookups the
         * interceptor has started.
         */
        final List<QcsLocation> asked = new ArrayList<>();
        /**
         * Callbacks kept at the same index as in asked, so callbacks.get(0) answers the first
         * lookup.
         */
        final List<ProducerCallback<City>> callbacks = new ArrayList<>();

        @Override
        public void produce(@NonNull QcsLocation location, @NonNull ProducerCallback<City> callback) {
            asked.add(location);
            callbacks.add(callback);
        }
    }

    private static QcsLocation fix(double lat, double lng) {
        QcsLocation fix = new QcsLocation("gps");
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        return fix;
    }

    private static RequestConfig request(boolean cityDetail) {
        return new RequestConfig.RequestConfigBuilder().setUseCityDetail(cityDetail).build();
    }

    @Test
    public void looksUpTheCityOnceAMinuteAndWritesItOnLaterFixes() {
        CityInterceptor<City> interceptor = new CityInterceptor<>();
        Lookups lookups = new Lookups();
        interceptor.setProducer(lookups);

        QcsLocation first = fix(39.9, 116.4);
        // apply returns the very same fix object, and at this point the lookup has only been
        // started, not answered.
        assertSame(first, interceptor.apply(first, request(true)));
        interceptor.apply(fix(39.91, 116.41), request(true));
        assertEquals("a second fix within the minute is not looked up", 1, lookups.asked.size());

        // Answering the first lookup writes the city onto that fix, even though apply returned it
        // earlier.
        lookups.callbacks.get(0).onProduce(new City("1", "Beijing"), first);
        assertEquals("1", first.getCityId());
        assertEquals("Beijing", first.getCityName());

        QcsLocation later = fix(39.92, 116.42);
        // This fix gets city id 1 from the earlier answer without a new lookup; the count of 2
        // further down confirms that no lookup was made here.
        interceptor.apply(later, request(true));
        assertEquals("1", later.getCityId());

        // Sixty-one seconds carries the clock past the one-minute gap, so the next fix starts a
        // second lookup even though a city is already known.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(61));
        interceptor.apply(fix(31.2, 121.5), request(true));
        assertEquals(2, lookups.asked.size());
    }

    @Test
    public void leavesFixesAloneWithoutCityDetailsOrCoordinates() {
        CityInterceptor<City> interceptor = new CityInterceptor<>();
        Lookups lookups = new Lookups();
        interceptor.setProducer(lookups);

        interceptor.apply(fix(39.9, 116.4), request(false));
        // A fix at 0,0 counts as having no coordinates and is not looked up.
        interceptor.apply(fix(0, 0), request(true));
        QcsLocation known = fix(39.9, 116.4);
        // A fix that already carries a city id is skipped as well.
        known.setCityId("1");
        interceptor.apply(known, request(true));

        assertEquals(0, lookups.asked.size());
    }
}
