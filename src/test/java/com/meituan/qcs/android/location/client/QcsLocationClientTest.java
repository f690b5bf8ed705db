/*
 * Wires a location client the way the app does and drives it with fixes fed by hand, pacing time
 * by moving ServerClock forward. FedProvider sources sit under a SwitchLocationProvider whose
 * default is "mt", with a QcsLocationClient on top and a listener that collects each delivered
 * fix. The tests cover delivery and stopping, filters, batching within an interval, release,
 * settings changes while running, quality statistics and switching sources. StateReporter exposes
 * the cell count a PeriodicQualityReporter keeps from its last report.
 */
package com.meituan.qcs.android.location.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.support.annotation.NonNull;

import com.meituan.android.time.ServerClock;
import com.meituan.qcs.android.location.interceptor.quality.LocationQualityCollector;
import com.meituan.qcs.android.location.interceptor.quality.PeriodicQualityReporter;
import com.meituan.qcs.android.location.interceptor.quality.QualityStats;
import com.meituan.qcs.android.location.switchh.SwitchLocationProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The location client as the app joins it (LocationService): a switch provider over a vendor
 * source, a QcsLocationClient on top, a listener registered with a request.
 */
@RunWith(RobolectricTestRunner.class)
public class QcsLocationClientTest {

    /** The positioning source: hands on the fixes the test gives, as a vendor provider does. */
    static class FedProvider extends LocationProviderAdapter {
        /**
         * Set only by start and stopLocation, so the tests can see whether the client started or
         * stopped this source.
         */
        boolean started;

        FedProvider(Context context, String name) {
            super(context, name);
        }

        /**
         * Each fix is stamped with the wall-clock time and this provider's name. Only a valid fix
         * becomes the last location, but every fix is reported, so invalid ones still reach the
         * client.
         */
        void feed(double lat, double lng, float accuracy) {
            QcsLocation fix = new QcsLocation("gps");
            fix.setLatitude(lat);
            fix.setLongitude(lng);
            fix.setAccuracy(accuracy);
            fix.setTime(System.currentTimeMillis());
            fix.setVendorName(getName());
            if (fix.isValid()) {
                setLastLocation(fix);
            }
            reportLocation(fix);
        }

        @Override
        public boolean start() {
            started = true;
            return true;
        }

        @Override
        public boolean isStarted() {
            return started;
        }

        @Override
        public void stopLocation() {
            started = false;
        }
    }

    /** A quality reporter that shows the device state it copied from the last report. */
    static class StateReporter extends PeriodicQualityReporter {
        /**
         * onReport does nothing, so a report only updates the state the base class keeps.
         */
        StateReporter(Context context) {
            super(context);
        }

        @Override
        public void onReport(QualityStats qualityStats) {
        }

        /**
         * Reads the base class's cellCount, which onQualityReport fills.
         */
        int cellState() {
            return cellCount;
        }
    }

