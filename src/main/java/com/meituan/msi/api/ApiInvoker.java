/*
 * Invokes one API method reflectively on a target object, choosing the argument list from the
 * method's parameter types, and wraps a non-void return value as a positive ApiResponse. An
 * optional interceptor sees the request before the call and may transform the result after it, and
 * a target that is an ApiFilter may veto the call. The interceptor passed to invoke is remembered
 * so that a later onActivityResult can build its MsiContext with it. Permissions merge those from
 * the filter with those in the descriptor.
 */
package com.meituan.msi.api;

import android.content.Intent;

import com.meituan.msi.bean.ApiException;
import com.meituan.msi.bean.ContextParam;
import com.meituan.msi.bean.MsiContext;
import com.meituan.msi.bean.ResultWrapper;
import com.meituan.msi.interceptor.ApiInterceptor;
import com.meituan.msi.log.MsiLog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * ApiInvoker负责调用API：按ApiDescriptor描述的method参数类型组装参数，调用method并将结果包装为ApiResponse返回
 */
public class ApiInvoker {
    public static ChangeQuickRedirect patchRedirect;
    private Object target;
    private ApiDescriptor meta;

    /**
     * Set by each invoke and reused by onActivityResult; it is null until invoke has run.
     */
    private ApiInterceptor<?> currentInterceptor;

