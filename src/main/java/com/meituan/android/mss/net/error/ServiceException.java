/*
 * Describes a failure reported by the storage server: a status code plus either a caller-supplied
 * error code or fields taken from an XML error body. The byte constructor runs parseErrorXml,
 * which fills an Error model and copies its Code into errorCode. getErrorMessage and getErrorInfo
 * fall back to getErrorCode, which returns "unknown" when no code was found.
 */
package com.meituan.android.mss.net.error;

import android.text.TextUtils;

import com.meituan.android.mss.model.Error;
import com.meituan.android.mss.utils.MssLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class ServiceException {
    public static ChangeQuickRedirect changeQuickRedirect;
    private int statusCode;
    private String errorCode;
    private Error error;

    public ServiceException(int statusCode, String error) {
        if (PatchProxy.isSupport(new Object[]{statusCode, error}, this, changeQuickRedirect, false, "15c3c7d8a8d72ddf1f299801c8bf645b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{statusCode, error}, this, changeQuickRedirect, false, "15c3c7d8a8d72ddf1f299801c8bf645b");
            return;
        }
        // Stores a new Error without filling any of its fields, so getError is non-null on this
        // path.
        this.statusCode = statusCode;
        this.error = new Error();
        this.errorCode = error;
    }

    public ServiceException(int statusCode, byte[] xml) {
        if (PatchProxy.isSupport(new Object[]{statusCode, xml}, this, changeQuickRedirect, false, "a02209c7ed17a1c386834450f32437e5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{statusCode, xml}, this, changeQuickRedirect, false, "a02209c7ed17a1c386834450f32437e5");
            return;
        }
        this.statusCode = statusCode;
        // Parsing fills error and errorCode. With an empty array nothing is parsed and error stays
        // null, so getErrorMessage returns "unknown".
        parseErrorXml(new ByteArrayInputStream(xml));
        MssLogger.logLegacy("ServiceException", "error info:" + new String(xml));
    }

    /**
     * @return 云存储平台返回的错误信息
     */
    public Error getError() {
        return error;
    }

    /**
     * @return 状态码
     */
    public int getStatusCode() {
        return statusCode;
    }

    /**
     * The message of the parsed error body, or the error code when the body carried none.
     */
    public String getErrorMessage() {
        return error != null && !TextUtils.isEmpty(error.message) ? error.message : getErrorCode();
    }

    public String getErrorInfo() {
        return getErrorMessage();
    }

    public String getErrorCode() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "314a587d98eb0d3b620d8f9f5c5609f4", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "314a587d98eb0d3b620d8f9f5c5609f4");
        }
        return TextUtils.isEmpty(errorCode) ? "unknown" : errorCode;
    }

    private void parseErrorXml(InputStream is) {
        if (PatchProxy.isSupport(new Object[]{is}, this, changeQuickRedirect, false, "5e2249d88f7c3c0776b5bec364305a67", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{is}, this, changeQuickRedirect, false, "5e2249d88f7c3c0776b5bec364305a67");
            return;
        }
        try {
            // For a ByteArrayInputStream, available() is the remaining byte count, so a
            // zero-length body skips parsing entirely.
            if (is != null && is.available() > 0) {
                XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                XmlPullParser xmlPullParser = factory.newPullParser();
                xmlPullParser.setInput(is, "utf-8");
                // Read before the first event, so the depth is 0. Every end tag is deeper than
                // that, so the loop runs until END_DOCUMENT.
                int outerDepth = xmlPullParser.getDepth();
                int type;
                String tagName;

                // Created only once input is present. A later parse error leaves it holding the
                // tags read so far.
                error = new Error();

                while ((type = xmlPullParser.next())
                        != XmlPullParser.END_DOCUMENT &&
                        (type != XmlPullParser.END_TAG ||
                                xmlPullParser.getDepth() > outerDepth)) {
                    // Start Tag
                    if (type == XmlPullParser.START_TAG) {
                        tagName = xmlPullParser.getName();
                        // Tag names must match exactly but may appear at any depth. A repeated tag
                        // overwrites the earlier value, and nextText moves the parser to that
                        // tag's end.
                        if ("Message".equals(tagName)) {
                            error.message = xmlPullParser.nextText();
                        } else if ("Code".equals(tagName)) {
                            error.code = xmlPullParser.nextText();
                            // Also stored in errorCode, which is what getErrorCode and
                            // ErrorWrapper's server message read.
                            errorCode = error.code;
                        } else if ("Resource".equals(tagName)) {
                            error.resource = xmlPullParser.nextText();
                        } else if ("RequestId".equals(tagName)) {
                            error.requestId = xmlPullParser.nextText();
                        } else if ("HostId".equals(tagName)) {
                            error.hostId = xmlPullParser.nextText();
                        }
                    }
                }

                MssLogger.logInfo("ServiceException","error info:" + error);
            }

        } catch (Exception e) {
            // Malformed XML is logged and swallowed, so the constructor goes on with whatever
            // error holds.
            MssLogger.logInfo("parseXML",e.toString());
            e.printStackTrace();
        } finally {
            // The stream is closed on every path, including after a parse failure.
            if (is != null) {
                // 关闭输入流
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
