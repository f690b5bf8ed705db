/*
 * Turns one long URL into a short URL by posting it to a fixed HTTP endpoint and reporting the
 * outcome through a Callback. The constructor stores the URL and callback. compute, run through
 * the base class's runTask, calls requestShortUrl, which builds the JSON body with makeOriginJson,
 * sends it, parses the reply with parseResponse and picks the entry whose originUrl matches. A
 * returned string reaches Callback.onSuccess, and any thrown exception reaches Callback.onError by
 * way of the base class's onPostExecute. The class extends AbstractAsyncTask as a raw type, so the
 * result travels as Object and is cast back to String in onSuccess.
 */
package com.sankuai.android.share.request;

import android.text.TextUtils;

import com.meituan.metrics.traffic.hurl.HurlConnectionWrapper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.share.bean.ShortUrlResponse;
import com.sankuai.meituan.oauth.StreamUtils;

import java.io.InputStream;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShortUrlAsyncTask extends AbstractAsyncTask {
    /**
     * Every PatchProxy check in this class uses this field, not the inherited changeQuickRedirect.
     */
    public static ChangeQuickRedirect changeQuickRedirect5;
    /**
     * Endpoint for every request, assigned once by the static initializer below.
     */
    private static String apiUrl;
    /**
     * Kept in a field so the finally block in requestShortUrl can disconnect it.
     */
    private HttpURLConnection connection;
    private Callback callback;
    private String originalUrl;
    private InputStream responseStream;

    public interface Callback {
        void onError(Exception exc);

        void onSuccess(String str);
    }

    static {
        // If a patch handles the static initializer, the assignment below is skipped.
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect5, true, "81795fbbeafcb0ff392e6d7fac488b99", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect5, true, "81795fbbeafcb0ff392e6d7fac488b99", new Class[0], Void.TYPE);
        } else {
            apiUrl = "https://api.shortlink.example/group/v1/shorturl";
        }
    }

    /**
     * str is the long URL to shorten. callback may be null, in which case the outcome goes only to
     * the base class's empty hooks.
     */
    public ShortUrlAsyncTask(String str, Callback callback) {
        if (PatchProxy.isSupport(new Object[]{str, callback}, this, changeQuickRedirect5, false, "cd940a18693f1a538c26bbab8297f6e4", 4611686018427387904L, new Class[]{String.class, Callback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{str, callback}, this, changeQuickRedirect5, false, "cd940a18693f1a538c26bbab8297f6e4", new Class[]{String.class, Callback.class}, Void.TYPE);
            return;
        }
        this.originalUrl = str;
        this.callback = callback;
    }

    @Override // com.sankuai.android.share.request.AbstractAsyncTask
    public final Object compute() throws Exception {
        return requestShortUrl();
    }

    @Override // com.sankuai.android.share.request.AbstractAsyncTask
    public final void onFailure(Exception exc) {
        if (PatchProxy.isSupport(new Object[]{exc}, this, changeQuickRedirect5, false, "bba421e0c2c51a40eb4658419c374236", 4611686018427387904L, new Class[]{Exception.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{exc}, this, changeQuickRedirect5, false, "bba421e0c2c51a40eb4658419c374236", new Class[]{Exception.class}, Void.TYPE);
            return;
        }
        super.onFailure(exc);
        if (this.callback != null) {
            this.callback.onError(exc);
        }
    }

    @Override // com.sankuai.android.share.request.AbstractAsyncTask
    public final void onSuccess(Object obj) {
        // The cast comes before the patch check so that the patch receives a String, matching the
        // parameter type it is dispatched with.
        String str = (String) obj;
        if (PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect5, false, "5b010b70311c24ddab843246cac24f31", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect5, false, "5b010b70311c24ddab843246cac24f31", new Class[]{String.class}, Void.TYPE);
            return;
        }
        super.onSuccess(str);
        if (this.callback != null) {
            this.callback.onSuccess(str);
        }
    }

    /**
     * Returns a non-empty short URL or throws; outside a patch it never returns null.
     */
    private String requestShortUrl() throws Exception {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect5, false, "2fc0153c87006d18c6f0d8a691ebdc02", 4611686018427387904L, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect5, false, "2fc0153c87006d18c6f0d8a691ebdc02", new Class[0], String.class);
        }
        try {
            this.connection = (HttpURLConnection) HurlConnectionWrapper.wrap(new URL(apiUrl).openConnection());
            // Sends a POST with a JSON body. setDoOutput must be true before getOutputStream is
            // called, or the connection refuses to write.
            this.connection.setRequestMethod("POST");
            this.connection.addRequestProperty("Content-Type", "application/json");
            this.connection.setDoOutput(true);
            this.connection.setDoInput(true);
            PrintWriter printWriter = new PrintWriter(this.connection.getOutputStream());
            printWriter.write(makeOriginJson(this.originalUrl));
            // flush pushes the buffered body out before getResponseCode sends the request and
            // waits for the reply.
            printWriter.flush();
            // Only status 200 counts. Any other code, including other 2xx codes, raises a
            // ShortUrlException whose message is the server's error body.
            if (200 != this.connection.getResponseCode()) {
                throw new ShortUrlException(StreamUtils.readString(this.connection.getErrorStream()));
            }
            this.responseStream = this.connection.getInputStream();
            ShortUrlResponse parseResponse = parseResponse(StreamUtils.readString(this.responseStream));
            this.responseStream.close();
            // A code of -1 in the JSON body is a server-side failure even under HTTP 200, and its
            // message becomes the exception text.
            if (parseResponse.code == -1) {
                throw new ShortUrlException(parseResponse.message);
            } else if (parseResponse.data == null) {
                throw new ShortUrlException("数据格式错误");
            } else {
                // Only the first entry whose originUrl equals the sent URL counts. If its shortUrl
                // is empty the method throws without checking later entries, and if nothing
                // matches, the throw after the loop fires. For data [{originUrl: A, shortUrl: S}],
                // originalUrl A returns S, while originalUrl B throws.
                for (ShortUrlResponse.UrlEntry urlEntry : parseResponse.data) {
                    if (TextUtils.equals(this.originalUrl, urlEntry.originUrl)) {
                        String str2 = urlEntry.shortUrl;
                        if (!TextUtils.isEmpty(str2)) {
                            return str2;
                        }
                        throw new ShortUrlException("转换失败");
                    }
                }
                throw new ShortUrlException("转换失败");
            }
        } catch (Exception e) {
            // Every exception reaches onFailure, including I/O, JSON or a null parse result, so
            // Callback.onError receives it.
            throw e;
        } finally {
            // Runs after success and failure alike, releasing the connection opened above.
            this.connection.disconnect();
        }
    }

    /**
     * Builds the body as a JSON object holding a single urls array with str, so abc gives
     * {"urls":["abc"]}. Null or empty input yields an empty body instead.
     */
    private String makeOriginJson(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect5, false, "f14d3fef3dd6ab7da8ad47f7e28d2d19", 4611686018427387904L, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect5, false, "f14d3fef3dd6ab7da8ad47f7e28d2d19", new Class[]{String.class}, String.class);
        }
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        HashMap hashMap = new HashMap();
        ArrayList arrayList = new ArrayList();
        arrayList.add(str);
        hashMap.put("urls", arrayList);
        return new JSONObject(hashMap).toString();
    }

    private ShortUrlResponse parseResponse(String str) throws JSONException {
        if (PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect5, false, "837724072fdea8e9a0265978e3aa77f4", 4611686018427387904L, new Class[]{String.class}, ShortUrlResponse.class)) {
            return (ShortUrlResponse) PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect5, false, "837724072fdea8e9a0265978e3aa77f4", new Class[]{String.class}, ShortUrlResponse.class);
        } else if (TextUtils.isEmpty(str)) {
            return null;
        } else {
            JSONObject jSONObject = new JSONObject(str);
            ShortUrlResponse shortUrlResponse = new ShortUrlResponse();
            // Each top-level key is read only when present, so a missing key leaves its
            // ShortUrlResponse field as that class initializes it.
            if (jSONObject.has("code")) {
                shortUrlResponse.code = jSONObject.getInt("code");
            }
            if (jSONObject.has("message")) {
                shortUrlResponse.message = jSONObject.getString("message");
            }
            if (jSONObject.has("data")) {
                // getJSONArray throws JSONException when data is not an array, and that exception
                // travels on to onFailure.
                JSONArray jSONArray = jSONObject.getJSONArray("data");
                ArrayList<ShortUrlResponse.UrlEntry> arrayList = new ArrayList<>();
                if (jSONArray != null) {
                    for (int i = 0; i < jSONArray.length(); i++) {
                        JSONObject jSONObject2 = jSONArray.getJSONObject(i);
                        ShortUrlResponse.UrlEntry urlEntry = new ShortUrlResponse.UrlEntry();
                        if (jSONObject2 != null) {
                            // getString throws when either key is missing, so one incomplete entry
                            // fails the whole parse rather than being skipped.
                            urlEntry.originUrl = jSONObject2.getString("originUrl");
                            urlEntry.shortUrl = jSONObject2.getString("shortUrl");
                            arrayList.add(urlEntry);
                        }
                    }
                }
                // data is set even for an empty array, so requestShortUrl then reaches its
                // no-match throw instead of the missing-data one.
                shortUrlResponse.data = arrayList;
            }
            return shortUrlResponse;
        }
    }
}
