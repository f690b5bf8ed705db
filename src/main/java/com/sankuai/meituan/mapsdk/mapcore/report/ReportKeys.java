/*
 * Holds the shared constants for reporting: string keys, metric and status names, event
 * identifiers, integer codes and short string flag values. Every field except quickRedirect is a
 * static final compile-time constant. Classes that read these constants copy the values into their
 * own code at build time, so changing a value takes effect in a caller only after that caller is
 * recompiled.
 */
package com.sankuai.meituan.mapsdk.mapcore.report;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * Has no instance state and declares no constructor, so the implicit public one exists, but every
 * member is static and is reached through the class name.
 */
public class ReportKeys {
    /**
     * The only non-final field: a public static reference that starts as null and can be
     * reassigned by any code, unlike all the constants below.
     */
    public static ChangeQuickRedirect quickRedirect;
    public static final String CATEGORY = "category";
    public static final String CID_PRIMARY = "c_ditu_qxbuybhp";
    public static final String CID_SECONDARY = "c_ditu_nsp5iif6";
    /**
     * The integer codes are ordered by the text of their names, not by value, which is why
     * CODE_600 comes after CODE_5000. Find a code by its name, not by its position in this list.
     */
    public static final int CODE_1000 = 1000;
    public static final int CODE_1500002 = 1500002;
    public static final int CODE_1600001 = 1600001;
    public static final int CODE_2000 = 2000;
    public static final int CODE_2001 = 2001;
    public static final int CODE_2002 = 2002;
    public static final int CODE_2003 = 2003;
    public static final int CODE_3001 = 3001;
    public static final int CODE_3002 = 3002;
    public static final int CODE_3003 = 3003;
    public static final int CODE_4000 = 4000;
    public static final int CODE_4001 = 4001;
    public static final int CODE_4002 = 4002;
    public static final int CODE_4003 = 4003;
    public static final int CODE_4030 = 4030;
    public static final int CODE_4031 = 4031;
    public static final int CODE_4032 = 4032;
    public static final int CODE_4200 = 4200;
    public static final int CODE_4201 = 4201;
    public static final int CODE_4250 = 4250;
    public static final int CODE_4251 = 4251;
    public static final int CODE_4300 = 4300;
    public static final int CODE_5000 = 5000;
    public static final int CODE_600 = 600;
    public static final int CODE_6000 = 6000;
    public static final int CODE_6001 = 6001;
    public static final int CODE_601 = 601;
    public static final int CODE_777 = 777;
    public static final int CODE_778 = 778;
    public static final int CODE_779 = 779;
    public static final int CODE_800 = 800;
    /**
     * These status names all share the MTMap prefix, followed by a word naming what was created
     * and then Status, such as MTMapCreateArcStatus.
     */
    public static final String CREATE_ARC_STATUS = "MTMapCreateArcStatus";
    public static final String CREATE_CIRCLE_STATUS = "MTMapCreateCircleStatus";
    public static final String CREATE_DYNAMIC_MAP_STATUS = "MTMapCreateDynamicMapStatus";
    public static final String CREATE_GROUND_OVERLAY_STATUS = "MTMapCreateGroundOverlayStatus";
    public static final String CREATE_INDOOR_STATUS = "MTMapCreateIndoorStatus";
    public static final String CREATE_LINE_STATUS = "MTMapCreateLineStatus";
    public static final String CREATE_POINT_STATUS = "MTMapCreatePointStatus";
    public static final String CREATE_POLYGON_STATUS = "MTMapCreatePolygonStatus";
    /**
     * The value -1 keeps "no error" apart from every other code here, including CODE_ZERO, which
     * is 0, so a zero result is never mistaken for no error.
     */
    public static final int ERROR_CODE_NONE = -1;
    /**
     * Nine opaque event identifier strings, numbered 1 to 9 only in their constant names. Treat
     * each as an exact value and do not derive one from another.
     */
    public static final String EVENT_ID_1 = "b_ditu_8v04y3iy_mv";
    public static final String EVENT_ID_2 = "b_ditu_j7cfqie2_mv";
    public static final String EVENT_ID_3 = "b_ditu_2jco159o_mv";
    public static final String EVENT_ID_4 = "b_ditu_9knyvdrw_mv";
    public static final String EVENT_ID_5 = "b_ditu_up8e22ct_mv";
    public static final String EVENT_ID_6 = "b_ditu_5uv4hroq_mv";
    public static final String EVENT_ID_7 = "b_ditu_flox2ch2_mv";
    public static final String EVENT_ID_8 = "b_ditu_u83whkdo_mv";
    public static final String EVENT_ID_9 = "b_ditu_3jx2cbl0_mv";
    /**
     * FLAG_ONE, TYPE_ONE, VALUE_ONE and CODE-free "1" values elsewhere hold the same text, so
     * equals cannot tell them apart. As interned literals they are even the same String object;
     * only the constant name records the intent.
     */
    public static final String FLAG_ONE = "1";
    public static final String FS_LOAD_TIME = "MTMapFSLoadTime";
    public static final String INTERACTIVE_EXCEPTION_STATUS = "MTMapAndroidInteractiveExceptionStatus";
    public static final String MAPSDK_VERSION_KEY = "mapsdk_version";
    public static final String MAPS_EXCEPTION_STATUS = "MTMapAndroidMapsExceptionStatus";
    public static final String MAP_DITU = "ditu";
    public static final String METHOD = "method";
    public static final String NETWORK_EXCEPTION_STATUS = "MTMapAndroidNetworkExceptionStatus";
    public static final String NONE_FACADE_KEY = "MTMapAndroidNoneFacadeKey";
    public static final String OVERLAY_EXCEPTION_STATUS = "MTMapAndroidOverlayExceptionStatus";
    public static final String PAGE_INFO_KEY = "pageInfo";
    public static final String RENDER_FPS_STATUS = "MTMapRenderFPSStatus";
    public static final String RENDER_FAILURE_STATUS = "MTMapRenderFailureStatus";
    public static final String RUNNING_TIME = "MTMapRunningTime";
    public static final String TYPE_FOUR = "4";
    public static final String TYPE_ONE = "1";
    public static final String TYPE_THREE = "3";
    public static final String TYPE_TWO = "2";
    public static final String UNI = "uni";
    public static final String VENDOR = "vendor";
    /**
     * An int, unlike the string-valued keys around it. Because it is inlined at compile time, a
     * caller built against an older value keeps that old value until the caller is rebuilt.
     */
    public static final int VERSION_CODE = 414;
    public static final String VALUE_ZERO = "0";
    public static final String VALUE_ONE = "1";
    public static final String VALUE_TWO = "2";
    /**
     * Int codes 0 to 3 sit beside the string values "0" to "2" above. An Integer 1 never equals
     * the String "1", so use the constant whose type matches the value being compared or stored.
     */
    public static final int CODE_ZERO = 0;
    public static final int CODE_ONE = 1;
    public static final int CODE_TWO = 2;
    public static final int CODE_THREE = 3;
    public static final String ENGINE_LOAD_TIME = "MTMapEngineLoadTime";
    public static final String ENGINE_LOAD_STATUS = "MTMapEngineLoadStatus";
    /**
     * Short camel-case key strings, unlike the MTMap-prefixed names around them. Lookups by these
     * keys are case-sensitive, so mapID and mapId would be different keys.
     */
    public static final String MAP_ID_KEY = "mapID";
    public static final String MAP_KEY_KEY = "mapKey";
    public static final String PAGE_NAME_KEY = "pageName";
    public static final String APP_ID_KEY = "appID";
    public static final String TECH_TYPE_KEY = "techType";
    public static final String MAP_VENDOR_KEY = "mapVender";
    public static final String PLATFORM_KEY = "platform";
    public static final String STATUS_KEY = "status";
    public static final String MAP_VERSION_KEY = "mapVersion";

    /**
     * The flow and MRN timing names keep the same MTMap prefix pattern as the other metric names
     * in this class.
     */
    public static final String UPLOAD_FLOW = "MTMapUploadFlow";
    public static final String DOWNLOAD_FLOW = "MTMapDownloadFlow";
    public static final String MRN_FS_TO_NATIVE_TIME = "MTMapMRNFSToNativeTime";
    public static final String MRN_FS_TO_RENDER_TIME = "MTMapMRNFSToRenderTime";
    public static final String MRN_FS_NATIVE_READY_TIME = "MTMapMRNFSNativeReadyTime";
    public static final String MRN_FS_TO_JS_READY_TIME = "MTMapMRNFSToJSReadyTime";


}
