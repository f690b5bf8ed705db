/*
 * Holds fixed strings for building request URLs: base addresses for production, test, staging,
 * development and local servers, path segments, scheme-and-subdomain prefixes, domain suffixes,
 * query-string separators and parameter key names. It has no behavior. Every member is a
 * compile-time constant, so code that reads one gets the value inlined when that code is compiled.
 * Many full URLs spell out a host plus a path that also exists as its own constant, so changing a
 * part does not update the wholes built from it. The mutable counterparts of many of these live in
 * ConfigApplier.
 */
package com.sankuai.meituan.model;

/**
 * Interface fields are implicitly public, static and final, so any class can read these without an
 * instance and none can be reassigned.
 */
public interface ApiConstants {
    public static final String ADVERT_PATH = "/advert";
    /**
     * AMPERSAND, EQUALS_SIGN and QUESTION_MARK are the query-string separators: the question mark
     * starts the query, the equals sign joins a key to its value, and the ampersand separates
     * pairs, as in ?a=1&b=2.
     */
    public static final String AMPERSAND = "&";
    /**
     * Each lvyou URL is a host plus a path constant further down. MEILV is LVYOU_HOST plus
     * MEILV_PATH and VOLGA is LVYOU_HOST plus VOLGA_PATH, while THAMES uses the separate
     * LVYOU_THAMES_HOST plus THAMES_PATH.
     */
    public static final String LVYOU_MEILV_URL = "http://lvyou.mainsite.example/meilv";
    public static final String LVYOU_THAMES_URL = "http://lvyou.corpsite.example/thames";
    public static final String LVYOU_VOLGA_URL = "http://lvyou.mainsite.example/volga/api";
    public static final String MEILV_PATH = "/meilv";
    public static final String THAMES_PATH = "/thames";
    public static final String UGC_PATH = "/ugc";
    public static final String SEARCH_PATH = "/search";
    public static final String VOLGA_PATH = "/volga/api";
    public static final String CAMPAIGNS_PATH = "/campaigns";
    public static final String EQUALS_SIGN = "=";
    public static final String QUESTION_MARK = "?";
    /**
     * A String.format pattern with one %d slot: formatting it with 42 yields a URL ending in
     * /poi/machine/42, and a non-integer argument throws IllegalFormatConversionException.
     */
    public static final String MOVIE_MACHINE_URL_FORMAT = "http://m.movieapp.example/poi/machine/%d";
    public static final String APIMOBILE_URL = "http://apimobile.mainsite.example";
    public static final String API_ROOT_URL = "http://api.mainsite.example";
    public static final String VERIFY_URL = "https://verify.mainsite.example/";
    public static final String SHOPPING_OPEN_URL = "http://open.shopping.mainsite.example";
    public static final String REVIEW_WWW_URL = "http://www.reviewsite.example";
    public static final String REVIEW_MAPI_URL = "http://mapi.reviewsite.example/mapi";
    public static final String I_HOST = "http://i.mainsite.example";
    /**
     * These prefixes hold a scheme and a subdomain but no domain, and appending a suffix completes
     * them: WWW_PREFIX plus DOMAIN_SUFFIX equals WWW_URL, and WWW_PREFIX plus TEST_DOMAIN_SUFFIX
     * gives the test host.
     */
    public static final String WWW_PREFIX = "http://www";
    public static final String OPEN_PREFIX = "http://open";
    public static final String OPEN_HTTPS_PREFIX = "https://open";
    public static final String PASSPORT_PREFIX = "https://passport";
    public static final String API_PATH = "/api";
    public static final String MOBILERPC_PATH = "/api/mobilerpc";
    public static final String MPAY_HTTPS_PREFIX = "https://mpay";
    public static final String PAY_PREFIX = "https://pay";
    public static final String RPC_PREFIX = "http://rpc";
    public static final String MPAY_PREFIX = "http://mpay";
    public static final String AOP_PREFIX = "http://aop";
    public static final String OPEN_GIS_PREFIX = "http://open-gis";
    /**
     * The full URLs from here on equal a prefix plus DOMAIN_SUFFIX, sometimes followed by API_PATH
     * or MOBILERPC_PATH. WWW_URL and WWW_ROOT_URL hold the same value.
     */
    public static final String WWW_URL = "http://www.mainsite.example";
    public static final String OPEN_URL = "http://open.mainsite.example";
    public static final String OPEN_HTTPS_URL = "https://open.mainsite.example";
    public static final String WWW_ROOT_URL = "http://www.mainsite.example";
    public static final String WWW_API_URL = "http://www.mainsite.example/api";
    public static final String WWW_MOBILERPC_URL = "http://www.mainsite.example/api/mobilerpc";
    public static final String RPC_MOBILERPC_URL = "http://rpc.mainsite.example/api/mobilerpc";
    /**
     * MPAY_URL and MPAY_HTTPS_URL add an /mpay path after the host, while TEST_MPAY_HTTPS_URL
     * stops at the host and uses the test suffix.
     */
    public static final String MPAY_URL = "http://mpay.mainsite.example/mpay";
    public static final String AOP_URL = "http://aop.mainsite.example";
    public static final String OPEN_GIS_URL = "http://open-gis.mainsite.example";
    public static final String PASSPORT_API_URL = "https://passport.mainsite.example/api";
    public static final String POI_UPDATE_URL = "http://poiop.corpsite.example/open/app/update/poi/";
    public static final String APIMOBILE_CONFIG_URL = "http://apimobile.mainsite.example/config";
    public static final String MPAY_HTTPS_URL = "https://mpay.mainsite.example/mpay";
    public static final String PAY_URL = "https://pay.mainsite.example";
    public static final String TEST_MPAY_HTTPS_URL = "https://mpay.test.mainsite.example";
    public static final String MAPLIB_APK_NAME = "maplib-release.apk";
    /**
     * The waimai URLs end with a slash, unlike most bases here, so appending a path constant that
     * starts with a slash would give a double slash.
     */
    public static final String DEV_WAIMAI_URL = "http://develop.waimai.test.corpnet.example/";
    public static final String STAGING_WAIMAI_URL = "http://dx-waimai01.dx.corpsite.example:8600/";
    public static final String MPT_CATE1_KEY = "mpt_cate1";
    public static final String MPT_CATE2_KEY = "mpt_cate2";
    public static final String MPT_AREA_KEY = "mpt_area";
    public static final String MPT_DEALID_KEY = "mpt_dealid";
    public static final String MPT_POIID_KEY = "mpt_poiid";
    public static final String MPT_POSITION_KEY = "mpt_position";
    /**
     * Each of these equals APIMOBILE_URL followed by the matching path constant at the end of the
     * interface; for example, GROUP_URL is APIMOBILE_URL plus GROUP_PATH.
     */
    public static final String GROUP_URL = "http://apimobile.mainsite.example/group";
    public static final String GCT_URL = "http://apimobile.mainsite.example/gct";
    public static final String UGC_URL = "http://apimobile.mainsite.example/ugc";
    public static final String DIANYING_URL = "http://apimobile.mainsite.example/dianying";
    public static final String HOTEL_URL = "http://apimobile.mainsite.example/hotel";
    public static final String ADVERT_URL = "http://apimobile.mainsite.example/advert";
    public static final String CONFIG_URL = "http://apimobile.mainsite.example/config";
    public static final String COMBO_URL = "http://apimobile.mainsite.example/combo";
    public static final String APIHOTEL_URL = "http://apihotel.mainsite.example";
    public static final String TEST_APIHOTEL_URL = "http://test.api.hotel.mainsite.example";
    /**
     * The three suffixes select an environment for every prefix above.
     * ConfigApplier.setDomainSuffix takes such a suffix and rebuilds its derived URLs from it.
     */
    public static final String APITEST_DOMAIN_SUFFIX = ".apitest.mainsite.example";
    public static final String TEST_DOMAIN_SUFFIX = ".test.mainsite.example";
    public static final String DOMAIN_SUFFIX = ".mainsite.example";
    public static final String PLATFORM = "android";
    public static final String GROUP_HOST = "group.mainsite.example";
    public static final String CLIENT_TYPE = "android";
    public static final String APP_NAME = "group";
    public static final String APP_TYPE_ID = "3";
    /**
     * There is one API base per environment. PRODUCTION_API_URL holds the same value as
     * APIMOBILE_URL, and LOCAL_API_URL is a bare private-network address with no domain name.
     */
    public static final String DEV_API_URL = "http://apidev.mobile.corpsite.example";
    public static final String LOCAL_API_URL = "http://192.168.2.228";
    public static final String TEST_API_URL = "http://apitest.mobile.mainsite.example";
    public static final String PRODUCTION_API_URL = "http://apimobile.mainsite.example";
    public static final String KTV_URL = "http://ktv.mainsite.example/api";
    public static final String WAIMAI_URL = "http://waimai.mainsite.example/";
    public static final String MOVIE_API_URL = "http://api.movieapp.example";
    /**
     * Staging hosts carry an explicit port, 8602. STAGING_MEILV_URL, STAGING_THAMES_URL and
     * STAGING_VOLGA_URL are STAGING_LVYOU_HOST plus their paths, while STAGING_VOLGA_HOST_URL is
     * STAGING_VOLGA_ROOT plus VOLGA_PATH.
     */
    public static final String STAGING_LVYOU_HOST = "http://hotel-meilv-staging01.lf.corpsite.example:8602";
    public static final String LVYOU_HOST = "http://lvyou.mainsite.example";
    public static final String LVYOU_THAMES_HOST = "http://lvyou.corpsite.example";
    public static final String STAGING_VOLGA_ROOT = "http://hotel-meilv-volga-staging01.lf.corpsite.example:8602";
    public static final String STAGING_MEILV_URL = "http://hotel-meilv-staging01.lf.corpsite.example:8602/meilv";
    public static final String STAGING_THAMES_URL = "http://hotel-meilv-staging01.lf.corpsite.example:8602/thames";
    public static final String STAGING_VOLGA_URL = "http://hotel-meilv-staging01.lf.corpsite.example:8602/volga/api";
    public static final String STAGING_VOLGA_HOST_URL = "http://hotel-meilv-volga-staging01.lf.corpsite.example:8602/volga/api";
    public static final String LVXING_URL = "http://lvxing.mainsite.example";
    public static final String FIREWORK_CIRCLE_URL = "http://i.mainsite.example/firework/circle";
    public static final String MAITON_ACTIVITY_URL = "http://maiton.mainsite.example/act/4";
    /**
     * Path segments start with a slash and have no trailing one, so they append directly to a host
     * that has no trailing slash.
     */
    public static final String GROUP_PATH = "/group";
    public static final String GCT_PATH = "/gct";
    public static final String DIANYING_PATH = "/dianying";
    public static final String HOTEL_PATH = "/hotel";
    public static final String CONFIG_PATH = "/config";
    public static final String COMBO_PATH = "/combo";
}
