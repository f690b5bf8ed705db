/*
 * Holds constants shared across the package: event names, report keys, status, mode, phase and
 * level codes, numeric result and error codes, and group labels. Nothing here reads or changes
 * them. Each is a static final primitive or String with a constant initializer, so Java copies its
 * value into every class that uses it, and changing a value means rebuilding those classes too.
 * Several groups reuse the same numbers, so only the name tells which group a code belongs to.
 */
package com.meituan.mtwebkit.internal;

import com.meituan.robust.ChangeQuickRedirect;

public class MTWebViewConstants {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final int TIMEOUT_ERROR_CODE = 7000;
    public static final int MAX_VERSION_CODE = 99999;
    /**
     * These int statuses share their values (-1, 0, 1) with the MODE_ and RESULT_ constants, so a
     * switch mixing these groups would not compile because its case labels would repeat.
     */
    public static final int STATUS_OK = 1;
    public static final int STATUS_FAILED = -1;
    public static final int STATUS_NONE = 0;

    /**
     * Event names share the "mtwebview_" prefix. Code that receives them sees the string values,
     * not the field names, so renaming a field is harmless while editing a value changes the
     * event.
     */
    public static final String STARTUP_EVENT = "mtwebview_startup";
    public static final String PRELOAD_EVENT = "mtwebview_preload";
    public static final String T3_ENV_EVENT = "mtwebview_t3Env";
    public static final String CHECK_UPDATE_EVENT = "mtwebview_checkupdate";
    public static final String CACHED_EXCEPTION_EVENT = "mtwebview_cached_exception";
    public static final String RENDER_PROCESS_GONE_EVENT = "mtwebview_renderProcessGone";


    /**
     * Keys are plain strings, and two constants with equal values could not be told apart once
     * used, so each value here needs to stay unique.
     */
    public static final String TASK_CODE_KEY = "taskcode";
    public static final String EXCEPTION_KEY = "exception";
    public static final String DOWNLOAD_CODE_KEY = "downloadCode";
    public static final String CHECK_UPDATE_TIME_KEY = "checkUpdateTime";
    public static final String DD_VERSION_INFO_TIME_KEY = "ddVersionInfoTime";
    public static final String DOWNLOAD_TIME_KEY = "downloadTime";
    public static final String ODEX_SIZE_KEY = "odexSize";
    public static final String CREATE_ODEX_TIME_KEY = "createOdexTime";
    public static final String DEX2OAT_TIME_KEY = "dex2oatTime";
    public static final String COMPILER_FILTER_KEY = "compilerFilter";
    public static final String DEX2OAT_METHOD_STATUS_KEY = "dex2oatMethodStatus";
    public static final String CHECK_UPDATE_OPPORTUNITY_KEY = "checkUpdateOpportunity";
    public static final String CITY_ID_KEY = "cityId";
    public static final String OPTION_DATA_KEY = "optionData";


    public static final String IS_64_BIT_KEY = "is64Bit";

    /**
     * MODE_DEFAULT is 0, so an int left at Java's default value already reads as the default mode,
     * unlike the PHASE_ values below.
     */
    public static final int MODE_INVALID = -1;
    public static final int MODE_DEFAULT = 0;
    public static final int MODE_ENABLED = 1;

    /**
     * These String statuses are a different type from the int STATUS_ codes above, so the compiler
     * rejects passing one where the other is expected.
     */
    public static final String STATUS_UNKNOWN = "unknown";
    public static final String STATUS_NOT_MTWEBVIEW = "notMTWebView";
    public static final String STATUS_NOT_SUPPORT = "notSupport";
    public static final String STATUS_NOT_EXIST = "notExist";
    public static final String STATUS_DEFAULT = "default";

    public static final String API_BASE_URL = "https://api.example/";

    /**
     * Literals are interned, so == holds between these constants, but a label built or read at
     * runtime must be compared with equals.
     */
    public static final String GROUP_A = "A";
    public static final String GROUP_B = "B";
    public static final String GROUP_C = "C";

    public static final int LEVEL_ZERO = 0;
    public static final int LEVEL_ONE = 1;
    public static final int LEVEL_TWO = 2;

    /**
     * There is no phase zero, so an int field left at its default of 0 matches neither
     * PHASE_INVALID nor any valid phase.
     */
    public static final int PHASE_INVALID = -1;
    public static final int PHASE_ONE = 1;
    public static final int PHASE_TWO = 2;
    public static final int PHASE_THREE = 3;

