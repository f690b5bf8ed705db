/*
 * Adapts network callbacks to two abstract hooks. Responses with status 200, 204, 205 or 206 go to
 * onSuccess. Any other status has its error body copied into bytes and goes to onError as a
 * ServiceException. A transport failure goes to onError as a ClientException with code 0. In each
 * onError call exactly one argument is non-null, and both entry points are final, so subclasses
 * implement only the hooks.
 */
package com.meituan.android.mss.net;

import com.meituan.android.mss.net.error.ClientException;
import com.meituan.android.mss.net.error.ServiceException;
import com.meituan.android.mss.utils.FileUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.Callback;
import com.sankuai.meituan.retrofit2.Response;

import java.io.ByteArrayOutputStream;

public abstract  class MssCallback<T> implements Callback<T> {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * HTTP Status-Code 200: OK.
     */
    private static final int HTTP_OK = 200;
    /**
     * HTTP Status-Code 204: No Content.
     */
    private static final int HTTP_NO_CONTENT = 204;
    /**
     * HTTP Status-Code 205: Reset Content.
     */
    private static final int HTTP_RESET_CONTENT = 205;
    /**
     * HTTP Status-Code 206: Partial Content.
     */
    private static final int HTTP_PARTIAL_CONTENT = 206;

    @Override
    public final void onResponse(Call<T> call, Response<T> result) {
        if (PatchProxy.isSupport(new Object[]{call, result}, this, changeQuickRedirect, false, "4d3755cb8a20190e29ac11138ef61e0c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{call, result}, this, changeQuickRedirect, false, "4d3755cb8a20190e29ac11138ef61e0c");
            return;
        }
        // Other 2xx codes such as 201 or 202, and codes such as 304, take the error path.
        if(result.code() == HTTP_OK || result.code() == HTTP_NO_CONTENT
                || result.code() == HTTP_RESET_CONTENT || result.code() == HTTP_PARTIAL_CONTENT) {
            onSuccess(result);
        } else {
            // The whole error body is read into memory before the exception is built.
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            FileUtils.copyStream(result.errorBody().source(), bos);
            onError(null, new ServiceException(result.code(), bos.toByteArray()));
        }
    }

    @Override
    public final void onFailure(Call<T> call, Throwable t) {
        if (PatchProxy.isSupport(new Object[]{call, t}, this, changeQuickRedirect, false, "ef68533e07a4e19a9f9b6f00553403b9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{call, t}, this, changeQuickRedirect, false, "ef68533e07a4e19a9f9b6f00553403b9");
            return;
        }
        onError(new ClientException(0, t), null);
    }

    /**
     * Gets the same Response object; its body is not read here.
     */
    public abstract void onSuccess(Response<T> response);

    public abstract void onError(ClientException clientException, ServiceException serviceException);
}
