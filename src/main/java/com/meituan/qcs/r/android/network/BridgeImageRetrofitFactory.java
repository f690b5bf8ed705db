/*
 * Supplies the Retrofit parts for image-upload requests. The base URL is the upload address of the
 * current EnvConfig environment. Calls go through the shared NV network service. Responses are
 * decoded by a Gson instance that reads ImageUploadServiceData with its own deserializer, and
 * results are adapted to RxJava on the io scheduler. Each override fills one hook of
 * BaseRetrofitFactory. The lazily built Gson is the only state kept between calls. Every method
 * first asks PatchProxy whether a redirect takes the call.
 */
package com.meituan.qcs.r.android.network;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.meituan.android.common.candy.MtRetrofitInterceptor;
import com.meituan.qcs.r.module.knb.EnvConfig;
import com.meituan.taxi.android.model.knb.ImageUploadServiceDataDeserializer;
import com.meituan.qcs.r.module.network.api.BaseRetrofitFactory;
import com.meituan.qcs.r.module.network.realcall.NetworkServiceProvider;
import com.meituan.qcs.r.module.toolkit.AppContext;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.android.knb.image.ImageUploadServiceData;
import com.sankuai.meituan.retrofit2.CallAdapter;
import com.sankuai.meituan.retrofit2.Converter;
import com.sankuai.meituan.retrofit2.Interceptor;
import com.sankuai.meituan.retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import com.sankuai.meituan.retrofit2.callfactory.nvnetwork.NVNetworkCallFactory;
import com.sankuai.meituan.retrofit2.converter.gson.GsonConverterFactory;
import com.sankuai.meituan.retrofit2.raw.RawCall;

import java.util.ArrayList;
import java.util.List;

import rx.schedulers.Schedulers;

public class BridgeImageRetrofitFactory extends BaseRetrofitFactory {
    /**
     * Shared by every PatchProxy guard in this class. PatchProxy uses it to decide whether a
     * method runs its own body or is dispatched elsewhere.
     */
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Null until initGson runs, then reused by every later getConverterFactory call.
     */
    private Gson gson;

    public BridgeImageRetrofitFactory(final Context context) {
        super(context);
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        // super(context) has already run by this point, because Java requires it first. If
        // PatchProxy takes the call, the constructor returns after dispatch; otherwise the body is
        // empty and all setup is in the superclass.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "abfe0492d891625f417773a6993755a7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "abfe0492d891625f417773a6993755a7");
            return;
        }
    }

    @Override
    @NonNull
    public String getBaseUrl() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "071b9764331659eed1e529f83ac54908", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "071b9764331659eed1e529f83ac54908");
        }
        // Looked up on every call rather than stored, so the URL is whatever EnvConfig reports at
        // that moment.
        return EnvConfig.getEnvironment().uploadUrl;
    }

    @Override
    @NonNull
    public Converter.Factory getConverterFactory() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "b5bb5cc0bc462b4191a3087f432468e4", 4611686018427387904L)) {
            return (Converter.Factory) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "b5bb5cc0bc462b4191a3087f432468e4");
        }
        // Must run before the next line: gson is null until initGson builds it.
        initGson();
        return GsonConverterFactory.create(gson);
    }

    private void initGson() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "1024b57592ce9c4016fe35d7c0f0b4ab", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "1024b57592ce9c4016fe35d7c0f0b4ab");
            return;
        }
        // The null check builds Gson once, so repeated converter requests share one instance.
        if (gson == null) {
            // NaN and Infinity are written instead of rejected, and HTML characters are left
            // unescaped. ImageUploadServiceData is read through its registered deserializer
            // instead of Gson's default mapping.
            gson = new GsonBuilder()
                    .serializeSpecialFloatingPointValues()
                    .disableHtmlEscaping()
                    .registerTypeAdapter(ImageUploadServiceData.class, new ImageUploadServiceDataDeserializer())
                    .create();
        }
    }

    @Override
    @NonNull
    public RawCall.Factory getCallFactory(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "9eb7c83a6ad39ff1186b402627fdca3a", 4611686018427387904L)) {
            return (RawCall.Factory) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "9eb7c83a6ad39ff1186b402627fdca3a");
        }
        // The call factory wraps the network service held by the NetworkServiceProvider singleton.
        return NVNetworkCallFactory.create(NetworkServiceProvider.getInstance().getNetworkService());
    }

    @Override
    @Nullable
    public List<Interceptor> getInterceptors() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "ec46548318d0d7d7300198a748ae02fc", 4611686018427387904L)) {
            return (List) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "ec46548318d0d7d7300198a748ae02fc");
        }
        // A new list on each call holding only MtRetrofitInterceptor, built from the application
        // context.
        final List<Interceptor> interceptors = new ArrayList<>();
        interceptors.add(new MtRetrofitInterceptor(AppContext.getContext()));
        return interceptors;
    }

    @Override
    @NonNull
    public CallAdapter.Factory getCallAdapterFactory() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "d985a76cdc0ec23af110b690648a9692", 4611686018427387904L)) {
            return (CallAdapter.Factory) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "d985a76cdc0ec23af110b690648a9692");
        }
        // Adapted calls subscribe on the io scheduler, keeping network work off the subscribing
        // thread.
        return RxJavaCallAdapterFactory.createWithScheduler(Schedulers.io());
    }
}
