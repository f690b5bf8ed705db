/*
 * Groups the string keys and fixed URLs used by the dev module into nested interfaces by topic:
 * mock SDK settings, mock order fields, per-environment API and web hosts, general config
 * switches, debug entry keys and an activity result key. Interface fields are implicitly public
 * static final constants, so they can be used without an instance.
 */
package com.meituan.qcs.r.module.dev;

/**
 * 开发者调试使用到的key
 */
@SuppressWarnings("WeakerAccess")
public interface DevKeys {

    /**
     * 开发者调试参数
     */
    interface MockSdkKeys {
        /**
         * MockKey
         */
        String MAP_SDK_KEY = "map_sdk";
        String LOC_SDK_KEY = "loc_sdk";
        String MOCK_NAVI_CONFIG_KEY = "mock_navi_config";
        String MOCK_LOC_ENABLE_KEY = "mock_loc_enable";
        String NEW_MOCK_LOC_INFO_KEY = "new_mock_loc_info";
    }

    /**
     * Mock数据使用的订单key
     */
    interface OrderInfoKeys {
        String ORDER_ID_KEY = "order_id";
        String ORDER_TYPE_KEY = "order_type";
        String START_INFO_KEY = "start_info";
        String END_INFO_KEY = "end_info";
        String PASSENGER_INFO_KEY = "passenger_info";
        String LAT_KEY = "lat";
        String LNG_KEY = "lng";
        String POI_ID_KEY = "poiid";
        String NAME_KEY = "name";
    }

    /**
     * URLs
     */
    interface ApiUrls {
        /**
         * Each API base URL ends with a slash, so relative paths can be appended directly; among
         * these, only the prod URL uses https.
         */
        String TEST_API_URL = "http://api.test.example/r/api/";
        String ST_API_URL = "http://api.st.example/r/api/";
        String DEV_API_URL = "http://api.dev.example/r/api/";
        String PROD_API_URL = "https://api.example/r/api/";
    }

    interface HostUrls {
        /**
         * Unlike ApiUrls, host values have no trailing slash. Test and dev use http; st and prod
         * use https.
         */
        String TEST_HOST = "http://web.test.example";
        String ST_HOST = "https://web.st.example";
        String DEV_HOST = "http://web.dev.example";
        String PROD_HOST = "https://web.example";
    }


    /**
     * 其他参数
     */
    interface ConfigKeys {
        String ENVIRONMENT_TYPE_KEY = "environment_type";
        String H5_URLS_KEY = "h5_urls";
        String ENABLE_MOCK_KEY = "enable_mock";
        /**
         * Unlike the other keys, this value starts with an uppercase letter. String matching is
         * case-sensitive, so it must be used exactly as written.
         */
        String MOCK_REGISTER_INFO_KEY = "Mock_register_info";
        String ENABLE_HORN_DEBUG_KEY = "enable_horn_debug";
        String SWIM_LANE_KEY = "swim_lane";
        String FLOAT_SHOW_KEY = "float_show";
        String FORBIDDEN_NETWORK_DURING_MOCK_KEY = "forbidden_network_during_mock";
        String FLUTTER_PAGE_KEY = "flutter_page";
        String ENABLE_FLUTTER_PAGE_MONITOR_KEY = "enable_flutter_page_monitor";
        String ENABLE_TTS_KEY = "enable_tts";
        String ENABLE_TTS_TOAST_KEY = "enable_tts_toast";
        String ENABLE_FLUTTER_TOAST_KEY = "enable_flutter_toast";
        String ENABLE_MOCK_WS_UPLOAD_FAIL_KEY = "enable_mock_ws_upload_fail";

        String HORN_CONFIG_STRING_KEY = "horn_config_string";
        String FLOAT_SHOW_TYPE_KEY = "float_show_type";
        String XVOICE_FLOAT_X_KEY = "xvoice_float_x";
        String XVOICE_FLOAT_Y_KEY = "xvoice_float_y";

    }

    interface DebugKeys {
        /**
         * These three values are plain lowercase strings with no shared prefix, so each must be
         * matched in full.
         */
        String DEBUG_KEY = "debug";
        String DEBUG_ORDER_KEY = "debug_order";
        String DEBUG_LBS_KEY = "debug_lbs";
    }

    /**
     * activity produce return data key
     */
    interface ResultKeys {
        String RESULT_KEY = "result_string";
    }
}
