/*
 * Attaches a monitoring command derived from the URL to each nvnetwork request and replaces each
 * response's status code with the code field from its JSON body. intercept asks toCatCommand for
 * the command and rebuilds the request only when one is produced, then maps the response stream
 * through unwrapResponse. unwrapResponse first tries to gunzip the body and falls back to the raw
 * bytes when it isn't gzip. It then shifts codes of 600 or below up by 1000 before setting them as
 * the status.
 */
package com.meituan.taxi.android.network.interceptors;

import android.text.TextUtils;

import com.dianping.nvnetwork.Request;
import com.dianping.nvnetwork.RxInterceptor;
import com.dianping.nvnetwork.NetworkResponse;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.ByteArrayInputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.zip.GZIPInputStream;
import java.util.zip.ZipException;

import okio.Buffer;

import org.json.JSONObject;

import rx.Observable;
import rx.functions.Func1;

/**
 * Cat服务返回接口数据包装了一层code字段，需要做转化
 * Add 1000 to code if the code <= 600
 */
public class CatCodeInterceptor implements RxInterceptor {

    public static ChangeQuickRedirect patchRedirect;

    /**
     * Returns the original response when the body can't be read for any reason other than
     * ZipException. It also returns the original when the text isn't a JSON object; otherwise it
     * returns a rebuilt copy carrying the new status code.
     */
    private NetworkResponse unwrapResponse(NetworkResponse response) {
        if (PatchProxy.isSupport(new Object[]{response}, this, patchRedirect, false, "826b2487ad39bdd5c4720349e7d8ccce", 4611686018427387904L, new Class[]{NetworkResponse.class}, NetworkResponse.class)) {
            return (NetworkResponse) PatchProxy.accessDispatch(new Object[]{response}, this, patchRedirect, false, "826b2487ad39bdd5c4720349e7d8ccce", new Class[]{NetworkResponse.class}, NetworkResponse.class);
        }
        NetworkResponse result = response;
        String str = null;
        // 响应内容可能经过gzip压缩
        try {
            Buffer buffer = new Buffer();
            // The GZIPInputStream constructor throws ZipException when the bytes lack a gzip
            // header, which routes plain bodies to the fallback below.
            GZIPInputStream gzipStream = new GZIPInputStream(new ByteArrayInputStream(response.result()));
            try {
                buffer.readFrom(gzipStream);
            } finally {
                gzipStream.close();
            }
            // Both paths decode the bytes with the platform default charset.
            str = new String(buffer.readByteArray());
        } catch (ZipException e) {
            str = new String(response.result());
        } catch (Exception e2) {
            return response;
        }
        try {
            // optInt gives 0 when code is missing or non-numeric, so such bodies get status 1000.
            // Examples: 0 becomes 1000, 401 becomes 1401, 600 becomes 1600, and 601 stays 601.
            int optInt = new JSONObject(str).optInt("code");
            if (optInt <= 600) {
                optInt += 1000;
            }
            result = response.newBuilder().statusCode(optInt).build();
        } catch (Exception e3) {
        }
        return result;
    }

    /**
     * Builds 'taxi.' + host + path, dropping scheme, port, query and fragment: host h with path
     * /v1/order and query ?id=3 gives taxi.h/v1/order. Returns null for an unparsable string,
     * which intercept treats as no command.
     */
    private String toCatCommand(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, this, patchRedirect, false, "c638b4499f90b929749ad2afc1f35dd2", 4611686018427387904L, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{str}, this, patchRedirect, false, "c638b4499f90b929749ad2afc1f35dd2", new Class[]{String.class}, String.class);
        }
        try {
            URL url = new URL(str);
            return "taxi." + url.getHost() + url.getPath();
        } catch (MalformedURLException e) {
            return null;
        }
    }

    @Override
    public Observable<NetworkResponse> intercept(RxInterceptor.Chain chain) {
        if (PatchProxy.isSupport(new Object[]{chain}, this, patchRedirect, false, "620e8d91714620f65b39dae50eb46bc3", 4611686018427387904L, new Class[]{RxInterceptor.Chain.class}, Observable.class)) {
            return (Observable) PatchProxy.accessDispatch(new Object[]{chain}, this, patchRedirect, false, "620e8d91714620f65b39dae50eb46bc3", new Class[]{RxInterceptor.Chain.class}, Observable.class);
        }
        Request request = chain.request();
        // If PatchProxy supplies a replacement request it is used as is and no command is
        // attached.
        if (PatchProxy.isSupport(new Object[]{request}, this, patchRedirect, false, "1bbf5e7e80d7e9dff879e6034d285309", 4611686018427387904L, new Class[]{Request.class}, Request.class)) {
            request = (Request) PatchProxy.accessDispatch(new Object[]{request}, this, patchRedirect, false, "1bbf5e7e80d7e9dff879e6034d285309", new Class[]{Request.class}, Request.class);
        } else {
            String catCommand = toCatCommand(request.c());
            // A null or empty command leaves the request unchanged.
            if (!TextUtils.isEmpty(catCommand)) {
                Request.Builder builder = request.a();
                builder.catCommand(catCommand);
                request = builder.build();
            }
        }
        // Every emitted response is rewritten, whatever its original status, as long as its body
        // parses as JSON.
        return chain.proceed(request).map(new Func1<NetworkResponse, NetworkResponse>() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public final NetworkResponse call(NetworkResponse response) {
                if (PatchProxy.isSupport(new Object[]{response}, this, patchRedirect, false, "31256746dc28048efd2a153ea80b93d4", 4611686018427387904L, new Class[]{NetworkResponse.class}, NetworkResponse.class)) {
                    return (NetworkResponse) PatchProxy.accessDispatch(new Object[]{response}, this, patchRedirect, false, "31256746dc28048efd2a153ea80b93d4", new Class[]{NetworkResponse.class}, NetworkResponse.class);
                }
                return CatCodeInterceptor.this.unwrapResponse(response);
            }
        });
    }

    public CatCodeInterceptor() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "465fef36702728041250775fbbfc35ee", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "465fef36702728041250775fbbfc35ee", new Class[0], Void.TYPE);
        }
    }
}
