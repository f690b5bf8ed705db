/*
 * Keeps a user's selected city, the city found by location, a short list of recent cities and
 * optional area data in one key-value store, and runs a shared location session whose result goes
 * out to many callbacks. Reads of the selected id go through a lazily loaded volatile field, and
 * City objects are cached in a static map that refreshCity rebuilds from the CityDataSource. City
 * and area changes reach CitySelectListener objects, copied under a lock, either on the calling
 * main thread or through a main-thread Handler. Locating starts a Loader on a dedicated looper
 * thread and arms a timeout timer. When the loader completes, the location is handed to every
 * callback, and the city id is then read from the location extras or found by reverse geocoding.
 * The located city id is stored, and the session ends by clearing the callback list.
 */
package com.sankuai.meituan.city;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.util.Log;

import com.dianping.networklog.NetworkLogWriter;
import com.meituan.android.base.CityLocator;
import com.meituan.android.cipstorage.KeyValueStore;
import com.meituan.android.common.locate.AddressResult;
import com.meituan.android.common.locate.GeoCoder;
import com.meituan.android.common.locate.LocationConfig;
import com.meituan.android.common.locate.LocationLoaderFactory;
import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.common.sniffer.MetricsReporter;
import com.meituan.android.singleton.LocationLoaderFactorySingleton;
import com.meituan.android.turbo.JsonConverter;
import com.meituan.android.turbo.TypeUtils;
import com.meituan.metrics.speedmeter.SpeedMeterTask;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.jarvis.TaskExecutor;
import com.sankuai.meituan.model.TimeSlot;
import com.sankuai.meituan.model.dao.City;
import com.sankuai.model.CollectionUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class CityController implements CityLocator {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String CITY_KEY = "city";
    private static final String CITY_ID_KEY = "city_id";
    private static final String RECENT_CITY_KEY = "city_recent_city";
    private static final String LOCATE_CITY_ID_KEY = "city_locate_city_id";
    private static final String LOCATE_TIME_KEY = "city_locate_time";
    private static final String AREA_CITY_ID_KEY = "area_city_id";
    private static final String AREA_NAME_KEY = "area_name";
    private static final String AREA_ID_KEY = "area_id";
    private CityDataSource cityDataSource;
    private static final int MAX_RECENT_CITIES = 3;
    /**
     * Guarded by synchronizing on the list itself; every notifier copies it before iterating, so a
     * listener may add or remove listeners from inside its callback without breaking the loop.
     */
    private List<CitySelectListener> cityListeners;
    private Handler mainHandler;
    private KeyValueStore storage;
    /**
     * Null until getLocateTime first loads CITY_ID_KEY from storage; setCityIdWithContext
     * overwrites it, so later reads skip storage.
     */
    private volatile Long cachedCityId;
    /**
     * Static, so it is shared by every CityController instance; keys are city ids and values are
     * City objects resolved through storage or the data source.
     */
    private static final ConcurrentHashMap<Long, City> CITY_CACHE = new ConcurrentHashMap<>();
    private static final String TAG = "CityController";
    private HandlerThread locateThread;
    private CountDownTimer locateTimer;
    /**
     * True from the start of a location session until dispatchLocation(null) or notifyLocateResult
     * ends it; while true, a new locateWithCity call joins the running session instead of starting
     * a loader.
     */
    private volatile boolean locating;
    /**
     * Set only after a valid location has been dispatched in the current session, so callbacks
     * that join late can get it at once.
     */
    private volatile MtLocation lastLocation;
    private volatile long locateStartTime;
    private volatile long sdkLocateCost;
    private volatile long uiSwitchCost;
    private volatile long geoCost;
    private SpeedMeterTask speedMeter;
    private static final String LOCATE_LOG_PREFIX = "Locate_Logan";

    private static final String BIZ_NAME = "biz_city_controller";
    private static final String EXCEPTION_EVENT = "city_controller_locate_exception";
    private static final String SDK_SUCCESS = "locate_sdk_success";
    private static final String SDK_FAIL = "locate_sdk_fail";
    /**
     * Set by the loader callback and read and cleared by the timeout timer, which runs on another
     * thread; that is why it is volatile.
     */
    private volatile boolean hasSdkResult;

    private static final String DATA_EXCEPTION_EVENT = "city_controller_locate_data_exception";
    private static final String DATA_SUCCESS = "locate_data_success";
    private static final String DATA_FAIL = "locate_data_fail";
    private static final String GEO_SUCCESS = "geo_success";
    private static final String GEO_FAIL = "geo_fail";
    /**
     * Copy-on-write, so dispatch loops iterate over a snapshot while other threads add callbacks;
     * the list is cleared each time a session ends.
     */
    private List<LocationCallback> locateCallbacks;

    public CityController(Context appContext) {
        Object[] objArr = {appContext};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy reports support for this method, the call goes to accessDispatch and the
        // body below is skipped; every method here opens with the same check.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "248df2df41848e3d6cb1dc76fde040b1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "248df2df41848e3d6cb1dc76fde040b1");
            return;
        }
        this.locateStartTime = 0;
        this.sdkLocateCost = 0;
        this.uiSwitchCost = 0;
        this.geoCost = 0;
        this.hasSdkResult = false;
        this.cityListeners = new ArrayList<>();
        this.locateCallbacks = new CopyOnWriteArrayList<>();
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.locating = false;
        this.lastLocation = null;
        this.cachedCityId = null;
        // Every key constant above is read and written in this single named store.
        this.storage = KeyValueStore.getInstance(appContext, "mtplatform_base", 2);
    }

    /**
     * Until this is set, findCity and getCityByLocation find nothing and return null.
     */
    public void setCityDataSource(CityDataSource cityDataSource2) {
        this.cityDataSource = cityDataSource2;
    }

    @Override
    public void setCurrentCity(City city) {
        Object[] objArr = {city};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b997e0000a095b0bc0d16acee44450eb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b997e0000a095b0bc0d16acee44450eb");
        } else if (city == null || city.getId().longValue() <= 0) {
        } else {
            // getCityList returns a list built from the stored JSON, or a new empty list, so
            // editing it here changes nothing until it is written back below.
            List<City> citys = getCityList();
            Iterator<City> it = citys.iterator();
            while (true) {
                if (it.hasNext()) {
                    City cacheCity = it.next();
                    // The loop stops after the first match, so removing from the list inside the
                    // iterator loop happens only once, just before the break.
                    if (cacheCity.getId().equals(city.getId())) {
                        citys.remove(cacheCity);
                        break;
                    }
                } else {
                    break;
                }
            }
            // After any duplicate is gone, a full list drops its third entry: with [A,B,C],
            // selecting D gives [D,A,B], while selecting B gives [A,C] and then [B,A,C].
            if (citys.size() >= 3) {
                citys.remove(2);
            }
            citys.add(0, city);
            try {
                // A serialization failure is only printed, so the stored recent list stays as it
                // was.
                this.storage.putString(RECENT_CITY_KEY, JsonConverter.toJson(citys));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public List<City> getCityList() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f061b5d63b2c5aae1e7466a0620ce2d3", 4611686018427387904L)) {
            return (List) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f061b5d63b2c5aae1e7466a0620ce2d3");
        }
        // A missing key reads as an empty string; parsing that, or any malformed JSON, is caught
        // below and ends up as an empty list.
        String jsonCityList = this.storage.getString(RECENT_CITY_KEY, "");
        List<City> citys = null;
        try {
            citys = (List) JsonConverter.fromJson(TypeUtils.newParameterizedType(List.class, City.class), jsonCityList);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Never returns null, so callers can add to and remove from the result directly.
        if (citys == null) {
            return new ArrayList<>();
        }
        return citys;
    }

    @Override
    public City getCityByLocation(AddressResult result) {
        Object[] objArr = {result};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "38e823ef860f47e03998bb84a368d02c", 4611686018427387904L)) {
            return (City) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "38e823ef860f47e03998bb84a368d02c");
        }
        // With a null result or no data source, the lookup is skipped and null is returned.
        if (!(result == null || this.cityDataSource == null)) {
            List<City> cities = this.cityDataSource.getCities();
            if (!CollectionUtils.isEmpty(cities)) {
                for (City city : cities) {
                    // Matches the data source city whose id equals the geocoded city id; entries
                    // with a null id are skipped, and the first match wins.
                    if (!(city == null || city.getId() == null || city.getId().longValue() != result.getCityId())) {
                        return city;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Does a linear scan of the data source list for an exact id; it returns null when there is no
     * data source, the list is empty, or no entry matches.
     */
    private City findCity(long cityId) {
        Object[] objArr = {new Long(cityId)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "78f50b35f54b9345c68eab58a591cfc4", 4611686018427387904L)) {
            return (City) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "78f50b35f54b9345c68eab58a591cfc4");
        }
        if (this.cityDataSource != null) {
            List<City> cities = this.cityDataSource.getCities();
            if (!CollectionUtils.isEmpty(cities)) {
                for (City city : cities) {
                    if (!(city == null || city.getId() == null || city.getId().longValue() != cityId)) {
                        return city;
                    }
                }
            }
        }
        return null;
    }

    @Override
    public City getCurrentCity() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "10183c2e80f51e18b9f7d18d49fd3125", 4611686018427387904L)) {
            return (City) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "10183c2e80f51e18b9f7d18d49fd3125");
        }
        // Looks up the city for the stored selected id from CITY_ID_KEY, through getLocateTime and
        // getCityById.
        return getCityById(getLocateTime());
    }

    @Override
    public City getCityById(long cityId) {
        Object[] objArr = {new Long(cityId)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "fbd4072f8272e8ed86d0da0d7190ec87", 4611686018427387904L)) {
            return (City) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "fbd4072f8272e8ed86d0da0d7190ec87");
        } else if (cityId == -1) {
            return null;
        } else {
            // The static cache wins over storage and the data source; refreshCity is what
            // refreshes or removes stale entries.
            if (CITY_CACHE.containsKey(Long.valueOf(cityId))) {
                return CITY_CACHE.get(Long.valueOf(cityId));
            }
            // Only the currently selected city has its JSON kept under CITY_KEY, so that snapshot
            // is tried before the data source scan, which may find nothing if the data source is
            // not loaded yet.
            if (getLocateTime() == cityId) {
                String jsonCity = this.storage.getString(CITY_KEY, "");
                City city = null;
                if (!TextUtils.isEmpty(jsonCity)) {
                    try {
                        city = (City) JsonConverter.fromJson(City.class, jsonCity);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (city != null) {
                    CITY_CACHE.put(Long.valueOf(cityId), city);
                    return city;
                }
            }
            // Reached on a cache miss, and for the selected city when its stored JSON is missing
            // or unreadable.
            City city2 = findCity(cityId);
            // Keeps the CITY_KEY snapshot in line with the data source for the selected city; the
            // result of findCity is serialized here even when it is null.
            if (getLocateTime() == cityId) {
                try {
                    this.storage.putString(CITY_KEY, JsonConverter.toJson(city2));
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
            // Null results are not cached, so a later call retries the data source.
            if (city2 != null) {
                CITY_CACHE.put(Long.valueOf(cityId), city2);
            }
            return city2;
        }
    }

    @Override
    public String getCityName() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "eeb8b7cb8b63cfa7a2b8af6109c18110", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "eeb8b7cb8b63cfa7a2b8af6109c18110");
        }
        // Returns an empty string rather than null when no current city resolves.
        City city = getCurrentCity();
        if (city == null) {
            return "";
        }
        return city.getName();
    }

    @Override
    public String getCityPinyin() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "663cc29108a367b0d5767153ee1b85c3", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "663cc29108a367b0d5767153ee1b85c3");
        }
        City city = getCurrentCity();
        if (city == null) {
            return "";
        }
        return city.getPinyin();
    }

    @Override
    public boolean isLocated() {
        boolean z = true;
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ab68b184667b7d585d701515bce4e092", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ab68b184667b7d585d701515bce4e092")).booleanValue();
        }
        // True whenever a selected city id has been stored, whether or not it came from locating.
        if (getLocateTime() == -1) {
            z = false;
        }
        return z;
    }

    public void locateCityId(Context context, String provider, CityCallback callback) {
        Object[] objArr = {context, provider, callback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "6d97af91eeff3dd3128619d29cc2611c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "6d97af91eeff3dd3128619d29cc2611c");
            return;
        }
        // A located city id already in storage wins: the callback gets it at once and no location
        // request is made.
        long cityId = getCityUpdateTime();
        if (cityId != -1) {
            callback.onCityChanged(cityId);
        } else if (TextUtils.isEmpty(provider)) {
            callback.onStart();
        } else {
            locateWithCity(context, provider, null, new LocationCallback() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public void onLocated(MtLocation location) {
                    Object[] objArr = {location};
                    ChangeQuickRedirect changeQuickRedirect = patchRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "d7142711921d1f1691b2534717f02f5b", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "d7142711921d1f1691b2534717f02f5b");
                        return;
                    }
                    Bundle extra = location.getExtraBundle();
                    // The city id comes from the location's extras under cityid_mt; without extras
                    // or that key, -1 is passed on.
                    callback.onCityChanged(extra != null ? extra.getLong("cityid_mt", -1) : -1);
                }

                @Override
                public void onLocateFailed() {
                    Object[] objArr = new Object[0];
                    ChangeQuickRedirect changeQuickRedirect = patchRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "2a365a073a873d61d79f69cc941ca384", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "2a365a073a873d61d79f69cc941ca384");
                    } else {
                        callback.onStart();
                    }
                }
            });
        }
    }

    @Override
    public void refreshCity() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "402dc521e90c22429a54808ea246c606", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "402dc521e90c22429a54808ea246c606");
        } else {
            // Runs on the shared TaskExecutor, so storage writes and data source scans stay off
            // the calling thread.
            TaskExecutor.getExecutor().execute(new Runnable() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public void run() {
                    Object[] objArr = new Object[0];
                    ChangeQuickRedirect changeQuickRedirect = patchRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "52f57c60fb4e7aec5c172de4d5e4f012", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "52f57c60fb4e7aec5c172de4d5e4f012");
                        return;
                    }
                    try {
                        // Rewrites the CITY_KEY snapshot for the selected city from the current
                        // data source, including a null result when the city is not found.
                        CityController.this.storage.putString(CityController.CITY_KEY, JsonConverter.toJson(CityController.this.findCity(CityController.this.getLocateTime())));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // ConcurrentHashMap iterators allow put on existing keys and iterator.remove
                    // during the walk, so each cached city is replaced by its fresh copy or
                    // dropped when the data source no longer has it.
                    Iterator<Map.Entry<Long, City>> iterator = CityController.CITY_CACHE.entrySet().iterator();
                    while (iterator.hasNext()) {
                        long id = iterator.next().getKey().longValue();
                        City city = CityController.this.findCity(id);
                        if (city != null) {
                            CityController.CITY_CACHE.put(Long.valueOf(id), city);
                        } else {
                            iterator.remove();
                        }
                    }
                }
            });
        }
    }

    @Override
    public void setCityIdWithContext(final long cityId, Context context) {
        Object[] objArr = {new Long(cityId), context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "5b62cd5b899d24d1379efc498500bd8c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "5b62cd5b899d24d1379efc498500bd8c");
            return;
        }
        // The old id must be read before the new one is written, because notifyCityChanged
        // compares the two and stays silent when they are equal.
        final long oldCityId = getLocateTime();
        this.storage.putLong(CITY_ID_KEY, cityId);
        City city = getCityById(cityId);
        // From here on, getLocateTime returns the new id without reading storage.
        this.cachedCityId = Long.valueOf(cityId);
        if (city != null) {
            try {
                this.storage.putString(CITY_KEY, JsonConverter.toJson(city));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Listeners are always called on the main thread: directly if already there, otherwise
        // through the main Handler.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            notifyCityChanged(cityId, oldCityId);
        } else {
            this.mainHandler.post(new Runnable() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public void run() {
                    Object[] objArr = new Object[0];
                    ChangeQuickRedirect changeQuickRedirect = patchRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "74a7fbd23befbe419b12117a49780e32", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "74a7fbd23befbe419b12117a49780e32");
                    } else {
                        CityController.this.notifyCityChanged(cityId, oldCityId);
                    }
                }
            });
        }
        // Changing the city clears any stored area data; listeners get onCityInfoUpdated(null)
        // only if area data existed before.
        setUserCityInfo(null);
    }

    private void notifyCityChanged(long newCityId, long oldCityId) {
        Object[] objArr = {new Long(newCityId), new Long(oldCityId)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "6dc982e817b28c5423ebe96a30dc043b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "6dc982e817b28c5423ebe96a30dc043b");
            return;
        }
        synchronized (this.cityListeners) {
            // Selecting the city that is already selected, for example 10 over 10, notifies no
            // one.
            if (newCityId != oldCityId) {
                if (!CollectionUtils.isEmpty(this.cityListeners)) {
                    // The copy means a listener removing itself during onCitySelected cannot
                    // disturb this loop.
                    List<CitySelectListener> listeners = new ArrayList<>();
                    listeners.addAll(this.cityListeners);
                    for (CitySelectListener listener : listeners) {
                        listener.onCitySelected(newCityId);
                    }
                }
            }
        }
    }

    @Override
    public long getLocateTime() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "43b153a2413aaf37d17463f23714dc8f", 4611686018427387904L)) {
            return ((Long) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "43b153a2413aaf37d17463f23714dc8f")).longValue();
        }
        // Read from storage once; a missing key caches -1, so later calls keep returning -1 until
        // setCityIdWithContext writes a real id.
        if (this.cachedCityId == null) {
            this.cachedCityId = Long.valueOf(this.storage.getLong(CITY_ID_KEY, -1L));
        }
        return this.cachedCityId.longValue();
    }

    @Override
    public void setUserCityInfo(final TimeSlot timeSlot) {
        Object[] objArr = {timeSlot};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "0c56eb39a6b2aa958c867dd56593ab1a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "0c56eb39a6b2aa958c867dd56593ab1a");
            return;
        }
        // The previous slot is captured before the writes so the posted task can compare old and
        // new.
        final TimeSlot oldtimeSlot = getUserCityInfo();
        // startTime, label and endTime go to AREA_ID_KEY, AREA_NAME_KEY and AREA_CITY_ID_KEY in
        // that order, matching how getUserCityInfo reads them back.
        if (timeSlot != null) {
            this.storage.putLong(AREA_ID_KEY, timeSlot.startTime);
            this.storage.putString(AREA_NAME_KEY, timeSlot.label);
            this.storage.putLong(AREA_CITY_ID_KEY, timeSlot.endTime);
            this.mainHandler.post(new Runnable() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public void run() {
                    Object[] objArr = new Object[0];
                    ChangeQuickRedirect changeQuickRedirect = patchRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "170fb739a3b43d8e3fdb6742443b68c1", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "170fb739a3b43d8e3fdb6742443b68c1");
                        return;
                    }
                    synchronized (CityController.this.cityListeners) {
                        // Listeners are told only when there was no slot before or the startTime
                        // changed; a slot that differs in label alone sends no notice.
                        if ((oldtimeSlot == null || timeSlot.startTime != oldtimeSlot.startTime) && !CollectionUtils.isEmpty(CityController.this.cityListeners)) {
                            List<CitySelectListener> listeners = new ArrayList<>();
                            listeners.addAll(CityController.this.cityListeners);
                            for (CitySelectListener listener : listeners) {
                                listener.onCityInfoUpdated(timeSlot);
                            }
                        }
                    }
                }
            });
            return;
        }
        // Passing null clears all three area keys.
        this.storage.remove(AREA_ID_KEY);
        this.storage.remove(AREA_NAME_KEY);
        this.storage.remove(AREA_CITY_ID_KEY);
        this.mainHandler.post(new Runnable() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void run() {
                Object[] objArr = new Object[0];
                ChangeQuickRedirect changeQuickRedirect = patchRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "b2b16f8901f55bce8a69cec4ca08fbf1", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "b2b16f8901f55bce8a69cec4ca08fbf1");
                    return;
                }
                synchronized (CityController.this.cityListeners) {
                    // Clearing when nothing was stored sends no notice.
                    if (oldtimeSlot != null) {
                        if (!CollectionUtils.isEmpty(CityController.this.cityListeners)) {
                            List<CitySelectListener> citySelectListeners = new ArrayList<>();
                            citySelectListeners.addAll(CityController.this.cityListeners);
                            for (CitySelectListener listener : citySelectListeners) {
                                listener.onCityInfoUpdated(null);
                            }
                        }
                    }
                }
            }
        });
    }

    @Override
    public TimeSlot getUserCityInfo() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "36415d5391656173c6ae31b39e8468e0", 4611686018427387904L)) {
            return (TimeSlot) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "36415d5391656173c6ae31b39e8468e0");
        }
        TimeSlot timeSlot = new TimeSlot();
        timeSlot.startTime = this.storage.getLong(AREA_ID_KEY, -1L);
        // AREA_ID_KEY decides presence: if its startTime is missing, null is returned even if the
        // other two keys still hold values.
        if (timeSlot.startTime == -1) {
            return null;
        }
        timeSlot.label = this.storage.getString(AREA_NAME_KEY, "");
        timeSlot.endTime = this.storage.getLong(AREA_CITY_ID_KEY, -1L);
        return timeSlot;
    }

    @Override
    public void setCityId(final long cityId) {
        Object[] objArr = {new Long(cityId)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "3d45fe3f4d6fae794c985e0b94053a16", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "3d45fe3f4d6fae794c985e0b94053a16");
            return;
        }
        // Reads the previous located city id through getCityUpdateTime, which accepts both long
        // and int stored values.
        final long oldCityId = getCityUpdateTime();
        this.storage.putLong(LOCATE_CITY_ID_KEY, cityId);
        this.mainHandler.post(new Runnable() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void run() {
                Object[] objArr = new Object[0];
                ChangeQuickRedirect changeQuickRedirect = patchRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "9148556948871aeffedafa3136c29746", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "9148556948871aeffedafa3136c29746");
                    return;
                }
                synchronized (CityController.this.cityListeners) {
                    // The posted task compares against the id captured before the write; storing
                    // the same id again, for example 20 over 20, sends no onCityIdChanged.
                    if (cityId != oldCityId) {
                        if (!CollectionUtils.isEmpty(CityController.this.cityListeners)) {
                            List<CitySelectListener> listeners = new ArrayList<>();
                            listeners.addAll(CityController.this.cityListeners);
                            for (CitySelectListener listener : listeners) {
                                listener.onCityIdChanged(cityId);
                            }
                        }
                    }
                }
            }
        });
    }

    @Override
    @Deprecated
    public void locateWithListener(Context context, LocationConfig locateConfig, LocationCallback callback) {
        Object[] objArr = {context, locateConfig, callback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "5bb638915a5bb3d6f5f72efe9f98d236", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "5bb638915a5bb3d6f5f72efe9f98d236");
        } else {
            // Forwards with an empty provider name and the caller's config.
            locateWithCity(context, "", locateConfig, callback);
        }
    }

    @Override
    @Deprecated
    public void locate(Context context, LocationCallback callback) {
        Object[] objArr = {context, callback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "70c01697075add92d7f89e9bdf41058a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "70c01697075add92d7f89e9bdf41058a");
        } else {
            // Forwards with no config, so the default 6000 ms timeout applies.
            locateWithListener(context, null, callback);
        }
    }

    @Override
    public void locateWithCity(Context context, String provider, LocationConfig locateConfig, final LocationCallback callback) {
        Object[] objArr = {context, provider, locateConfig, callback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "5a808f17aa17a751817fb3cf3f8d8c14", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "5a808f17aa17a751817fb3cf3f8d8c14");
            return;
        }
        // A null context or callback makes the call do nothing, and no callback is invoked.
        if (!(context == null || callback == null)) {
            // A single looper thread is created on first use and reused by every later session.
            if (this.locateThread == null) {
                this.locateThread = new HandlerThread("locationlooper");
                this.locateThread.start();
            }
            // A loader is built on every call, but only the call that finds no session running
            // registers and starts it.
            Loader<MtLocation> loader = LocationLoaderFactorySingleton.createLocationLoader(provider).createLoader(context, LocationLoaderFactory.LoadStrategy.useCache, locateConfig, this.locateThread.getLooper());
            // A missing loader fails only this caller, before it is added to the shared callback
            // list.
            if (loader == null) {
                callback.onLocateFailed();
                return;
            }
            // The same callback object is never added twice, though a repeat call still reaches
            // the session check below.
            if (!this.locateCallbacks.contains(callback)) {
                // A caller joining a session that has already dispatched a valid location gets
                // that location at once, then waits in the list for the address result.
                if (this.locating && this.lastLocation != null) {
                    callback.onLocated(this.lastLocation);
                }
                this.locateCallbacks.add(callback);
            }
            if (!this.locating) {
                String timeout = null;
                // Clears the previous session's location so that a late joiner never gets stale
                // data.
                this.lastLocation = null;
                this.locating = true;
                if (locateConfig != null) {
                    timeout = locateConfig.get("locationTimeout");
                }
                // locationTimeout from the config is read as milliseconds, for example "4000"
                // gives a 4000 ms timer; missing or empty gives 6000 ms, and a non-numeric value
                // makes Long.valueOf throw. The timer ticks once a second.
                this.locateTimer = new CountDownTimer(!TextUtils.isEmpty(timeout) ? Long.valueOf(timeout).longValue() : 6000, 1000) {
                    public static ChangeQuickRedirect patchRedirect;

                    @Override
                    public void onTick(long millisUntilFinished) {
                        Object[] objArr = {new Long(millisUntilFinished)};
                        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
                        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "d1691dedc6683888a932e36f85cc85e1", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "d1691dedc6683888a932e36f85cc85e1");
                        } else if (CityController.this.hasSdkResult) {
                            CityController.this.hasSdkResult = false;
                            if (CityController.this.locateTimer != null) {
                                CityController.this.locateTimer.cancel();
                                CityController.this.locateTimer = null;
                            }
                        }
                    }

                    @Override
                    public void onFinish() {
                        Object[] objArr = new Object[0];
                        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
                        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "e98beda5a45c071c1b4c0f65dc51d6a7", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "e98beda5a45c071c1b4c0f65dc51d6a7");
                            return;
                        }
                        // Reached only if no tick saw a result first, so the failure metric marks
                        // a session whose loader did not report within the timeout.
                        if (CityController.this.hasSdkResult) {
                            CityController.this.hasSdkResult = false;
                            MetricsReporter.getInstance().reportSuccess(CityController.BIZ_NAME, CityController.EXCEPTION_EVENT, CityController.SDK_SUCCESS);
                        } else {
                            MetricsReporter.getInstance().reportFailure(CityController.BIZ_NAME, CityController.EXCEPTION_EVENT, CityController.SDK_FAIL);
                        }
                        if (CityController.this.locateTimer != null) {
                            CityController.this.locateTimer.cancel();
                            CityController.this.locateTimer = null;
                        }
                    }
                };
                // The listener is registered under the loader's own id, and the loader is started
                // only at the end of this block.
                loader.registerListener(loader.getId(), new Loader.OnLoadCompleteListener<MtLocation>() {
                    public static ChangeQuickRedirect patchRedirect;

                    @Override
                    @SuppressLint({"StaticFieldLeak"})
                    public void onLoadComplete(@NonNull Loader<MtLocation> finishedLoader, @Nullable MtLocation data) {
                        Object[] objArr = {finishedLoader, data};
                        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
                        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "95e8c9ea123a9ae0445624796a8bcae3", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "95e8c9ea123a9ae0445624796a8bcae3");
                            return;
                        }
                        CityController.this.speedMeter.recordStep("CityControllerLocate:Locate_SDK_Success").report();
                        // SDK cost is measured from locateStartTime, which is set just before
                        // startLoading.
                        CityController.this.sdkLocateCost = System.currentTimeMillis() - CityController.this.locateStartTime;
                        StringBuilder locationLog = new StringBuilder();
                        locationLog.append(CityController.LOCATE_LOG_PREFIX);
                        locationLog.append(":定位SDK正常返回，耗时：" + CityController.this.sdkLocateCost);
                        // The log line records whether the data was usable; coordinates and extras
                        // appear only for a valid location.
                        if (!CityController.this.isValidLocation(data)) {
                            locationLog.append(", 数据为null");
                        } else {
                            String locateFrom = "";
                            double gpslat = 0.0;
                            double gpslng = 0.0;
                            Bundle extra = data.getExtraBundle();
                            if (extra != null) {
                                locateFrom = data.getExtraBundle().getString("from");
                                gpslat = data.getExtraBundle().getDouble("gpslat");
                                gpslng = data.getExtraBundle().getDouble("gpslng");
                            }
                            locationLog.append(", " + data.getLat() + ":" + data.getLng() + ",provider:" + data.getProviderName() + ",accuracy:" + data.getLocAccuracy() + ",from:" + locateFrom + ",time:" + data.getLocTime() + ",gpslatlng:" + gpslat + "," + gpslng);
                        }
                        String infoString = locationLog.toString();
                        Log.i(CityController.TAG, infoString);
                        NetworkLogWriter.write(infoString, 3);
                        // Set for the timer to see, even when the data is invalid, because the SDK
                        // did answer.
                        CityController.this.hasSdkResult = true;
                        MetricsReporter.getInstance().reportSuccess(CityController.BIZ_NAME, CityController.EXCEPTION_EVENT, CityController.SDK_SUCCESS);
                        // Invalid data ends the session: every callback gets onLocateFailed
                        // through dispatchLocation(null), and the list is cleared.
                        if (!CityController.this.isValidLocation(data)) {
                            CityThreadPool.getInstance().post(new Runnable() {
                                public static ChangeQuickRedirect patchRedirect;

                                @Override
                                public void run() {
                                    Object[] objArr = new Object[0];
                                    ChangeQuickRedirect changeQuickRedirect = patchRedirect;
                                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "e1438f277c67844ebcc6f5dc1cbe8d09", 4611686018427387904L)) {
                                        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "e1438f277c67844ebcc6f5dc1cbe8d09");
                                        return;
                                    }
                                    CityController.this.dispatchLocation(null);
                                    MetricsReporter.getInstance().reportFailureWithMessage(CityController.BIZ_NAME, CityController.DATA_EXCEPTION_EVENT, CityController.DATA_FAIL, "定位SDK返回数据为空，定位耗时为：" + CityController.this.sdkLocateCost + "ms,切换到定位失败线程耗时为：" + (System.currentTimeMillis() - CityController.this.locateStartTime - CityController.this.sdkLocateCost));
                                }
                            });
                            return;
                        }
                        // Start time for measuring how long the posted task waits before it runs.
                        final long uiStartTime = System.currentTimeMillis();
                        CityController.this.speedMeter.recordStep("CityControllerLocate:Change_UI_Thread_Start");
                        CityThreadPool.getInstance().post(new Runnable() {
                            public static ChangeQuickRedirect patchRedirect;

                            @Override
                            public void run() {
                                Object[] objArr = new Object[0];
                                ChangeQuickRedirect changeQuickRedirect = patchRedirect;
                                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "f1b84bf0af1f76adb436379e3c52fe3e", 4611686018427387904L)) {
                                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "f1b84bf0af1f76adb436379e3c52fe3e");
                                    return;
                                }
                                CityController.this.speedMeter.recordStep("CityControllerLocate:Change_UI_Thread_Success").report();
                                CityController.this.uiSwitchCost = System.currentTimeMillis() - uiStartTime;
                                NetworkLogWriter.write(CityController.LOCATE_LOG_PREFIX + ":定位数据正常，切换到定位成功线程耗时：" + CityController.this.uiSwitchCost, 3);
                                // Callbacks get the raw location first; the session stays open
                                // until notifyLocateResult delivers the city.
                                CityController.this.dispatchLocation(data);
                                MetricsReporter.getInstance().reportSuccess(CityController.BIZ_NAME, CityController.DATA_EXCEPTION_EVENT, CityController.DATA_SUCCESS);
                                // -1 means the extras carry no city id, which sends the flow to
                                // reverse geocoding below.
                                long cityId = -1;
                                Bundle extra = data.getExtraBundle();
                                if (extra != null) {
                                    cityId = extra.getLong("cityid_mt", -1);
                                }
                                // With a city id in the extras, no geocoding is needed: the id is
                                // stored, the time is saved, and an AddressResult built from the
                                // extras ends the session.
                                if (cityId != -1) {
                                    CityController.this.setCityId(cityId);
                                    CityController.this.saveLocateTime(System.currentTimeMillis());
                                    AddressResult locateResult = new AddressResult();
                                    // AddressResult takes the id narrowed to int.
                                    locateResult.setCityId((int) cityId);
                                    locateResult.setCity(extra.getString("city"));
                                    locateResult.setDistrict(extra.getString("district"));
                                    locateResult.setDetail(extra.getString("detail"));
                                    CityController.this.notifyLocateResult(locateResult);
                                    MetricsReporter.getInstance().reportSuccess(CityController.BIZ_NAME, CityController.DATA_EXCEPTION_EVENT, CityController.GEO_SUCCESS);
                                    return;
                                }
                                // No city id in the location extras: resolve it by reverse geocoding on a worker thread
                                TaskExecutor.newThread("city_location", new Runnable() {
                                    public static ChangeQuickRedirect patchRedirect;

                                    @Override
                                    public void run() {
                                        Object[] objArr = new Object[0];
                                        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
                                        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "b270c30a0ed352a2acd5ca5c9950fedd", 4611686018427387904L)) {
                                            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "b270c30a0ed352a2acd5ca5c9950fedd");
                                            return;
                                        }
                                        CityController.this.speedMeter.recordStep("CityControllerLocate:Geo_Thread_Start");
                                        final long geoStartTime = System.currentTimeMillis();
                                        AddressResult geoResult = null;
                                        try {
                                            // Any exception from reverse geocoding is swallowed
                                            // and leaves the result null, which is handled like no
                                            // city found.
                                            geoResult = new GeoCoder().reverseGeocode(data);
                                        } catch (Exception e) {
                                        }
                                        final AddressResult finalGeoResult = geoResult;
                                        CityThreadPool.getInstance().post(new Runnable() {
                                            public static ChangeQuickRedirect patchRedirect;

                                            @Override
                                            public void run() {
                                                Object[] objArr = new Object[0];
                                                ChangeQuickRedirect changeQuickRedirect = patchRedirect;
                                                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "fcc2ccf08e82898624188a793224c2d1", 4611686018427387904L)) {
                                                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "fcc2ccf08e82898624188a793224c2d1");
                                                    return;
                                                }
                                                CityController.this.speedMeter.recordStep("CityControllerLocate:Geo_Thread_Success").report();
                                                CityController.this.geoCost = System.currentTimeMillis() - geoStartTime;
                                                NetworkLogWriter.write(CityController.LOCATE_LOG_PREFIX + ":定位数据没有城市信息，切换到逆地址解析结束线程耗时：" + CityController.this.geoCost, 3);
                                                // The located city id and time are stored only for a
                                                // non-null result with a real city id.
                                                if (!(finalGeoResult == null || finalGeoResult.getCityId() == -1)) {
                                                    CityController.this.setCityId(finalGeoResult.getCityId());
                                                    CityController.this.saveLocateTime(System.currentTimeMillis());
                                                }
                                                // The session ends even when geocoding found
                                                // nothing; CityCallback callers then get onStart.
                                                CityController.this.notifyLocateResult(finalGeoResult);
                                                if (finalGeoResult != null) {
                                                    MetricsReporter.getInstance().reportSuccess(CityController.BIZ_NAME, CityController.DATA_EXCEPTION_EVENT, CityController.GEO_SUCCESS);
                                                } else {
                                                    MetricsReporter.getInstance().reportFailureWithMessage(CityController.BIZ_NAME, CityController.DATA_EXCEPTION_EVENT, CityController.GEO_FAIL, "定位数据没有城市信息，切换到逆地址解析结束线程耗时：" + CityController.this.geoCost);
                                                }
                                                MetricsReporter.getInstance().reportSuccess("CityController", "city", "run");
                                            }
                                        });
                                    }
                                }).start();
                            }
                        });
                    }
                });
                // The timer was created above in this same block, so it starts with every new
                // session.
                if (this.locateTimer != null) {
                    this.locateTimer.start();
                }
                // Set after the timer starts and before loading, so the SDK cost covers only the
                // loader's work.
                this.locateStartTime = System.currentTimeMillis();
                if (this.speedMeter == null) {
                    this.speedMeter = SpeedMeterTask.create("CityControllerLocateTask");
                }
                this.speedMeter.recordStep("CityControllerLocate:StartLoading");
                // Completion comes back through the listener registered above.
                loader.startLoading();
            }
        }
    }

    private boolean isValidLocation(MtLocation location) {
        Object[] objArr = {location};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "61ba429692332268e7aa02659f4982ec", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "61ba429692332268e7aa02659f4982ec")).booleanValue();
        }
        // A lat or lng of exactly 0.0 counts as invalid, for example lat 0.0 with lng 116.4 fails.
        if (location == null || location.getLat() == 0.0 || location.getLng() == 0.0) {
            return false;
        }
        return true;
    }

    private void dispatchLocation(MtLocation location) {
        Object[] objArr = {location};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e3d5cf0068c28b4797edee388eec6529", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e3d5cf0068c28b4797edee388eec6529");
            return;
        }
        // Null ends the session at once, with each callback failed and removed, so a new locate
        // call starts a fresh loader.
        if (location == null) {
            for (LocationCallback locationCallback : this.locateCallbacks) {
                locationCallback.onLocateFailed();
            }
            this.locateCallbacks.clear();
            this.locating = false;
            return;
        }
        // A valid location leaves callbacks registered and locating true, because the address
        // result still has to be delivered.
        for (LocationCallback callback : this.locateCallbacks) {
            callback.onLocated(location);
        }
        // Stored only after dispatch, so callbacks joining from now on get it through the check in
        // locateWithCity.
        this.lastLocation = location;
    }

    private void notifyLocateResult(AddressResult result) {
        Object[] objArr = {result};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f9469474b5f047219bccf8e6aaa20875", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f9469474b5f047219bccf8e6aaa20875");
            return;
        }
        // Callbacks of neither subtype get nothing here; they only got onLocated or
        // onLocateFailed.
        for (LocationCallback locationCallback : this.locateCallbacks) {
            if (locationCallback instanceof LocationResultCallback) {
                ((LocationResultCallback) locationCallback).onLocationResult(result);
            } else if (locationCallback instanceof CityCallback) {
                // A null result or a -1 city id turns into onStart; otherwise, for example, a city
                // id of 20 becomes onCityChanged(20).
                if (result == null || result.getCityId() == -1) {
                    ((CityCallback) locationCallback).onStart();
                } else {
                    ((CityCallback) locationCallback).onCityChanged(result.getCityId());
                }
            }
        }
        // Clearing the list and the flag ends the session, so the next locateWithCity call starts
        // a new loader.
        this.locateCallbacks.clear();
        this.locating = false;
    }

    @Override
    public long getCityUpdateTime() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "38a943da5992f2dab5246d1ee9f1a3f9", 4611686018427387904L)) {
            return ((Long) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "38a943da5992f2dab5246d1ee9f1a3f9")).longValue();
        }
        // If the value cannot be read as a long, it is read again as an int, and -1 is returned if
        // both reads fail.
        try {
            return this.storage.getLong(LOCATE_CITY_ID_KEY, -1L);
        } catch (Throwable th) {
            // The value may have been stored as an int
            try {
                return (long) this.storage.getInt(LOCATE_CITY_ID_KEY, -1);
            } catch (Throwable th2) {
                return -1;
            }
        }
    }

    @Override
    public void addCitySelectListener(CitySelectListener cityListener) {
        Object[] objArr = {cityListener};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b30550a7b919b1aaaf8ea5266a3f6e8a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b30550a7b919b1aaaf8ea5266a3f6e8a");
            return;
        }
        // Duplicates by equals are ignored, so a listener added twice is called once per event.
        synchronized (this.cityListeners) {
            if (!this.cityListeners.contains(cityListener)) {
                this.cityListeners.add(cityListener);
            }
        }
    }

    @Override
    public boolean removeCitySelectListener(CitySelectListener cityListener) {
        Object[] objArr = {cityListener};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "091908f9a06ea32e4ae0416d0336a053", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "091908f9a06ea32e4ae0416d0336a053")).booleanValue();
        }
        // Returns whether the listener was present, decided under the same lock the notifiers use.
        boolean remove;
        synchronized (this.cityListeners) {
            remove = this.cityListeners.remove(cityListener);
        }
        return remove;
    }

    @Override
    public boolean isCityChanged() {
        boolean z = true;
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d40738f09c086c9075f48ad87b466e34", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d40738f09c086c9075f48ad87b466e34")).booleanValue();
        }
        // True only when a city is selected and it equals the located city: selected 10 and
        // located 10 gives true, selected 10 and located 20 gives false, and nothing selected
        // gives false.
        if (getLocateTime() == -1 || getLocateTime() != getCityUpdateTime()) {
            z = false;
        }
        return z;
    }

    private void saveLocateTime(long time) {
        Object[] objArr = {new Long(time)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "747f7c6ba1f3ebde7aec9510086be92f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "747f7c6ba1f3ebde7aec9510086be92f");
        } else {
            // Called only after a located city id has been stored, with the current wall-clock
            // time.
            this.storage.putLong(LOCATE_TIME_KEY, time);
        }
    }

    @Override
    public long getSelectedCityId() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a6ce39167c60ffec2cfe430cd47980da", 4611686018427387904L)) {
            return ((Long) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a6ce39167c60ffec2cfe430cd47980da")).longValue();
        }
        // Returns what saveLocateTime last stored under LOCATE_TIME_KEY, or -1 if nothing was
        // stored.
        return this.storage.getLong(LOCATE_TIME_KEY, -1L);
    }

    @Override
    public void addLocationCallback(LocationCallback callback) {
        Object[] objArr = {callback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "4beb2835d55393ac85e8756bf1a646e8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "4beb2835d55393ac85e8756bf1a646e8");
        } else if (!CollectionUtils.isEmpty(this.locateCallbacks)) {
            this.locateCallbacks.remove(callback);
        }
    }
}
