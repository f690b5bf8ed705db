/*
 * Holds the string constants shared by the monitoring code: metric keys for page load, render,
 * MTF_FSTime, MTF_FSRate, engine load, Dart exceptions and the three FPS series, tag keys for
 * page, module and flap identifiers, a log tag, and status code values. The collectors in this
 * package hand these keys to task builders instead of writing the literals themselves.
 */
package com.sankuai.mtflutter.mt_flutter_route.mtboost.monitor;

import com.meituan.robust.ChangeQuickRedirect;

public class MonitorKeys {
    public static ChangeQuickRedirect quickRedirect;

    public static final String PAGE_LOAD_TIME = "MTFPageLoadTime";
    public static final String PAGE_RENDER_TIME = "MTFPageRenderTime";
    public static final String FS_TIME = "MTF_FSTime";
    public static final String FS_RATE = "MTF_FSRate";
    public static final String ENGINE_LOAD_TIME = "MTFEngineLoadTime";
    public static final String DART_EXCEPTION = "MTFDartException";
    public static final String PAGE_FPS = "MTFPageFPS";
    public static final String PAGE_RENDER_FPS = "MTFPageRenderFPS";
    public static final String PAGE_SCROLL_FPS = "MTFPageScrollFPS";
    /**
     * The tag value format differs by caller: FpsCollector puts "module/page" under pageName,
     * while EngineInitCollector puts only the module name there.
     */
    public static final String PAGE_NAME_KEY = "pageName";
    public static final String MODULE_NAME_KEY = "moduleName";


    public static final String FLAP_ID_KEY = "flapId";
    public static final String FLAP_MODULE_KEY = "flapModule";

    public static final String MONITOR_TAG = "MTFlutterMonitor";

    public static final String STATUS_CODE_KEY = "statusCode";
    public static final String CODE_100 = "100";
    public static final String CODE_101 = "101";
    public static final String CODE_102 = "102";
    public static final String CODE_401 = "401";
    public static final String CODE_402 = "402";


}
