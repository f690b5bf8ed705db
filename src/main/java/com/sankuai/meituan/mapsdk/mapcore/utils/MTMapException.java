/*
 * Turns one message string into an error code and an error text for map SDK failures. The
 * constructor replaces a null message with an empty string and passes it to parseErrorMsg. That
 * method accepts a "code:text" form and sends any other shape to checkCode, which maps the known
 * message constants to their codes. The getters and toString expose the two results.
 */
package com.sankuai.meituan.mapsdk.mapcore.utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 地图SDK异常, 包含错误码和错误信息.
 */
public class MTMapException extends Exception {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 未知错误, 单独原始错误信息
     */
    public static final int ERROR_CODE_UNKNOWN = -1;
    /**
     * 网络错误
     */
    public static final int ERROR_CODE_NETWORK = -2;
    /**
     * json解析错误
     */
    public static final int ERROR_CODE_JSON = -3;
    /**
     * sdk底图类型切换错误
     */
    public static final int ERROR_CODE_SDK_TYPE_ERROR = -4;

    /**
     * checkCode compares the whole message against these exact strings, so editing one changes
     * which incoming messages get a specific code.
     */
    public static final String ERROR_MSG_NETWORK = "网络异常";
    public static final String ERROR_MSG_JSON = "json解析异常";
    public static final String ERROR_MSG_UNKNOWN = "其他错误";
    public static final String ERROR_MSG_SDK_TYPE_ERROR = "SDK底图切换异常";

    /**
     * Set only through parseErrorMsg or checkCode during construction.
     */
    private String errorMsg;

    private int errorCode;

    /**
     * 构造函数, 构造一个指定错误消息的{@code MTMapException}.
     *
     * @param message 错误消息.
     */
    public MTMapException(String message) {
        if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, false, "d6c51b8e64e309c6f5444ae952c7c6ca", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, false, "d6c51b8e64e309c6f5444ae952c7c6ca");
            return;
        }
        if (message == null) {
            message = "";
        }
        parseErrorMsg(message);
    }

    private void checkCode(String message) {
        if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, false, "92695bffe677a0ec2cada7bab16c6922", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, false, "92695bffe677a0ec2cada7bab16c6922");
            return;
        }
        switch (message) {
            case ERROR_MSG_JSON:
                this.errorCode = ERROR_CODE_JSON;
                this.errorMsg = ERROR_MSG_JSON;
                break;
            case ERROR_MSG_NETWORK:
                this.errorCode = ERROR_CODE_NETWORK;
                this.errorMsg = ERROR_MSG_NETWORK;
                break;
            case ERROR_MSG_SDK_TYPE_ERROR:
                this.errorCode = ERROR_CODE_SDK_TYPE_ERROR;
                this.errorMsg = ERROR_MSG_SDK_TYPE_ERROR;
                break;
            // Unrecognised text, including the empty string that stands in for a null message, is
            // kept unchanged with code -1.
            default:
                this.errorCode = ERROR_CODE_UNKNOWN;
                this.errorMsg = message;
                break;
        }
    }

    private void parseErrorMsg(String message) {
        if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, false, "c2510cfecb8e2468cac1606fc334521a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, false, "c2510cfecb8e2468cac1606fc334521a");
            return;
        }
        // Only a message with exactly one colon yields two parts: "1001:timeout" gives code 1001
        // and text "timeout". "a:b:c" yields three parts, and "5:" yields one because split drops
        // trailing empty strings, so both go to checkCode and keep the whole message.
        String[] errorMsgArr = message.split(":");
        if (errorMsgArr != null && errorMsgArr.length == 2) {
            try {
                // A non-numeric prefix such as "net:down" falls back to code -1 but still keeps
                // "down" as the text.
                this.errorCode = Integer.parseInt(errorMsgArr[0]);
            } catch (NumberFormatException e) {
                this.errorCode = -1;
            }
            this.errorMsg = errorMsgArr[1];
        } else {
            checkCode(message);
        }
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public int getErrorCode() {
        return errorCode;
    }

    @Override
    public String toString() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1d61ec2126dea947d2ecef96d4a430b1", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1d61ec2126dea947d2ecef96d4a430b1");
        }
        return "MTMapException{" +
                "errorMsg='" + errorMsg + '\'' +
                ", errorCode=" + errorCode +
                '}';
    }
}
