/*
 * Represents a navigation error as an integer code plus an optional message, and can serialise
 * itself to a Gson JsonObject. Most code constants fall in the 10000s, with a separate group from
 * 11000 to 11002 and a few in the 11100s. Both constructors go through the patch hook first; when
 * it handles the call, the fields keep their defaults, code 0 and message null.
 */
package com.meituan.sankuai.navisdk.api.inside.model;

import android.support.annotation.Keep;

import com.google.gson.JsonObject;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Keep
public class NaviError {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Values are neither contiguous nor declared in numeric order; for example,
     * ERROR_ROUTE_YAW_REJECT is 10111 while its neighbours are in the 10100s. Compare against the
     * named constants rather than inferring meaning from numeric ranges.
     */
    public static final int ERROR_ROUTE_UNDEFINE = 10000;
    public static final int ERROR_ROUTE_PLAN = 10001;
    public static final int ERROR_ROUTE_START_END_DISTANCE_SHORT = 10003;
    public static final int ERROR_ROUTE_START_END_DISTANCE_TOO_LONG = 10004;
    public static final int ERROR_ROUTE_START_POINT_FAIL = 10005;
    public static final int ERROR_ROUTE_WAY_POINT_FAIL = 10006;
    public static final int ERROR_ROUTE_END_POINT_FAIL = 10007;
    public static final int ERROR_ROUTE_DATA_PARSER = 10008;
    public static final int ERROR_ROUTE_YAW_REJECT = 10111;
    public static final int ERROR_ROUTE_START_POINT_NOT_CHINA = 10102;
    public static final int ERROR_ROUTE_END_POINT_NOT_CHINA = 10103;
    public static final int ERROR_ROUTE_WAY_POINT_NOT_CHINA = 10104;
    public static final int ERROR_ROUTE_ETA_TRAFFIC_ERROR = 10105;
    public static final int ERROR_ROUTE_SPAREPATH_NODATA = 10106;

    public static final int ERROR_ROUTE_PARAMETER = 10101;
    public static final int ERROR_ROUTE_NETWORK = 10100;

    public static final int ERROR_ROUTE_ROUTE_ENGINE_NOT_INIT = 10200;
    public static final int ERROR_ROUTE_BUF_FORMAT_ERROR = 10201;
    public static final int ERROR_ROUTE_NETWORK_TIMEOUT = 10202;
    public static final int ERROR_ROUTE_USER_ABORT = 10203;


    public static final int ERROR_ROUTE_MULTI_PATH_MAIN_ID_EMPTY = 10204;
    public static final int ERROR_ROUTE_DATA_STRUCTURE_INVALID = 10206;

    public static final int ERROR_ROUTE_HIGHT_PRIORITY_TASK_ABORT_LOWER = 10205;
    public static final int ERROR_ROUTE_NAVI_PATH_IS_NULL = 11103;

    public static final int ERROR_ROUTE_RESPONSE_DATA  = 11102;
    public static final int ERROR_ROUTE_NAVI_PATH_LIST_IS_NULL = 11104;

    public static final int ERROR_R_LINK_UNDEFINE = 11000;
    public static final int ERROR_R_LINK_PARAMETER = 11001;
    public static final int ERROR_R_LINK_NETWORK = 11002;

    /**
     * Public and mutable; nothing in the class validates it against the constants above, so any
     * int can be carried.
     */
    @NotNull
    public int errorCode;
    @Nullable
    public String message;

    public NaviError(int errorCode, String message) {
        if (PatchProxy.isSupport(new Object[]{errorCode, message}, this, changeQuickRedirect, false, "2f053f45079f40c15b5c783a6bb2d935", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{errorCode, message}, this, changeQuickRedirect, false, "2f053f45079f40c15b5c783a6bb2d935");
            return;
        }
        this.errorCode = errorCode;
        this.message = message;
    }

    /**
     * Single-argument form for errors without text; the message is set to null explicitly.
     */
    public NaviError(int errorCode) {
        if (PatchProxy.isSupport(new Object[]{errorCode}, this, changeQuickRedirect, false, "78401fe7137000a66b74dafd52dd79af", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{errorCode}, this, changeQuickRedirect, false, "78401fe7137000a66b74dafd52dd79af");
            return;
        }
        this.errorCode = errorCode;
        this.message = null;
    }

    public JsonObject toJson() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0cb56c7cf7197828aaaf5f629a7db46f", 4611686018427387904L)) {
            return (JsonObject) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0cb56c7cf7197828aaaf5f629a7db46f");
        }
        // Builds a fresh object on each call with the keys errorCode and message. Gson's
        // addProperty stores a null message as JSON null, so the key is still present. For
        // example, new NaviError(ERROR_ROUTE_NETWORK).toJson() gives errorCode 10100 and a null
        // message.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("errorCode", errorCode);
        jsonObject.addProperty("message", message);
        return jsonObject;
    }

}
