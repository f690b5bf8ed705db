/*
 * Unchecked exception for the map SDK that carries an integer error code alongside its message,
 * which callers read back through getErrorCode.
 */
package com.sankuai.meituan.mapsdk.core.exception;

public class MTMapException extends RuntimeException {

    /**
     * 网路错误Code
     */
    public static final int ERROR_CODE_NETWORK = -3;

    /**
     * 其他错误Code
     */
    public static final int OTHER_ERROR_CODE = -1;

    /**
     * json解析异常Code
     */
    public static final int JSON_ERROR_CODE = -2;

    /**
     * These message strings are not bound to any code here; a caller pairs one with a code through
     * the two-argument constructor.
     */
    public static final String ERROR_MSG_JSON = "json解析异常";

    public static final String MAP_INITIALIZATION_ERROR = "地图初始化异常";

    public static final String NETWORK_ERROR = "网路异常";

    public static final String MAP_KEY_ERROR = "地图 key 设置异常";

    public static final String ERROR_CREATE_LAYER = "Map 图层创建失败";

    private int errorCode;

    public MTMapException(int errorCode, String detailMessage) {
        super(detailMessage);
        this.errorCode = errorCode;
    }

    /**
     * Without an explicit code, getErrorCode reports OTHER_ERROR_CODE, which is -1.
     */
    public MTMapException(String detailMessage) {
        super(detailMessage);
        this.errorCode = OTHER_ERROR_CODE;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
