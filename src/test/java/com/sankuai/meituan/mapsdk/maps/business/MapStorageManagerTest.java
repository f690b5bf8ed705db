/*
 * MapStorageManager holds listeners per module name, registered through static addListener calls,
 * and passes each CIPSBusinessCleaner callback on to the listener of the module named in it.
 * Recorder turns every callback into a string in call order. The first test gets the cleaner
 * through ServiceLoader under the map_sdk key and expects exactly one; the second builds one
 * directly. Module names end in _test and differ between tests, since registrations are class-wide
 * and are not removed.
 */
package com.sankuai.meituan.mapsdk.maps.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.meituan.android.cipstorage.CIPSBusinessCleaner;
import com.meituan.android.cipstorage.af;
import com.sankuai.meituan.serviceloader.ServiceLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The map SDK's storage cleaner, as the service table hands it to the CIPS storage center. */
@RunWith(RobolectricTestRunner.class)
public class MapStorageManagerTest {

    /** Records the events of one map module. */
    static class Recorder implements StorageListener {
        final List<String> events = new ArrayList<>();

        @Override
        public void onClearCacheStart(String moduleName, af.b type) {
            events.add("clearCacheStart " + moduleName);
        }

        @Override
        public void onClearCacheOver(String moduleName, af.b type) {
            events.add("clearCacheOver " + moduleName);
        }

        @Override
        public void onConfigExceed(String moduleName, af.b type, long afterSize, long currentSize) {
            events.add("configExceed " + moduleName + " " + afterSize + "/" + currentSize);
        }

        @Override
        public void onCleanExpiredCacheStart(String moduleName, af.b type, long currentSize) {
            events.add("expiredStart " + moduleName + " " + currentSize);
        }

        @Override
        public void onStorageExceed(String moduleName, af.b type, long currentSize) {
            // Only this event records the type, which prints as its enum name, for example FILE.
            events.add("storageExceed " + moduleName + " " + type + " " + currentSize);
        }

        @Override
        public void onClearDataStart(String moduleName, af.b type) {
            events.add("clearDataStart " + moduleName);
        }

        @Override
        public void onClearDataOver(String moduleName, af.b type) {
            events.add("clearDataOver " + moduleName);
        }

        @Override
        public void onCleanExpiredCacheOver(String moduleName, af.b type, long afterSize) {
            events.add("expiredOver " + moduleName + " " + afterSize);
        }
    }

    @Test
    public void eachEventOfTheMapSdkCleanerReachesTheListenerOfItsModuleOnly() {
        List<CIPSBusinessCleaner> cleaners = ServiceLoader.getServices(CIPSBusinessCleaner.class, "map_sdk");
        assertEquals(1, cleaners.size());
        CIPSBusinessCleaner cleaner = cleaners.get(0);
        Recorder tiles = new Recorder();
        Recorder styles = new Recorder();
        MapStorageManager.addListener("map_tiles_test", tiles);
        MapStorageManager.addListener("map_styles_test", styles);

        cleaner.onStorageExceed("map_tiles_test", af.b.FILE, 2048);
        // afterSize 2048 and currentSize 1024 are recorded as 2048/1024, in argument order.
        cleaner.onConfigExceed("map_tiles_test", af.b.FILE, 2048, 1024);
        cleaner.onCleanExpiredCacheStart("map_tiles_test", af.b.FILE, 2048);
        cleaner.onCleanExpiredCacheOver("map_tiles_test", af.b.FILE, 512);
        cleaner.onClearDataStart("map_styles_test", af.b.PREFERENCES);
        cleaner.onClearDataOver("map_styles_test", af.b.PREFERENCES);
        // Neither of these module names has a listener: one is unregistered and the other is
        // empty, so both calls reach no recorder.
        cleaner.onClearCacheStart("unknown_module", af.b.FILE);
        cleaner.onClearCacheOver("", af.b.FILE);

        // tiles holds its four events in call order; no styles, unknown or empty-name event
        // reached it.
        assertEquals("[storageExceed map_tiles_test FILE 2048, configExceed map_tiles_test 2048/1024, "
                + "expiredStart map_tiles_test 2048, expiredOver map_tiles_test 512]", tiles.events.toString());
        assertEquals("[clearDataStart map_styles_test, clearDataOver map_styles_test]", styles.events.toString());
    }

    @Test
    public void aListenerRegisteredAgainUnderItsModuleReplacesTheFirstAndEmptyNamesAreIgnored() {
        // A second instance built directly; the listeners are registered class-wide, so this
        // instance sees them too.
        CIPSBusinessCleaner cleaner = new MapStorageManager();
        Recorder first = new Recorder();
        Recorder second = new Recorder();
        MapStorageManager.addListener("map_replace_test", first);
        MapStorageManager.addListener("map_replace_test", second);
        // An empty name and a null listener are both registered here; the callback for
        // map_null_test below must finish without throwing.
        MapStorageManager.addListener("", first);
        MapStorageManager.addListener("map_null_test", null);

        cleaner.onClearCacheStart("map_replace_test", af.b.FILE);
        cleaner.onClearCacheStart("map_null_test", af.b.FILE);

        // first stays empty because second replaced it under the same module name.
        assertTrue(first.events.isEmpty());
        assertEquals("[clearCacheStart map_replace_test]", second.events.toString());
    }
}
