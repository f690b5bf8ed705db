/*
 * Turns a JS bridge call's arguments into an HTTP request through SharkApi and answers the bridge
 * asynchronously. send reads url, method, contentType, withCredentials and data from the handler's
 * args, optionally attaches WebView cookies, and enqueues a GET or POST. ResponseCallback then
 * packs status, body text and headers into a JSON object for jsCallback and saves any Set-Cookie
 * values. Failures are reported through jsCallbackError with a negative status: -1 for input,
 * setup or transport errors, -500 for a null response or processing exception, and -501 for an
 * oversized body.
 */
package com.dianping.titans.shark;

import android.text.TextUtils;
import android.webkit.CookieManager;

import com.dianping.titans.js.jshandler.BaseJsHandler;
import com.dianping.titans.utils.CookieUtils;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.Callback;
import com.sankuai.meituan.retrofit2.Header;
import com.sankuai.meituan.retrofit2.Response;
import com.sankuai.meituan.retrofit2.ResponseBody;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpCookie;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class SharkRequest {

    private BaseJsHandler jsHandler;

    /**
     * Rejecting null here lets every later method use jsHandler without checks.
     */
    public SharkRequest(BaseJsHandler jsHandler) {
        if (jsHandler == null) {
            throw new NullPointerException("jsHandler cannot be null");
        }
        this.jsHandler = jsHandler;
    }

    public void send() {
        // Readiness is checked before the url, so a missing provider is reported even when the url
        // is also empty.
        if (!isReady()) {
            sendError(-1, "nv environment not prepare");
            return;
        }
        String url = jsHandler.jsBean().args.optString("url");
        String method = jsHandler.jsBean().args.optString("method", "get");
        String contentType = jsHandler.jsBean().args.optString("contentType", "text/plain");
        //TODO 暂时不支持，用来支持自定义超时时间
        int timeout = jsHandler.jsBean().args.optInt("timeout");
        boolean withCredentials = jsHandler.jsBean().args.optBoolean("withCredentials", false);
        //post 支持json与text,get 暂时不支持
        String data = jsHandler.jsBean().args.optString("data");
        if (TextUtils.isEmpty(url)) {
            sendError(-1, "url is empty");
            return;
        }
        // Only the request builder is created here; nothing is sent until enqueue, and the result
        // arrives later in ResponseCallback.
        SharkApi sharkApi = SharkClient.getInstance().getRetrofit().create(SharkApi.class);
        final ResponseCallback responseCallback = new ResponseCallback();
        // Stays empty when withCredentials is false, so no WebView cookies are attached.
        String cookie = "";
        if (withCredentials) {
            cookie = fetchCookies(url);
        }
        // Only the exact lowercase "post" selects POST; any other value, including "POST", goes
        // out as GET and the data is not sent.
        if (TextUtils.equals(method, "post")) {
            // A content type containing "json" in any case, such as "application/json;
            // charset=utf-8", makes data be parsed into a JSONObject; anything else, or an empty
            // type, sends data as a raw string.
            if (TextUtils.isEmpty(contentType) || !contentType.toLowerCase().contains("json")) {
                sharkApi.doPost(url, contentType, cookie, data).enqueue(responseCallback);
            } else {
                try {
                    sharkApi.doPost(url, contentType, cookie, new JSONObject(data)).enqueue(responseCallback);
                } catch (JSONException e) {
                    // Reached for unparseable data, including an empty string, and nothing is
                    // enqueued.
                    sendError(-1, "data is not valid json");
                }
            }
        } else {
            sharkApi.doGet(url, cookie).enqueue(responseCallback);
        }
    }

    private boolean isReady() {
        if (SharkManager.getProvider() == null || SharkManager.getProvider().getCallFactory() == null) {
            return false;
        }
        return true;
    }

    private void sendError(int status, String msg) {
        jsHandler.jsCallbackError(status, msg);
    }

    private String fetchCookies(String url) {
        return CookieManager.getInstance().getCookie(url);
    }

    /**
     * Reads in 512-byte chunks until read returns -1 and decodes with the platform default
     * charset; the stream is closed in every case, and an IO error yields an empty string.
     */
    private String readStream(InputStream in) {
        String resultStr = "";
        if (in != null) {
            byte[] buf = new byte[512];
            int count;
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            try {
                while ((count = in.read(buf)) != -1) {
                    byteArrayOutputStream.write(buf, 0, count);
                }
                resultStr = byteArrayOutputStream.toString();
            } catch (IOException e) {
                resultStr = "";
                //read error
            } finally {
                closeStream(in);
            }
        }
        return resultStr;
    }

    private void closeStream(InputStream in) {
        if (in != null) {
            try {
                in.close();
            } catch (IOException e) {
            }
        }
    }

    /**
     * If parsing throws, rawCookies stays null and is still passed to saveCookies.
     */
    private void parseCookies(String cookie) {
        if (TextUtils.isEmpty(cookie)) {
            return;
        }
        List<HttpCookie> rawCookies = null;
        try {
            rawCookies = HttpCookie.parse(cookie);
        } catch (Exception e) {
            // ignore
        }
        CookieUtils.saveCookies(rawCookies);
    }

    /**
     * JSONObject.put replaces existing keys, so when a header name repeats only its last value is
     * kept.
     */
    private JSONObject headersToJson(List<Header> headers){
        JSONObject jsonObject = new JSONObject();
        if (headers != null && headers.size() > 0) {
            for (Header header : headers) {
                try {
                    jsonObject.put(header.getName(), header.getValue());
                } catch (JSONException e) {
                }
            }
        }
        return jsonObject;
    }

    private class ResponseCallback implements Callback<ResponseBody> {

        @Override
        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
            if (response == null) {
                sendError(-500, "network error");
                return;
            }
            JSONObject result = new JSONObject();
            try {
                JSONObject res = new JSONObject();
                if (response.body() != null) {
                    // The limit is 1024 * 1024 = 1048576 bytes and only the declared length is
                    // compared; the read that follows is not itself capped.
                    if (response.body().contentLength() > 1024 * 1024) {//不超过1MB
                        closeStream(response.body().source());
                        sendError(-501, "response size over 1MB");
                        return;
                    }
                    res.put("responseText", readStream(response.body().source()));
                } else {
                    res.put("responseText", "");
                }
                res.put("status", response.code());
                res.put("statusText", "");
                res.put("responseHeader", headersToJson(response.headers()));
                result.put("res", res);
                // The JS callback fires before cookies are saved, so an exception while saving
                // leads to an error callback after the success callback.
                jsHandler.jsCallback(result);
                //parse headers' cookie
                if (response.headers() != null && response.headers().size() > 0) {
                    for (Header header : response.headers()) {
                        // The name is lowercased first, so "Set-Cookie" and "SET-COOKIE" both
                        // match; each matching header is parsed and saved separately.
                        if (TextUtils.equals("set-cookie", header.getName().toLowerCase())) {
                            parseCookies(header.getValue());
                        }
                    }
                }

            } catch (Exception e) {
                sendError(-500, e.getMessage());
            }
        }


        @Override
        public void onFailure(Call<ResponseBody> call, Throwable t) {
            // The throwable is discarded; every transport failure reaches JS as the same -1 status
            // and message.
            sendError(-1, "internal error");
        }
    }
}
