/*
 * Rewrites the status code of each nvnetwork response to the code field in its JSON body. The
 * response bytes are gunzipped when they are gzip data and used as they are when they are not. The
 * text is then parsed as JSON, and its code becomes the response status. If decompression fails
 * for any reason other than non-gzip data, or parsing fails, the response passes through
 * untouched.
 */
package com.meituan.qcs.r.android.network.interceptors;

import com.dianping.nvnetwork.NetworkResponse;
import com.dianping.nvnetwork.RxInterceptor;
import com.meituan.qcs.carrier.CarrierLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.ByteArrayInputStream;
import java.nio.charset.Charset;
import java.util.zip.GZIPInputStream;
import java.util.zip.ZipException;

import okio.Buffer;

import org.json.JSONObject;

import rx.Observable;
import rx.functions.Func1;

public class CatCodeInterceptor implements RxInterceptor {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public Observable<NetworkResponse> intercept(RxInterceptor.Chain chain) {
        if (PatchProxy.isSupport(new Object[]{chain}, this, changeQuickRedirect, false, "6cfb0b3f76a314f1fa7cf36a7edd822f", 4611686018427387904L)) {
            return (Observable<NetworkResponse>) PatchProxy.accessDispatch(new Object[]{chain}, this, changeQuickRedirect, false, "6cfb0b3f76a314f1fa7cf36a7edd822f");
        }
        return chain.proceed(chain.request()).map(new Func1<NetworkResponse, NetworkResponse>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public NetworkResponse call(NetworkResponse response) {
                if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, "9f6e2b1660fffd631b22f042f80d02a4", 4611686018427387904L)) {
                    return (NetworkResponse) PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, "9f6e2b1660fffd631b22f042f80d02a4");
                }
                String resultStr = null;
                GZIPInputStream is = null;
                try {
                    Buffer buffer = new Buffer();
                    is = new GZIPInputStream(new ByteArrayInputStream(response.result()));
                    buffer.readFrom(is);
                    resultStr = new String(buffer.readByteArray(), Charset.defaultCharset());
                } catch (ZipException generalException) {
                    //response data was not zipped
                    resultStr = new String(response.result(), Charset.defaultCharset());
                } catch (Exception ex) {
                    //NO-OP if unzip failed, use original response
                    return response;
                } finally {
                    // Errors on close are only logged, so they never change the result.
                    if (is != null) {
                        try {
                            is.close();
                        } catch (Exception ioException) {
                            CarrierLogger.logEventDefault("CatCodeInterceptor", "close", "Close inputStream failed.");
                        }
                    }
                }

                try {
                    JSONObject json = new JSONObject(resultStr);
                    // optInt gives 0 when code is missing or not a number, so such bodies also end
                    // as 1000, while {"code":401} sets status 401.
                    int code = json.optInt("code");
                    // a zero business code is reported as 1000
                    code = (code == 0) ? (code + 1000) : code;
                    // Only the status code changes; newBuilder carries the rest of the response
                    // over.
                    return response.newBuilder().statusCode(code).build();
                } catch (Exception ex) {
                    return response;
                }
            }
        });
    }
}
