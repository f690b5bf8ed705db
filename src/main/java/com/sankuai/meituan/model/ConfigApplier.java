/*
 * Keeps the current base URL of each backend service in public static fields that callers read
 * directly. The static initializer fills every field with production defaults, and setters then
 * replace them at run time, either one field at a time or as a group recomputed from a shared
 * base. setApiMobileBaseUrl, setDomainSuffix and setApiHotelHost each overwrite several fields, so
 * a single-field override made before them is lost. Call the group setters first and the single
 * overrides after. Fields marked final keep their literal values.
 */
package com.sankuai.meituan.model;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class ConfigApplier {
    public static ChangeQuickRedirect changeQuickRedirect;
    // Maps a host to its SPDY counterpart.
    public static final Map<String, String> SPDY_HOSTS;
    public static final String AOP_URL = "http://aop.mainsite.example";
    public static String API_HOST = "http://api.mainsite.example";
    public static String APIHOTEL_CAMPAIGNS_URL;
    public static String APIHOTEL_GROUP_URL;
    public static String APIHOTEL_HOST;
    public static String APIMOBILE_BASE_URL;
    public static String APIMOBILE_HOST;
    public static String ADVERT_URL;
    public static String COMBO_URL;
    public static String CONFIG_URL;
    public static String DIANYING_URL;
    public static String DOMAIN_SUFFIX;
    public static String GCT_URL;
    public static String GROUP_URL;
    public static String HOTEL_URL;
    public static String I_HOST;
    public static String KTV_URL;
    public static final String LVXING_URL = "http://lvxing.mainsite.example";
    public static final String MAPI_UGC_URL = "http://mapi.reviewsite.example/mapi/ugcmtold";
    public static String MEILV_URL;
    public static String MPAY_HTTPS_URL;
    public static final String MPAY_URL = "http://mpay.mainsite.example/mpay";
    public static final String OPEN_GIS_URL = "http://open-gis.mainsite.example";
    public static String OPEN_HTTPS_URL;
    public static String OPEN_URL;
    public static String PASSPORT_API_URL;
    public static String PAY_URL;
    public static String RPC_MOBILERPC_URL;
    public static final String SHOPPING_OPEN_URL = "http://open.shopping.mainsite.example";
    public static String THAMES_URL;
    public static String UGC_URL;
    public static final String VERIFY_URL = "https://verify.mainsite.example/";
    public static String VOLGA_URL;
    public static String WAIMAI_URL;
    public static String WWW_API_URL;
    public static String WWW_HOST;
    public static String WWW_MOBILERPC_URL;
    public static String WWW_URL;

    static {
        // This block runs once, when the class is first loaded, so every field has its default
        // before any method here runs. Keys and values are bare host names without scheme or path,
        // and the unmodifiable wrapper makes any put or remove on SPDY_HOSTS throw
        // UnsupportedOperationException.
        Map<String, String> hosts = new HashMap<>();
        hosts.put("rpc.mainsite.example", "rpc-spdy.mainsite.example");
        hosts.put("open.mainsite.example", "open-spdy.mainsite.example");
        hosts.put("mpay.mainsite.example", "mpay-spdy.mainsite.example");
        SPDY_HOSTS = Collections.unmodifiableMap(hosts);
        // These assignments run top to bottom, so each derived URL is built from the base set just
        // above it; GROUP_URL, for instance, reads APIMOBILE_BASE_URL after it has been assigned.
        APIMOBILE_HOST = "http://apimobile.mainsite.example";
        // APIMOBILE_BASE_URL starts out equal to APIMOBILE_HOST, but setApiMobileBaseUrl changes
        // only the base.
        APIMOBILE_BASE_URL = APIMOBILE_HOST;
        GROUP_URL = APIMOBILE_BASE_URL + "/group";
        GCT_URL = APIMOBILE_BASE_URL + "/gct";
        DIANYING_URL = APIMOBILE_BASE_URL + "/dianying";
        HOTEL_URL = APIMOBILE_BASE_URL + "/hotel";
        APIHOTEL_HOST = "http://apihotel.mainsite.example";
        APIHOTEL_GROUP_URL = APIHOTEL_HOST + "/group";
        APIHOTEL_CAMPAIGNS_URL = APIHOTEL_HOST + "/campaigns";
        ADVERT_URL = APIMOBILE_BASE_URL + "/advert";
        CONFIG_URL = APIMOBILE_BASE_URL + "/config";
        COMBO_URL = APIMOBILE_BASE_URL + "/combo";
        UGC_URL = APIMOBILE_BASE_URL + "/ugc";
        KTV_URL = "http://ktv.mainsite.example/api";
        MEILV_URL = "http://lvyou.mainsite.example/meilv";
        THAMES_URL = "http://lvyou.corpsite.example/thames";
        VOLGA_URL = "http://lvyou.mainsite.example/volga/api";
        DOMAIN_SUFFIX = ".mainsite.example";
        // WWW_URL and WWW_HOST start with the same value. Here WWW_API_URL and WWW_MOBILERPC_URL
        // are chained from WWW_HOST, whereas setDomainSuffix builds them from the suffix.
        WWW_URL = "http://www" + DOMAIN_SUFFIX;
        OPEN_URL = "http://open" + DOMAIN_SUFFIX;
        OPEN_HTTPS_URL = "https://open" + DOMAIN_SUFFIX;
        WWW_HOST = "http://www" + DOMAIN_SUFFIX;
        WWW_API_URL = WWW_HOST + "/api";
        WWW_MOBILERPC_URL = WWW_API_URL + "/mobilerpc";
        PASSPORT_API_URL = "https://passport" + DOMAIN_SUFFIX + "/api";
        I_HOST = "http://i" + DOMAIN_SUFFIX;
        // The default MPAY_HTTPS_URL ends in /mpay.
        MPAY_HTTPS_URL = "https://mpay" + DOMAIN_SUFFIX + "/mpay";
        PAY_URL = "https://pay" + DOMAIN_SUFFIX;
        RPC_MOBILERPC_URL = "http://rpc" + DOMAIN_SUFFIX + "/api/mobilerpc";
        WAIMAI_URL = "http://waimai.mainsite.example/";
    }

    public static void setWaimaiUrl(String baseUrl) {
        // No other field in this class is derived from WAIMAI_URL, so assigning it alone is
        // enough.
        WAIMAI_URL = baseUrl;
    }

    public static void setApiMobileBaseUrl(String baseUrl) {
        if (PatchProxy.isSupport(new Object[]{baseUrl}, null, changeQuickRedirect, true, "f56bc6516568a32c8d5773622e0c535d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{baseUrl}, null, changeQuickRedirect, true, "f56bc6516568a32c8d5773622e0c535d");
            return;
        }
        // There is no null check, so a null base produces strings such as null/group through
        // concatenation. GCT_URL and APIMOBILE_HOST are not recomputed and keep their earlier
        // values.
        APIMOBILE_BASE_URL = baseUrl;
        GROUP_URL = APIMOBILE_BASE_URL + "/group";
        DIANYING_URL = APIMOBILE_BASE_URL + "/dianying";
        HOTEL_URL = APIMOBILE_BASE_URL + "/hotel";
        ADVERT_URL = APIMOBILE_BASE_URL + "/advert";
        CONFIG_URL = APIMOBILE_BASE_URL + "/config";
        COMBO_URL = APIMOBILE_BASE_URL + "/combo";
        UGC_URL = APIMOBILE_BASE_URL + "/ugc";
    }

    public static void setApiHotelHost(String apiHotelHost) {
        if (PatchProxy.isSupport(new Object[]{apiHotelHost}, null, changeQuickRedirect, true, "976f518cca0629a88bd1396bd94d7722", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{apiHotelHost}, null, changeQuickRedirect, true, "976f518cca0629a88bd1396bd94d7722");
            return;
        }
        APIHOTEL_HOST = apiHotelHost;
        // APIHOTEL_CAMPAIGNS_URL keeps the value built from the earlier host.
        APIHOTEL_GROUP_URL = APIHOTEL_HOST + "/group";
    }

    public static void setDomainSuffix(String domainSuffix) {
        if (PatchProxy.isSupport(new Object[]{domainSuffix}, null, changeQuickRedirect, true, "7d63d786057310629b89bc9da146ffd5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{domainSuffix}, null, changeQuickRedirect, true, "7d63d786057310629b89bc9da146ffd5");
            return;
        }
        // For example, given TEST_DOMAIN_SUFFIX from ApiConstants, OPEN_URL becomes the open
        // prefix joined to that suffix. I_HOST, PAY_URL and WWW_HOST are left as they were, and
        // MPAY_HTTPS_URL is set without the /mpay path that the static initializer appends.
        DOMAIN_SUFFIX = domainSuffix;
        WWW_URL = "http://www" + DOMAIN_SUFFIX;
        OPEN_URL = "http://open" + DOMAIN_SUFFIX;
        OPEN_HTTPS_URL = "https://open" + DOMAIN_SUFFIX;
        WWW_API_URL = "http://www" + DOMAIN_SUFFIX + "/api";
        WWW_MOBILERPC_URL = "http://www" + DOMAIN_SUFFIX + "/api/mobilerpc";
        PASSPORT_API_URL = "https://passport" + DOMAIN_SUFFIX + "/api";
        MPAY_HTTPS_URL = "https://mpay" + DOMAIN_SUFFIX;
        RPC_MOBILERPC_URL = "http://rpc" + DOMAIN_SUFFIX + "/api/mobilerpc";
    }

    public static void setGroupUrl(String groupUrl) {
        // Single-field setters have no PatchProxy check and recompute nothing; a later call to
        // setApiMobileBaseUrl overwrites GROUP_URL and its siblings again.
        GROUP_URL = groupUrl;
    }

    public static void setDianyingUrl(String dianyingUrl) {
        DIANYING_URL = dianyingUrl;
    }

    public static void setHotelUrl(String hotelUrl) {
        HOTEL_URL = hotelUrl;
    }

    public static void setAdvertUrl(String advertUrl) {
        ADVERT_URL = advertUrl;
    }

    public static void setComboUrl(String comboUrl) {
        COMBO_URL = comboUrl;
    }

    public static void setConfigUrl(String configUrl) {
        CONFIG_URL = configUrl;
    }

    public static void setUgcUrl(String ugcUrl) {
        UGC_URL = ugcUrl;
    }

    public static void setMeilvUrl(String MeilvUrl) {
        MEILV_URL = MeilvUrl;
    }

    public static void setWwwUrl(String wwwUrl) {
        // setDomainSuffix overwrites this field and the other suffix-based URLs, so overrides like
        // this one must come after it.
        WWW_URL = wwwUrl;
    }

    public static void setOpenUrl(String openUrl) {
        OPEN_URL = openUrl;
    }

    public static void setOpenHttpsUrl(String openHttpsUrl) {
        OPEN_HTTPS_URL = openHttpsUrl;
    }

    public static void setWwwApiUrl(String wwwapiUrl) {
        WWW_API_URL = wwwapiUrl;
    }

    public static void setWwwMobilerpcUrl(String wwwmobilerpcUrl) {
        WWW_MOBILERPC_URL = wwwmobilerpcUrl;
    }

    public static void setPassportApiUrl(String passportapiUrl) {
        PASSPORT_API_URL = passportapiUrl;
    }

    public static void setIHost(String iHost) {
        I_HOST = iHost;
    }

    public static void setMpayHttpsUrl(String mpayhttpsUrl) {
        MPAY_HTTPS_URL = mpayhttpsUrl;
    }

    public static void setRpcMobilerpcUrl(String rpcmobilerpcUrl) {
        RPC_MOBILERPC_URL = rpcmobilerpcUrl;
    }

    /**
     * Returns whatever the static initializer or the most recent setKtvUrl stored.
     */
    public static String getKtvUrl() {
        return KTV_URL;
    }

    public static void setKtvUrl(String KtvUrl) {
        KTV_URL = KtvUrl;
    }

    public static void setThamesUrl(String thamesUrl) {
        THAMES_URL = thamesUrl;
    }

    public static void setVolgaUrl(String volgaUrl) {
        VOLGA_URL = volgaUrl;
    }
}