    public static final int TYPE_ONE = 1;
    public static final int TYPE_TWO = 2;

    public static final String DOWNLOAD_COMPLETE_ACTION = "com.meituan.mtwebkit.downloadCompleteReceiver";

    public static final String MMP_APP_ID = "MMP_APP_ID_PLACEHOLDER";
    public static final String GH_APP_ID  = "GH_APP_ID_PLACEHOLDER";

    public static final String BIKE_MMP_APP_ID = "bike_mmp";

    public static final String HOST_PACKAGE_INFO_KEY = "mtwebview_host_packageinfo";
    public static final String SP_HOOK_ENABLE_KEY = "spHookEnable";
    public static final String PRELOAD_TIME_KEY = "preloadTime";
    public static final String PRELOAD_OPPORTUNITY_KEY = "preloadOpportunity";
    public static final String IS_SUPPORT_SAME_LAYER_KEY = "is_support_samelayer";
    public static final String USE_STATUS_KEY = "mtwebview_use_status";
    public static final String PRE_DOWNLOAD_STATUS_KEY = "preDownload_status";
    public static final String MODE_KEY = "mode";
    public static final String CURRENT_MODE_KEY = "currentMode";
    public static final String STARTUP_TIME_KEY = "startUpTime";
    public static final String DYNAMIC_LOAD_TIME_KEY = "dynamicLoadTime";
    public static final String CREATE_TIME_KEY = "createTime";
    public static final String INIT_TIME_KEY = "initTime";

    public static final String KERNEL_VERSION_KEY = "kernelVersion";
    public static final String SYSTEM_WEBVIEW_KERNEL_VERSION_KEY = "systemWebViewKernelVersion";
    public static final String SYSTEM_WEBVIEW_STATUS_KEY = "systemWebViewStatus";
    public static final String SYSTEM_WEBVIEW_INSTANCE_TIME_KEY = "systemWebViewInstanceTime";
    public static final String PRELOAD_STATUS_KEY = "preloadStatus";
    public static final String FIRST_STARTUP_FLAG_KEY = "firstStartUpFlag";
    public static final String FIRST_STARTUP_IN_ONE_DAY_FLAG_KEY = "firstStartUpInOneDayFlay";

    public static final String MULTI_PROCESS_NAME_KEY = "multiProcessName";
    public static final String BUSINESS_NAME_KEY = "businessName";
    public static final String MULTI_PROCESS_STATE_KEY = "multiProcessState";
    public static final String RENDER_MULTI_PROCESS_ENABLE_KEY = "renderMultiProcessEnable";
    public static final String RENDER_PROCESS_DID_CRASH_KEY = "renderProcessDidCrash";

    /**
     * RESULT_ZERO, RESULT_SUCCESS and ERROR_NONE all equal 0, so a bare 0 cannot show which of
     * these groups produced it.
     */
    public static final int RESULT_ONE = 1;
    public static final int RESULT_ZERO = 0;
    public static final int RESULT_ERROR = -1;

    public static final int RESULT_SUCCESS = 0;
    public static final int CODE_TWO = 2;
    public static final int CODE_SIX = 6;
    public static final int CODE_SEVEN = 7;
    public static final int CODE_EIGHT = 8;
    public static final int CODE_NINE = 9;

    public static final int ERROR_NEGATIVE = -1;
    public static final int ERROR_NONE = 0;
    public static final int ERROR_ONE = 1;
    public static final int ERROR_TWO = 2;
    public static final int ERROR_THREE = 3;
    public static final int ERROR_FOUR = 4;

    /**
     * Each band of CODE_ values shares a thousands digit: 1000 to 1003, then 2001 and 2002, then
     * one or two codes each at 3000, 4000, 5000 and 6000. For example, 4001 / 1000 gives 4 in
     * integer division.
     */
    public static final int CODE_1000 = 1000;
    public static final int CODE_1001 = 1001;
    public static final int CODE_1002 = 1002;
    public static final int CODE_1003 = 1003;

    public static final int CODE_2001 = 2001;
    public static final int CODE_2002 = 2002;

    public static final int CODE_3000 = 3000;

    public static final int CODE_4000 = 4000;
    public static final int CODE_4001 = 4001;

    public static final int CODE_5000 = 5000;
    public static final int CODE_5001 = 5001;

    public static final int CODE_6000 = 6000;
}