    public ApiInvoker(Object target, ApiDescriptor meta) {
        if (PatchProxy.isSupport(new Object[]{target, meta}, this, patchRedirect, false, "c77eb919859203ab4946bff0baad5f7d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{target, meta}, this, patchRedirect, false, "c77eb919859203ab4946bff0baad5f7d");
            return;
        }
        this.target = target;
        this.meta = meta;
    }

    public ApiResponse invoke(ApiInterceptor interceptor, final ApiRequest request, final ApiCallback callback) throws ApiException {
        if (PatchProxy.isSupport(new Object[]{interceptor, request, callback}, this, patchRedirect, false, "7be57eb030624a6ce130682e43cee5b6", 4611686018427387904L)) {
            return (ApiResponse) PatchProxy.accessDispatch(new Object[]{interceptor, request, callback}, this, patchRedirect, false, "7be57eb030624a6ce130682e43cee5b6");
        }
        currentInterceptor = interceptor;
        try {
            if (interceptor != null) {
                interceptor.beforeInvoke(request);
            }
            // shouldInvoke runs after beforeInvoke, so the interceptor sees the request even when
            // the filter rejects it.
            if (target instanceof ApiFilter && !((ApiFilter) target).shouldInvoke(new MsiContext(interceptor, request, callback))) {
                // 拦截的情况不会返回responseData，后续业务也无需继续处理，直接返回null
                return null;
            }

            Object responseData = null;
            Method method = meta.method;
            Class[] ps = method.getParameterTypes();
            // Argument shapes: no parameters; a single MsiContext or ContextParam parameter gets
            // the context; any other single parameter gets request.bodyData.param; two parameters
            // get the param and then the context. IMsiCustomApi targets receive the context
            // wrapped in a ContextParam.
            if (ps.length == 0) {
                responseData = method.invoke(target);
            } else if (ps.length == 1 && (ps[0] == MsiContext.class || ps[0] == ContextParam.class)) {
                MsiContext context = new MsiContext(interceptor, request, callback);
                if (target instanceof IMsiCustomApi) {
                    responseData = method.invoke(target, new ContextParam(context));
                } else {
                    responseData = method.invoke(target, context);
                }
            } else if (ps.length == 1) {
                responseData = method.invoke(target, request.bodyData.param);
            } else if (ps.length == 2) {
                MsiContext msiContext = new MsiContext(interceptor, request, callback);
                if (target instanceof IMsiCustomApi) {
                    responseData = method.invoke(target, request.bodyData.param, new ContextParam(msiContext));
                } else {
                    responseData = method.invoke(target, request.bodyData.param, msiContext);
                }
            } else {
                // Three or more parameters are rejected with a 400 ApiException, which the catch
                // below rethrows unchanged.
                throw new ApiException(400, "api \u53c2\u6570\u5b9a\u4e49\u4e0d\u5408\u6cd5");
            }

            // A void method, or a PreloadCallback that already reports completion, produces no
            // response here, and the method falls through to the final return null.
            if (method.getReturnType() != void.class && !(callback instanceof PreloadCallback && ((PreloadCallback) callback).isCompleted())) {
                // 同步返回的结果也回传给预加载回调
                Map innerData = null;
                // A ResultWrapper is unwrapped: its data becomes the response payload, and its
                // innerData is attached to the response separately.
                if (responseData instanceof ResultWrapper) {
                    innerData = ((ResultWrapper) responseData).innerData;
                    responseData = ((ResultWrapper) responseData).data;
                }

                // afterInvoke receives the unwrapped data, so an interceptor never sees the
                // ResultWrapper itself.
                ApiResponse response = ApiResponse.positiveResponse(request, interceptor != null ? interceptor.afterInvoke(request, responseData) : responseData, ApiResponse.InvokeType.returnValue);
                response.setInnerData(innerData);
                if (callback instanceof PreloadCallback) {
                    PreloadCallback preLoadCallback = (PreloadCallback) callback;
                    preLoadCallback.onResult(response.toJson());
                }
                MsiLog.log(response);
                return response;
            }
        } catch (Exception e) {
            // An ApiException passes through as is; a reflective call failure is unwrapped to the
            // exception the API method threw, and its localized message becomes the new
            // ApiException message; any other exception keeps its own message.
            if (e instanceof ApiException) {
                throw (ApiException) e;
            } else if (e instanceof InvocationTargetException) {
                ((InvocationTargetException) e).getTargetException().printStackTrace();
                throw new ApiException(((InvocationTargetException) e).getTargetException().getLocalizedMessage());
            } else {
                throw new ApiException(e.getMessage());
            }
        }
        return null;
    }

    public Set<String> getPermissions(ApiRequest<?> request) {
        if (PatchProxy.isSupport(new Object[]{request}, this, patchRedirect, false, "33fcc5bc81c5655ed7d52340931409b4", 4611686018427387904L)) {
            return (Set<String>) PatchProxy.accessDispatch(new Object[]{request}, this, patchRedirect, false, "33fcc5bc81c5655ed7d52340931409b4");
        }
        Set<String> resultPermissions = new HashSet<>();

        // Example: the filter returns {a, b} and the descriptor lists {b, c}, giving {a, b, c}
        // once the HashSet merges the duplicate. A null array from the filter, or null descriptor
        // permissions, adds nothing.
        if (target instanceof ApiFilter) {
            String[] permissions = ((ApiFilter) target).getPermissions(request.getName());

            if (permissions != null) {
                resultPermissions.addAll(Arrays.asList(permissions));
            }
        }

        if (meta != null && meta.permissions != null) {
            resultPermissions.addAll(meta.permissions);
        }

        return resultPermissions;
    }

    public void onActivityResult(int requestCode, Intent data, ApiRequest<?> request) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), data, request}, this, patchRedirect, false, "d7875513e0df655748fe3d20dabdd6c7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), data, request}, this, patchRedirect, false, "d7875513e0df655748fe3d20dabdd6c7");
            return;
        }
        // Only targets implementing ActivityResultHandler are told; the context uses the
        // interceptor from the most recent invoke and the request's own callback.
        if (target instanceof ActivityResultHandler) {
            ((ActivityResultHandler) target).onActivityResult(requestCode, data, new MsiContext(currentInterceptor, request, request.callback));
        }
    }

    public IMsiApi getApi() {
        // The cast throws ClassCastException if the target does not implement IMsiApi.
        return (IMsiApi) target;
    }

    public float getRatio() {
        // Without a descriptor the ratio defaults to 1.
        if (meta == null) {
            return 1f;
        } else {
            return meta.ratio;
        }
    }
}
