/*
 * Defines the string keys passed as the key argument of NaviRaptor.reportCustom, as WayPointRaptor
 * does with the way-point key. Most keys join the shared MT_NAVI prefix to a short suffix, so each
 * value is a compile-time constant. The navigation page-jump key, the playback failure message
 * key, the whiteboard key and the map-log keys are plain literals without that prefix.
 */
package com.meituan.sankuai.navisdk.infrastructure.report;

/**
 * Raptor 上报所使用的 key 常量定义。
 * <p>
 * 命名规范：mt_navi_key。
 */
public class RaptorConstant {
    /**
     * Shared prefix for most keys below: KEY_INIT_COUNT, for example, resolves to
     * "mt_navi_init_count". Editing this value renames every key built from it at once, while the
     * unprefixed literals further down stay as they are.
     */
    public final static String MT_NAVI = "mt_navi_";

    /**
     * 初始化次数
     */
    public final static String KEY_INIT_COUNT = MT_NAVI + "init_count";

    /**
     * SDK的性能，CPU使用率
     */
    public final static String KEY_PERF_CPU = MT_NAVI + "perf_cpu";

    /**
     * SDK的性能，MEMORY PSS信息
     */
    public final static String KEY_PERF_MEM = MT_NAVI + "perf_mem";

    /**
     * SDK的性能，流量信息
     */
    public final static String KEY_PERF_TRAFFIC = MT_NAVI + "perf_traffic";


    /**
     * 路口预览信息解析异常
     */

    public final static String KEY_CROSS_ERROR = MT_NAVI + "cross_error";

    /**
     * 道路规划请求
     */
    public final static String KEY_SEARCH_ROUTE_REQUEST = MT_NAVI + "calculate_route_request";

    /**
     * 道路规划返回结果异常
     */
    public final static String KEY_SEARCH_ROUTE_EXCEPTION = MT_NAVI + "calculate_route_exception";

    /**
     * 道路规划失败
     */
    public final static String KEY_SEARCH_ROUTE_FAIL = MT_NAVI + "calculate_route_failure";

    /**
     * 道路规划成功
     */
    public final static String KEY_SEARCH_ROUTE_SUCCESS = MT_NAVI + "calculate_route_success";

    /**
     * 道路规划返回多条路径
     */
    public final static String KEY_SEARCH_ROUTE_MULTIPLE = MT_NAVI + "calculate_route_multiple";

    /**
     * 拥堵气泡信息解析异常
     */

    public final static String KEY_JAM_BUBBLE_ERROR = MT_NAVI + "jam_bubble_error";

    /**
     * 平行路信息解析异常
     */
    public final static String KEY_PARALLEL_ROAD_ERROR = MT_NAVI + "parallel_road_error";

    /**
     * 经过进入收费站/离开收费站信息解析异常
     */

    public final static String KEY_ENTRANCE_EXIT_ERROR = MT_NAVI + "entrance_exit_error";

    /**
     * try-catch 捕获的异常
     */

    public final static String KEY_TRY_CATCH_ERROR = MT_NAVI + "try_catch_error";

    /**
     * 途经点信息异常
     */
    public final static String KEY_WAY_POINT_ERROR = MT_NAVI + "way_point_error";


    /**
     * 自动缩放级别信息解析异常
     */
    public final static String KEY_AUTO_ZOOM_ERROR = MT_NAVI + "auto_zoom_error";


    /**
     * 自车 Marker zIndex属性值非法
     */

    public final static String KEY_MARKER_ZINDEX = MT_NAVI + "marker_zindex";

    /**
     * 导航路径失败
     */
    public final static String KEY_NAVIGATOR = MT_NAVI + "navigator";

    /**
     * The callback keys join the prefix with "navi_callback_" and an event name, giving
     * "mt_navi_navi_callback_tbt_net_request" here. Note the doubled "navi" in the reported
     * string.
     */
    public final static String KEY_NAVI_CALLBACK_TBT_NET_REQUEST = MT_NAVI + "navi_callback_tbt_net_request";

    public final static String KEY_NAVI_CALLBACK_NAVI_INFO = MT_NAVI + "navi_callback_navi_info";

    public final static String KEY_NAVI_CALLBACK_GPS_SIGNAL_STRENGTH = MT_NAVI + "navi_callback_gps_signal_strength";

    public final static String KEY_NAVI_CALLBACK_ON_TRAFFIC_UPDATE = MT_NAVI + "navi_callback_on_traffic_update";

    public final static String KEY_NAVI_CALLBACK_ON_TRAFFIC_ERROR = MT_NAVI + "navi_callback_on_traffic_error";

    public final static String KEY_NAVI_CALLBACK_ON_LOCATION = MT_NAVI + "navi_callback_on_location";

    public final static String KEY_NAVI_CALLBACK_SHOW_CROSS_IMAGE = MT_NAVI + "navi_callback_show_cross_image";

    public final static String KEY_NAVI_CALLBACK_HIDE_CROSS_IMAGE = MT_NAVI + "navi_callback_hide_cross_image";

    public final static String KEY_NAVI_CALLBACK_SHOW_LANE = MT_NAVI + "navi_callback_show_lane";

    public final static String KEY_NAVI_CALLBACK_HIDE_LANE = MT_NAVI + "navi_callback_hide_lane";

    /**
     * Resolves to "mt_navi_fault_tolerant_catch". The constant name has an extra NAVI_ segment
     * that the value does not, so the name and the reported string differ.
     */
    public final static String KEY_NAVI_FAULT_TOLERANT_CATCH = MT_NAVI + "fault_tolerant_catch";