    private final List<QcsLocation> received = new ArrayList<>();
    private final LocationListener listener = new LocationListener() {
        @Override
        public void onLocationChanged(@NonNull QcsLocation location) {
            received.add(location);
        }
    };
    private Context context;
    private SwitchLocationProvider switchProvider;
    private FedProvider mt;
    private FedProvider tc;
    private QcsLocationClient client;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // The client is initialised before any provider or QcsLocationClient is built.
        LocationClient.init(context, null);
        switchProvider = new SwitchLocationProvider(context);
        mt = new FedProvider(context, "mt");
        tc = new FedProvider(context, "tc");
        switchProvider.addProvider(mt);
        switchProvider.addProvider(tc);
        // "mt" is the source in use until switchTo moves to "tc".
        switchProvider.selectDefaultProvider("mt");
        client = new QcsLocationClient();
        client.addSource(switchProvider);
    }

    private void listen() {
        // The interval is 1000 ms, so nextSecond moves on by exactly one interval.
        assertTrue(client.addListener(listener, new RequestConfig.RequestConfigBuilder()
                .setInterval(TimeUnit.SECONDS.toMillis(1)).build()));
    }

    /** The client paces deliveries by the server clock: moves it on. */
    private void advance(long millis) {
        // correct() sets the server clock to the current value plus millis; for example,
        // advance(300) followed by advance(600) puts it 900 ms ahead.
        ServerClock.correct(ServerClock.currentTimeMillis() + millis);
    }

    private void nextSecond() {
        advance(1000);
    }

    @Test
    public void fixFromTheSourceReachesTheRegisteredListener() {
        listen();
        // Adding the first listener starts the selected source.
        assertTrue(mt.isStarted());

        mt.feed(39.9, 116.4, 10f);

        assertEquals(1, received.size());
        assertEquals(39.9, received.get(0).getLatitude(), 1e-9);
        assertEquals("mt", received.get(0).getVendorName());

        // Once its only listener is removed, the client stops the source.
        client.removeListener(listener);
        assertFalse(mt.isStarted());
    }

    @Test
    public void filtersRunOnEachFixAndAnInvalidResultKeepsTheLastValidFix() {
        // setUseLastLocation(true) lets the client answer an invalid fix with the last valid one.
        client.setClientOption(new LocationRequest.Builder().setInterval(TimeUnit.SECONDS.toMillis(1))
                .setUseLastLocation(true).build());
        client.addFilter(new LocationFilter() {
            @Override
            public QcsLocation apply(@NonNull QcsLocation location, @NonNull RequestConfig request) {
                // Drops fixes south of 30 degrees as errors.
                if (location.getLatitude() < 30) {
                    QcsLocation dropped = new QcsLocation(location);
                    dropped.setErrorNo(1);
                    return dropped;
                }
                return location;
            }
        });
        listen();

        mt.feed(39.9, 116.4, 10f);
        nextSecond();
        // One interval later, this fix fails the filter, so the client delivers the last valid fix
        // again: the expected deliveries are 39.9 and then 39.9.
        mt.feed(22.5, 114.0, 10f);

        assertEquals(2, received.size());
        assertEquals(39.9, received.get(1).getLatitude(), 1e-9);
    }

    @Test
    public void fixesWithinOneIntervalAreBatchedAndTheBestIsDelivered() {
        listen();
        // Timeline: the fix at 0 ms is delivered, then accuracy 50 arrives at 300 ms and accuracy
        // 5 at 900 ms.
        mt.feed(39.9, 116.4, 10f);
        // The next two come before the interval ends: only the more accurate one is handed on.
        advance(300);
        mt.feed(39.8, 116.4, 50f);
        advance(600);
        mt.feed(39.7, 116.4, 5f);

        // Two deliveries are expected, and the second is the accuracy-5 fix at 39.7.
        assertEquals(2, received.size());
        assertEquals(39.7, received.get(1).getLatitude(), 1e-9);
    }

    @Test
    public void lastLocationAfterReleaseIsTheUnknownLocation() {
        listen();
        mt.feed(39.9, 116.4, 10f);

        client.release();

        // release() leaves the unknown location, so a fix delivered earlier is not returned.
        assertFalse(client.getLastLocation().isValid());
    }

    @Test
    public void aListenerAskingForCityDetailWhileRunningReachesTheSource() {
        listen();
        // The first listener did not ask for city detail, so the running source starts without it.
        assertFalse(mt.getSettings().isUseCityDetail());

        assertTrue(client.addListener(new LocationListener() {
            @Override
            public void onLocationChanged(@NonNull QcsLocation location) {
            }
        }, new RequestConfig.RequestConfigBuilder().setInterval(TimeUnit.SECONDS.toMillis(1))
                .setUseCityDetail(true).build()));

        // The second listener's request updates the settings of the running source without
        // stopping it.
        assertTrue(mt.isStarted());
        assertTrue(mt.getSettings().isUseCityDetail());
    }

    @Test
    public void qualityCollectorCountsEachFixAndItsSuccessRatio() {
        // The collector must be attached to the client before any fix arrives for the fix to be
        // counted.
        LocationQualityCollector collector = new LocationQualityCollector(context);
        collector.addClient(client);
        listen();

        mt.feed(39.9, 116.4, 10f);
        nextSecond();
        // A fix's time is the wall clock's; one at the same millisecond counts as a repeat.
        long fed = System.currentTimeMillis();
        // Spins until the millisecond changes, so the second fix's time differs from the first's.
        while (System.currentTimeMillis() == fed) {
            Thread.yield();
        }
        // Out of range: counted as an invalid coordinate.
        mt.feed(95.0, 116.4, 10f);

        QualityStats quality = collector.getQuality();
        // Expected counts: two samples, one stay, and getDistance at 0.5, which equals one valid
        // fix out of two.
        assertEquals(1, quality.getStayCount());
        assertEquals(2, quality.getSampleCount());
        assertEquals(0.5, quality.getDistance(), 1e-9);
        collector.destroy();
    }

    @Test
    public void qualityReporterKeepsTheCellStateOfAReport() {
        StateReporter reporter = new StateReporter(context);
        QualityStats stats = new QualityStats();
        stats.setTotalCount(1);
        stats.setCellCount(0);

        // A report with cellCount 0 must leave the reporter's cell state at 0.
        reporter.onQualityReport(stats, "cell", 0);

        assertEquals(0, reporter.cellState());
    }

    @Test
    public void aProviderReportsItsOwnNameAsProviderName() {
        // getProviderName returns the name given to the constructor.
        assertEquals("mt", mt.getProviderName());
    }

    @Test
    public void switchingProvidersWhileRunningWaitsForTheTargetsFirstFix() {
        listen();
        // The switch starts the target source but leaves mt running for the moment.
        assertTrue(switchProvider.switchTo("tc"));
        assertTrue(tc.isStarted());

        // Until the target delivers, the old default still feeds the client.
        mt.feed(39.9, 116.4, 10f);
        nextSecond();
        tc.feed(31.2, 121.5, 10f);
        nextSecond();
        tc.feed(31.3, 121.5, 10f);
        nextSecond();
        // Expected deliveries: mt's 39.9, then tc's 31.3. tc's first fix at 31.2 is not among
        // them, and mt's 40.0 comes after mt was stopped, so it is not delivered either.
        mt.feed(40.0, 116.4, 10f);

        assertFalse(mt.isStarted());
        assertEquals(2, received.size());
        assertEquals("mt", received.get(0).getVendorName());
        assertEquals(31.3, received.get(1).getLatitude(), 1e-9);
        // Switching to the current source, or to a name never added, returns false.
        assertFalse(switchProvider.switchTo("tc"));
        assertFalse(switchProvider.switchTo("unknown"));
    }
}
