/*
 * Gathers the string keys and sentinel values the routing code shares, such as Intent extra names
 * and map keys. Readers and writers match these strings literally, so a changed value must stay
 * the same on both sides.
 */
package com.sankuai.mtflutter.mt_flutter_route.config;

import com.meituan.robust.ChangeQuickRedirect;

public class RouteConstants {
    public static ChangeQuickRedirect patchRedirect;

    public static final String ANIMATED_KEY = "animated";

    public static final String PARAMS_KEY = "params";
    public static final String CHANNEL_KEY = "channel";
    public static final String URL_KEY = "url";
    /**
     * Used as the Intent extra name for page data by both the Flutter and ACTION_VIEW launch
     * paths.
     */
    public static final String DATA_KEY = "data";
    public static final String CODE_KEY = "code";
    public static final String NAME_KEY = "name";

    public static final String REQUEST_CODE_KEY = "requestCode";
    public static final String PAGE_ID_KEY = "pageId";
    public static final String RESULT_CODE_KEY = "resultCode";
    public static final String RESULT_DATA_KEY = "resultData";

    public static final String TIME_STAMP_KEY = "timeStamp";

    public static final String ERROR_CODE_MINUS_2 = "-2";
    public static final String ERROR_CODE_MINUS_3 = "-3";
    public static final String ERROR_CODE_MINUS_4 = "-4";
    public static final String ERROR_CODE_MINUS_5 = "-5";

    /**
     * openContainer compares against this to choose startActivity over startActivityForResult.
     */
    public static final int NO_RESULT_CODE = -1;

    public static final String UNKNOWN_PAGE_NAME = "Unknown Page";

    public static final String EMPTY_STRING = "";
}