    /**
     * Each UUID key reports under its own prefixed value, for example "mt_navi_uuid_init_status".
     */
    public final static String KEY_UUID_INIT_STATUS = MT_NAVI + "uuid_init_status";

    public final static String KEY_UUID_TBT_STATUS = MT_NAVI + "uuid_tbt_status";

    public final static String KEY_UUID_ASYNC_GET = MT_NAVI + "uuid_async_get";

    public final static String KEY_UUID_REQUEST = MT_NAVI + "uuid_request";

    public final static String KEY_UUID_ASYNC_GET_RESULT = MT_NAVI + "uuid_async_get_result";

    /**
     * Four TTS counters that pair init and play with their failure counts. Each value keeps the
     * "fuse_tts_" segment, for example "mt_navi_fuse_tts_init_fail_count".
     */
    public final static String KEY_FUSE_TTS_INIT_COUNT = MT_NAVI + "fuse_tts_init_count";

    public final static String KEY_FUSE_TTS_PLAY_COUNT = MT_NAVI + "fuse_tts_play_count";

    public final static String KEY_FUSE_TTS_INIT_FAIL_COUNT = MT_NAVI + "fuse_tts_init_fail_count";

    public final static String KEY_FUSE_TTS_PLAY_FAIL_COUNT = MT_NAVI + "fuse_tts_play_fail_count";

    public final static String KEY_NET_STATUS_PARSE_EXCEPTION = MT_NAVI + "net_status_parse_exception";

    public final static String KEY_STREAM_OVERFLOW = MT_NAVI + "stream_overflow";

    /**
     * Named JS but valued d3: this key resolves to "mt_navi_d3_download_success", and the three
     * keys after it follow the same d3_ pattern. Reported data is therefore found under d3, not
     * js.
     */
    public final static String KEY_JS_DOWNLOAD_SUCCESS = MT_NAVI + "d3_download_success";

    public final static String KEY_JS_DOWNLOAD_FAIL = MT_NAVI + "d3_download_fail";

    public final static String KEY_JS_UNZIP_SUCCESS = MT_NAVI + "d3_unzip_success";

    public final static String KEY_JS_UNZIP_FAIL = MT_NAVI + "d3_unzip_fail";

    public final static String KEY_UGC_UPLOAD_PIC_TOKEN_RESPONSE_ERROR = MT_NAVI + "ugc_upload_pic_token_response_error";

    /**
     * Resolves to "mt_navi_tts_error", which is distinct from the fuse_tts_ counter keys above.
     */
    public final static String KEY_TTS_ERROR = MT_NAVI + "tts_error";



    /**
     * 导航页面跳转
     */
    public final static String KEY_NAVI_PAGE_JUMP = "navi_page_jump";

    //===================回放相关业务start===================

    //模拟画面数据请求
    public final static String KEY_PLAYBACK_LOAD = MT_NAVI + "key_playback_load";

    //模拟画面列表本地缓存
    public final static String KEY_PLAYBACK_LOAD_LOCAL = MT_NAVI + "key_playback_load_local";

    //模拟画面列表网络请求
    public final static String KEY_PLAYBACK_LOAD_NET = MT_NAVI + "key_playback_load_net";

    //模拟画面上传
    public final static String KEY_PLAYBACK_UPLOAD = MT_NAVI + "key_playback_upload";

    //模拟画面上传成功
    public final static String KEY_PLAYBACK_UPLOAD_SUCCESS = MT_NAVI + "key_playback_upload_success";

    //模拟画面上传失败
    public final static String KEY_PLAYBACK_UPLOAD_FAIL = MT_NAVI + "key_playback_upload_fail";
    /**
     * Unlike its neighbours, this value has no MT_NAVI prefix and no key_ segment; it is just
     * "playback_upload_fail_msg".
     */
    public final static String KEY_PLAYBACK_UPLOAD_FAIL_MSG = "playback_upload_fail_msg";

    //S3文件上传成功
    public final static String KEY_PLAYBACK_S3_SUCCESS = MT_NAVI + "key_playback_s3_success";

    //===================回放相关业务end===================

    //白板
    public final static String KEY_WHITEBOARD_WRONG_TYPE = "key_whiteboard_wrong_type";

    //地图日志
    public final static String KEY_LOG_MEMORY_THREAD = "key_log_memory_thread";
    /**
     * These map-log keys, like the two before them, are plain literals starting with "key_" and
     * never get the MT_NAVI prefix. A value such as "key_log_manager_init" is reported exactly as
     * written.
     */
    public final static String KEY_LOG_HEAVY_THREAD_UPLOAD = "key_log_heavy_thread_upload";
    public final static String KEY_LOG_HEAVY_THREAD_WRITE = "key_log_heavy_thread_write";
    public final static String KEY_LOG_MANAGER_INIT = "key_log_manager_init";
    public final static String KEY_LOG_MANAGER_LOG = "key_log_manager_log";
    public final static String KEY_LOG_MANAGER_START = "key_log_manager_start";
    public final static String KEY_LOG_MANAGER_STOP = "key_log_manager_stop";
    public final static String KEY_LOG_MANAGER_WRITE = "key_log_manager_write";
    public final static String KEY_LOG_MANAGER_UPLOAD = "key_log_manager_upload";
    public final static String KEY_LOG_UPLOAD_RESULT = "key_log_upload_result";
}
