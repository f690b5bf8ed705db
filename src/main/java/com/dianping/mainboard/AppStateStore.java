/*
 * Holds process-wide app state in one instance reached through getInstance: coordinates, current
 * and located city, user identity, login flag, network status, tokens, an android Location and a
 * few ids. Each value setter, such as setLat, setCityId or setToken, writes its value into a
 * ReactiveStore under a fixed string key and also into a matching field. Callers can then read the
 * field directly, look the value up by key through getCachedValue, or subscribe to one of the
 * rx.Observable streams the constructor obtains from store.observe for selected keys. Most of
 * those setters lock on the instance, while the public fields are read without a lock. An optional
 * ValueSupplier can be installed to answer getProviderValue.
 */
package com.dianping.mainboard;

import android.location.Location;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AppStateStore {

    /**
     * Passed as the redirect to PatchProxy.isSupport and accessDispatch by every guarded method of
     * this class; being static, one value covers the single instance.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private static AppStateStore instance;

    public static final int TYPE_NONE = 0;
    public static final int TYPE_ONE = 1;
    public static final int TYPE_TWO = 2;
    public static final int TYPE_THREE = 3;
    public static final int TYPE_FOUR = 4;
    public static final int TYPE_FIVE = 5;
    public static final int STATE_OFF = 0;
    public static final int STATE_ON = 1;
    public static final int CODE_88 = 88;
    public static final int CODE_101 = 101;

    // Location Key
    private static final String LAT_KEY = "lat";
    /**
     * These strings are the keys the setters put into store and the keys getCachedValue expects,
     * so a caller asking for the current longitude passes "lng", not the constant's name.
     */
    private static final String LNG_KEY = "lng";
    private static final String OFFSET_LAT_KEY = "offsetLat";
    private static final String OFFSET_LNG_KEY = "offsetLng";
    private static final String LAT84_KEY = "lat84";
    private static final String LNG84_KEY = "lng84";
    private static final String ACCURACY_KEY = "accuracy";

    //city Key
    private static final String CITY_ID_KEY = "cityId";
    private static final String LOCATED_CITY_ID_KEY = "locatedCityId";
    private static final String CITY_NAME_KEY = "cityName";
    private static final String CITY_SPELL_NAME_KEY = "citySpellName";
    private static final String LOCATED_CITY_NAME_KEY = "locatedCityName";
    private static final String LOCATED_CITY_SPELL_NAME_KEY = "locatedCitySpellName";

    // User Key
    private static final String USER_ID_KEY = "userId";
    private static final String USER_IDENTIFIER_KEY = "userIdentifier";
    private static final String USER_NAME_KEY = "userName";
    private static final String USER_AVATAR_KEY = "userAvatar";

    // Args
    private static final String LOGIN_KEY = "isLogin";
    /**
     * Keys here hold different value types: NETWORK_STATUS_KEY gets an Integer, LOGIN_KEY a
     * Boolean and LOCATION_KEY a Location, so a getCachedValue caller must cast to whatever the
     * matching setter stored.
     */
    private static final String NETWORK_STATUS_KEY = "networkStatus";
    private static final String MAGIC_NUMBER_KEY = "magicNumber";
    private static final String TOKEN_KEY = "token";
    private static final String PUSH_TOKEN_KEY = "pushToken";
    private static final String LOCATION_KEY = "location";
    private static final String PLATFORM_TYPE_KEY = "platformType";
    private static final String DP_ID_KEY = "dpID";
    private static final String PHONE_NUMBER_KEY = "phoneNumber";
    private static final String UUID_KEY = "uuid";

    // Internal value
    private ReactiveStore store;
    /**
     * Unlike the public fields below, both spell names are private and read only through
     * synchronized getters, so reads take the same lock as their setters.
     */
    private String citySpellName;
    private String locatedCitySpellName;

    // setLat setLng
    public double lat; // 纬度
    /**
     * Each public field mirrors the last value its setter put into store; assigning the field
     * directly bypasses store, so neither getCachedValue nor the observables see that change.
     */
    public double lng; // 经度

    // setOffsetLat setOffsetLng
    public double offsetLat; // 纠偏后的纬度
    public double offsetLng; // 纠偏后的经度

    // setAccuracy
    public int accuracy; // 精度

    // setLat84 setLng84
    public double lat84; // 原始的纬度
    public double lng84; // 原始的经度

    // cityId，cityName 当前城市
    public long cityId;
    /**
     * The chosen city and the located city use separate keys, so setting one never changes the
     * other; of the four id and name keys, only CITY_ID_KEY has an observable.
     */
    public String cityName;

    // 定位城市
    public long locatedCityId;
    public String locatedCityName;

    // setUserName
    public String userName;

    // setUserAvatar 用户头像
    public String userAvatar;

    //setUserIdentifier
    public String userIdentifier;

    // setLoggedIn
    public boolean loggedIn;

    // setNetworkStatus
    public int networkStatus;

    // setMagicNumber
    public int magicNumber;

    // setUserId
    public long userId;

    // setToken
    public String token;

    // setPushToken
    public String pushToken;

    //setLocation
    public Location location;

    //setPlatformType
    public int platformType;

    //setDpId
    public String dpId;

    //手机号
    public String phoneNumber;

    /**
     * Written together with UUID_KEY in store by setUuid; no observable watches that key.
     */
    public String uuid;

    /**
     * Optional source asked on every getProviderValue call; it stays null until setProvider runs.
     */
    private ValueSupplier provider;

    /**
     * Delegates to the installed ValueSupplier on each call, so successive calls can return
     * different strings; with no supplier it returns null rather than any stored value.
     */
    public String getProviderValue() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // When PatchProxy.isSupport reports a redirect for this method, accessDispatch handles the
        // call and the body below is skipped; the same guard opens most methods in this class.
        if (PatchProxy.isSupport(args, this, redirect, false, "2386a6be2e92cae6cd3c66d1976b5fa8", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(args, this, redirect, false, "2386a6be2e92cae6cd3c66d1976b5fa8");
        }
        if (provider != null) {
            return provider.get();
        }
        return null;
    }

    // 数据变化监听
    public rx.Observable<Long> cityIdObservable;
    /**
     * Filled eagerly by the constructor from store.observe; the setXObservable methods can replace
     * or clear these, and each getter observes its key again when the field is null.
     */
    public rx.Observable<Long> userIdObservable;
    public rx.Observable<String> userIdentifierObservable;
    public rx.Observable<Integer> networkStatusObservable;
    public rx.Observable<Location> locationObservable;
    public rx.Observable<String> tokenObservable;
    public rx.Observable<String> dpIdObservable;
    public rx.Observable<String> pushTokenObservable;

    /**
     * Private so the only instance is the one SingletonHolder builds; if the guard redirects,
     * store and the observables are left unset by this body.
     */
    private AppStateStore() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "aa13618f9c38012b04cb0786ec7d1d25", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "aa13618f9c38012b04cb0786ec7d1d25");
            return;
        }
        // Only the field is seeded with "0", the same placeholder setUserIdentifier substitutes
        // for empty input; store gets USER_IDENTIFIER_KEY only when setUserIdentifier runs.
        userIdentifier = "0";
        // store must exist before the observe calls below; each observable is bound to a key that
        // one setter writes, e.g. cityIdObservable to CITY_ID_KEY written by setCityId.
        store = ReactiveStore.create();
        cityIdObservable = store.observe(CITY_ID_KEY);
        userIdObservable = store.observe(USER_ID_KEY);
        userIdentifierObservable = store.observe(USER_IDENTIFIER_KEY);
        networkStatusObservable = store.observe(NETWORK_STATUS_KEY);
        locationObservable = store.observe(LOCATION_KEY);
        tokenObservable = store.observe(TOKEN_KEY);
        dpIdObservable = store.observe(DP_ID_KEY);
        pushTokenObservable = store.observe(PUSH_TOKEN_KEY);
    }

    /**
     * Returns the shared instance, which is created on first use and then returned on every later
     * call.
     */
    public static final AppStateStore getInstance() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "c51ade967929ba67c0904ce527181608", 4611686018427387904L)) {
            return (AppStateStore) PatchProxy.accessDispatch(args, null, redirect, true, "c51ade967929ba67c0904ce527181608");
        }
        // Touching SingletonHolder triggers its class initialization, which runs once, so
        // concurrent first callers all receive the same instance without extra locking here.
        return SingletonHolder.getInstance();
    }

    /**
     * Writes store before the field, so code reading lat while the put is running still sees the
     * old value. No observable watches LAT_KEY; read it from the field or through
     * getCachedValue("lat").
     */
    public synchronized void setLat(double lat) {
        Object[] args = {new Double(lat)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "4dab6f416360b22d9e6bc4ed401480fb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "4dab6f416360b22d9e6bc4ed401480fb");
            return;
        }
        store.put(LAT_KEY, lat);
        this.lat = lat;
    }

    /**
     * Latitude and longitude are set by two separate locked calls, so another thread reading the
     * public fields between them can see a new lat paired with an old lng.
     */
    public synchronized void setLng(double lng) {
        Object[] args = {new Double(lng)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "ff7f2d1c628913640e9c9510d0d2432b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "ff7f2d1c628913640e9c9510d0d2432b");
            return;
        }
        store.put(LNG_KEY, lng);
        this.lng = lng;
    }

    /**
     * The value is stored as given; nothing here derives it from lat or lat84, so callers supply
     * each offset value themselves.
     */
    public synchronized void setOffsetLat(double offsetLat) {
        Object[] args = {new Double(offsetLat)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "3390f27e0c57a30f48dfb932c67aab5c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "3390f27e0c57a30f48dfb932c67aab5c");
            return;
        }
        store.put(OFFSET_LAT_KEY, offsetLat);
        this.offsetLat = offsetLat;
    }

    /**
     * Same store-then-field order as setOffsetLat, under OFFSET_LNG_KEY.
     */
    public synchronized void setOffsetLng(double offsetLng) {
        Object[] args = {new Double(offsetLng)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "d70185566ba882cd9f5b7c24444084f0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "d70185566ba882cd9f5b7c24444084f0");
            return;
        }
        store.put(OFFSET_LNG_KEY, offsetLng);
        this.offsetLng = offsetLng;
    }

    /**
     * lat, offsetLat and lat84 are independent fields with independent keys; setting one leaves
     * the other two unchanged.
     */
    public synchronized void setLat84(double lat84) {
        Object[] args = {new Double(lat84)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "5cc77c6208cb37da2ebaa747107b2949", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "5cc77c6208cb37da2ebaa747107b2949");
            return;
        }
        store.put(LAT84_KEY, lat84);
        this.lat84 = lat84;
    }

    /**
     * Stored under LNG84_KEY only; lng and offsetLng are not touched.
     */
    public synchronized void setLng84(double lng84) {
        Object[] args = {new Double(lng84)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "db0649f60864f90653517a3d182433f8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "db0649f60864f90653517a3d182433f8");
            return;
        }
        store.put(LNG84_KEY, lng84);
        this.lng84 = lng84;
    }

    /**
     * No range check: 0 or a negative accuracy is stored as is, both in the field and under
     * ACCURACY_KEY.
     */
    public synchronized void setAccuracy(int accuracy) {
        Object[] args = {new Integer(accuracy)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "4da2425147b955787abcc66c440beb2d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "4da2425147b955787abcc66c440beb2d");
            return;
        }
        store.put(ACCURACY_KEY, accuracy);
        this.accuracy = accuracy;
    }

    /**
     * This is the call that feeds cityIdObservable, since that stream watches CITY_ID_KEY.
     * cityName is not updated here; call setCityName separately.
     */
    public synchronized void setCityId(long cityId) {
        Object[] args = {new Long(cityId)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "c03c42548815f709677d47161be10a23", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "c03c42548815f709677d47161be10a23");
            return;
        }
        store.put(CITY_ID_KEY, cityId);
        this.cityId = cityId;
    }

    /**
     * Writes LOCATED_CITY_ID_KEY, which no observable watches, so subscribers to cityIdObservable
     * are not affected by this call.
     */
    public synchronized void setLocatedCityId(long locatedCityId) {
        Object[] args = {new Long(locatedCityId)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "db40b6b5d5f3e624ddd38c09f85131e4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "db40b6b5d5f3e624ddd38c09f85131e4");
            return;
        }
        store.put(LOCATED_CITY_ID_KEY, locatedCityId);
        this.locatedCityId = locatedCityId;
    }

    /**
     * Name and id are set independently, so a reader may briefly see a new cityId with the
     * previous cityName.
     */
    public synchronized void setCityName(String cityName) {
        Object[] args = {cityName};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "c16e2c841046c894a4bf2b990313b29e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "c16e2c841046c894a4bf2b990313b29e");
            return;
        }
        store.put(CITY_NAME_KEY, cityName);
        this.cityName = cityName;
    }

    /**
     * The private field is read back by getCitySpellName; both hold the instance lock, so the
     * getter returns the value of the last completed setter call.
     */
    public synchronized void setCitySpellName(String citySpellName) {
        Object[] args = {citySpellName};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "5a3aa6f9a184998514583158d1dce069", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "5a3aa6f9a184998514583158d1dce069");
            return;
        }
        store.put(CITY_SPELL_NAME_KEY, citySpellName);
        this.citySpellName = citySpellName;
    }

    /**
     * Stored under LOCATED_CITY_NAME_KEY, separate from cityName and CITY_NAME_KEY.
     */
    public synchronized void setLocatedCityName(String locatedCityName) {
        Object[] args = {locatedCityName};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "c45e7b09e065eb53e716e804f4d97d84", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "c45e7b09e065eb53e716e804f4d97d84");
            return;
        }
        store.put(LOCATED_CITY_NAME_KEY, locatedCityName);
        this.locatedCityName = locatedCityName;
    }

    /**
     * Read back through the synchronized getLocatedCitySpellName, as citySpellName is read through
     * getCitySpellName.
     */
    public synchronized void setLocatedCitySpellName(String locatedCitySpellName) {
        Object[] args = {locatedCitySpellName};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "79f3f3475442702a16343e615738fbf8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "79f3f3475442702a16343e615738fbf8");
            return;
        }
        store.put(LOCATED_CITY_SPELL_NAME_KEY, locatedCitySpellName);
        this.locatedCitySpellName = locatedCitySpellName;
    }

    /**
     * Feeds userIdObservable, which watches USER_ID_KEY; loggedIn is not changed here and has its
     * own setter.
     */
    public synchronized void setUserId(long userId) {
        Object[] args = {new Long(userId)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "d9a5c7bb2c3abc4d28f2622f0d3ddbf9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "d9a5c7bb2c3abc4d28f2622f0d3ddbf9");
            return;
        }
        store.put(USER_ID_KEY, userId);
        this.userId = userId;
    }

    // 空串置为"0"
    public synchronized void setUserIdentifier(String userIdentifier) {
        Object[] args = {userIdentifier};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "4ab45314e461c84c77f47b96232218c9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "4ab45314e461c84c77f47b96232218c9");
            return;
        }
        // TextUtils.isEmpty is true for null as well as "", so setUserIdentifier(null) also stores
        // "0"; a blank " " has length one and is kept unchanged.
        if (TextUtils.isEmpty(userIdentifier)) {
            userIdentifier = "0";
        }
        store.put(USER_IDENTIFIER_KEY, userIdentifier);
        this.userIdentifier = userIdentifier;
    }

    /**
     * Stored as given, null included; no observable watches USER_NAME_KEY.
     */
    public synchronized void setUserName(String userName) {
        Object[] args = {userName};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "2aa999683c4e1193e694f28e4002f844", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "2aa999683c4e1193e694f28e4002f844");
            return;
        }
        store.put(USER_NAME_KEY, userName);
        this.userName = userName;
    }

    /**
     * Like setUserName, this stores the value as given under USER_AVATAR_KEY with no observable.
     */
    public synchronized void setUserAvatar(String userAvatar) {
        Object[] args = {userAvatar};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "08db39a182e048804c5284250f677162", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "08db39a182e048804c5284250f677162");
            return;
        }
        store.put(USER_AVATAR_KEY, userAvatar);
        this.userAvatar = userAvatar;
    }

    public synchronized void setLoggedIn(boolean loggedIn) {
        // The boolean travels to PatchProxy as a Byte, 1 for true and 0 for false, while store
        // below receives the Boolean itself.
        Object[] args = {new Byte(loggedIn ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "507f45c7c359169230ef41e33d5e3dd4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "507f45c7c359169230ef41e33d5e3dd4");
            return;
        }
        store.put(LOGIN_KEY, loggedIn);
        this.loggedIn = loggedIn;
    }

    /**
     * Feeds networkStatusObservable through NETWORK_STATUS_KEY; the int is stored as is, with no
     * check against any known set of values.
     */
    public synchronized void setNetworkStatus(int networkStatus) {
        Object[] args = {new Integer(networkStatus)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "d135e71d1bc61716ac4e87c4f429702d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "d135e71d1bc61716ac4e87c4f429702d");
            return;
        }
        store.put(NETWORK_STATUS_KEY, networkStatus);
        this.networkStatus = networkStatus;
    }

    /**
     * Stored as an Integer under MAGIC_NUMBER_KEY with no observable; readers use the field or
     * getCachedValue("magicNumber").
     */
    public synchronized void setMagicNumber(int magicNumber) {
        Object[] args = {new Integer(magicNumber)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "dfd8f7bdc2d65dcab59416d78f9d03e3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "dfd8f7bdc2d65dcab59416d78f9d03e3");
            return;
        }
        store.put(MAGIC_NUMBER_KEY, magicNumber);
        this.magicNumber = magicNumber;
    }

    /**
     * Feeds tokenObservable through TOKEN_KEY; unlike setUserIdentifier, null or "" is passed
     * straight to store.put with no substitute.
     */
    public synchronized void setToken(String token) {
        Object[] args = {token};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "60531a5de64cc9c9809b9bea0aaf2f3f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "60531a5de64cc9c9809b9bea0aaf2f3f");
            return;
        }
        store.put(TOKEN_KEY, token);
        this.token = token;
    }

    /**
     * Feeds pushTokenObservable through PUSH_TOKEN_KEY, kept apart from token.
     */
    public synchronized void setPushToken(String pushToken) {
        Object[] args = {pushToken};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "3b9ca0424a1a4f3f1eb3f7ec3a927747", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "3b9ca0424a1a4f3f1eb3f7ec3a927747");
            return;
        }
        store.put(PUSH_TOKEN_KEY, pushToken);
        this.pushToken = pushToken;
    }

    /**
     * Stores the Location reference itself and feeds locationObservable; the lat, lng and other
     * coordinate fields are not derived from it and keep their own setters.
     */
    public synchronized void setLocation(Location location) {
        Object[] args = {location};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "21022e4d1c28fd0bafa4cdbef7758f85", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "21022e4d1c28fd0bafa4cdbef7758f85");
            return;
        }
        store.put(LOCATION_KEY, location);
        this.location = location;
    }

    /**
     * Stored as an Integer under PLATFORM_TYPE_KEY; no observable watches it.
     */
    public synchronized void setPlatformType(int platformType) {
        Object[] args = {new Integer(platformType)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "d25140471bfef0aac16b83a1e8d4ed0d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "d25140471bfef0aac16b83a1e8d4ed0d");
            return;
        }
        store.put(PLATFORM_TYPE_KEY, platformType);
        this.platformType = platformType;
    }

    /**
     * Feeds dpIdObservable through DP_ID_KEY; the value is stored as given.
     */
    public synchronized void setDpId(String dpId) {
        Object[] args = {dpId};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "a8361fa97b3a6a279e75a1d5ac13cf93", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "a8361fa97b3a6a279e75a1d5ac13cf93");
            return;
        }
        store.put(DP_ID_KEY, dpId);
        this.dpId = dpId;
    }

    /**
     * Stored under PHONE_NUMBER_KEY and in the public field; no observable watches it.
     */
    public synchronized void setPhoneNumber(String phoneNumber) {
        Object[] args = {phoneNumber};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "341492023a6e333ddf63ab4c570195b5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "341492023a6e333ddf63ab4c570195b5");
            return;
        }
        store.put(PHONE_NUMBER_KEY, phoneNumber);
        this.phoneNumber = phoneNumber;
    }

    /**
     * Neither guarded nor synchronized; passing null removes the supplier, so getProviderValue
     * returns null again.
     */
    public void setProvider(ValueSupplier provider) {
        this.provider = provider;
    }

    public rx.Observable<Long> getCityIdObservable() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "de88bb1c6b0de3b88ece16aca96e565b", 4611686018427387904L)) {
            return (rx.Observable) PatchProxy.accessDispatch(args, this, redirect, false, "de88bb1c6b0de3b88ece16aca96e565b");
        }
        // The constructor already fills this field, so this branch runs only after
        // setCityIdObservable(null) or when the constructor body was redirected.
        if (cityIdObservable == null) {
            cityIdObservable = store.observe(CITY_ID_KEY);
        }
        return cityIdObservable;
    }

    /**
     * Whatever is passed is returned as is by getCityIdObservable from then on, in place of the
     * stream observed on CITY_ID_KEY; null makes the getter observe that key again.
     */
    public void setCityIdObservable(rx.Observable<Long> cityIdObservable) {
        this.cityIdObservable = cityIdObservable;
    }

    /**
     * Same lazy pattern for USER_ID_KEY, the key setUserId writes.
     */
    public rx.Observable<Long> getUserIdObservable() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "3fab3a0fb66932299ec674b74ff4dade", 4611686018427387904L)) {
            return (rx.Observable) PatchProxy.accessDispatch(args, this, redirect, false, "3fab3a0fb66932299ec674b74ff4dade");
        }
        if (userIdObservable == null) {
            userIdObservable = store.observe(USER_ID_KEY);
        }
        return userIdObservable;
    }

    public void setUserIdObservable(rx.Observable<Long> userIdObservable) {
        this.userIdObservable = userIdObservable;
    }

    /**
     * Same lazy pattern for USER_IDENTIFIER_KEY; values arriving here are never empty, since
     * setUserIdentifier replaces empty input with "0".
     */
    public rx.Observable<String> getUserIdentifierObservable() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "fd2b7b8d6ceb11f8ff26444351175c20", 4611686018427387904L)) {
            return (rx.Observable) PatchProxy.accessDispatch(args, this, redirect, false, "fd2b7b8d6ceb11f8ff26444351175c20");
        }
        if (userIdentifierObservable == null) {
            userIdentifierObservable = store.observe(USER_IDENTIFIER_KEY);
        }
        return userIdentifierObservable;
    }

    public void setUserIdentifierObservable(rx.Observable<String> userIdentifierObservable) {
        this.userIdentifierObservable = userIdentifierObservable;
    }

    /**
     * Same lazy pattern for NETWORK_STATUS_KEY.
     */
    public rx.Observable<Integer> getNetworkStatusObservable() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "3ffea9e97ffa7545dbb0f0a221485aef", 4611686018427387904L)) {
            return (rx.Observable) PatchProxy.accessDispatch(args, this, redirect, false, "3ffea9e97ffa7545dbb0f0a221485aef");
        }
        if (networkStatusObservable == null) {
            networkStatusObservable = store.observe(NETWORK_STATUS_KEY);
        }
        return networkStatusObservable;
    }

    public void setNetworkStatusObservable(rx.Observable<Integer> networkStatusObservable) {
        this.networkStatusObservable = networkStatusObservable;
    }

    /**
     * Same lazy pattern for LOCATION_KEY, the key setLocation writes.
     */
    public rx.Observable<Location> getLocationObservable() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "a3d7766a1d03cf945ba052eb5f38c2df", 4611686018427387904L)) {
            return (rx.Observable) PatchProxy.accessDispatch(args, this, redirect, false, "a3d7766a1d03cf945ba052eb5f38c2df");
        }
        if (locationObservable == null) {
            locationObservable = store.observe(LOCATION_KEY);
        }
        return locationObservable;
    }

    public void setLocationObservable(rx.Observable<Location> locationObservable) {
        this.locationObservable = locationObservable;
    }

    /**
     * Same lazy pattern for TOKEN_KEY.
     */
    public rx.Observable<String> getTokenObservable() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "8ec96d28fba0d4df3e7383a1411e7cdb", 4611686018427387904L)) {
            return (rx.Observable) PatchProxy.accessDispatch(args, this, redirect, false, "8ec96d28fba0d4df3e7383a1411e7cdb");
        }
        if (tokenObservable == null) {
            tokenObservable = store.observe(TOKEN_KEY);
        }
        return tokenObservable;
    }

    public void setTokenObservable(rx.Observable<String> tokenObservable) {
        this.tokenObservable = tokenObservable;
    }

    /**
     * Same lazy pattern for DP_ID_KEY.
     */
    public rx.Observable<String> getDpIdObservable() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "a14ebe67b3cac6cf92cc8aa051fa0607", 4611686018427387904L)) {
            return (rx.Observable) PatchProxy.accessDispatch(args, this, redirect, false, "a14ebe67b3cac6cf92cc8aa051fa0607");
        }
        if (dpIdObservable == null) {
            dpIdObservable = store.observe(DP_ID_KEY);
        }
        return dpIdObservable;
    }

    public void setDpIdObservable(rx.Observable<String> dpIdObservable) {
        this.dpIdObservable = dpIdObservable;
    }

    /**
     * Same lazy pattern for PUSH_TOKEN_KEY.
     */
    public rx.Observable<String> getPushTokenObservable() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "22203e1805af79ecf34039b75157117c", 4611686018427387904L)) {
            return (rx.Observable) PatchProxy.accessDispatch(args, this, redirect, false, "22203e1805af79ecf34039b75157117c");
        }
        if (pushTokenObservable == null) {
            pushTokenObservable = store.observe(PUSH_TOKEN_KEY);
        }
        return pushTokenObservable;
    }

    /**
     * As with the other observable setters, null here makes getPushTokenObservable observe the key
     * again.
     */
    public void setPushTokenObservable(rx.Observable<String> pushTokenObservable) {
        this.pushTokenObservable = pushTokenObservable;
    }

    /**
     * Looks up store by the raw key string, so callers pass the literal key, e.g.
     * getCachedValue("cityId") for what setCityId stored, and cast the Object themselves.
     */
    public synchronized Object getCachedValue(String key) {
        Object[] args = {key};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "12020943814453dcbdf484864992d1f3", 4611686018427387904L)) {
            return PatchProxy.accessDispatch(args, this, redirect, false, "12020943814453dcbdf484864992d1f3");
        }
        return store.get(key);
    }

    /**
     * Holds the instance lock so the read is ordered after any setCitySpellName call that has
     * finished.
     */
    public synchronized String getCitySpellName() {

        return citySpellName;
    }

    /**
     * Same locked read as getCitySpellName, for the located city.
     */
    public synchronized String getLocatedCitySpellName() {

        return locatedCitySpellName;
    }
    /**
     * Writes UUID_KEY and the field in the same store-then-field order as the other setters.
     */
    public void setUuid(String uuid) {
        Object[] args = {uuid};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "09cf4200d2b73a6224f5698222bc8eb0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "09cf4200d2b73a6224f5698222bc8eb0");
            return;
        }
        store.put(UUID_KEY, uuid);
        this.uuid = uuid;
    }
    /**
     * Holder class whose static field is built when the class is first initialized, which
     * getInstance triggers on its first call.
     */
    private static class SingletonHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private static final AppStateStore instance = new AppStateStore();

        public SingletonHolder() {}

        public static AppStateStore getInstance() {
            return instance;
        }
    }

    /**
     * Source for getProviderValue; get is called afresh on every request, and its result is not
     * stored anywhere in this class.
     */
    public interface ValueSupplier{
        String get();

    }
}
