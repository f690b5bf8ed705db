/*
 * Sets up Retrofit for calls created by XChannelCallFactory from the given Context. Bodies are
 * encoded and decoded as protocol buffers. Requests carry a WsInterceptor and then a
 * MetricsInterceptor, and results are adapted to RxJava on the io scheduler. The base URL is a
 * fixed constant rather than a value read from configuration. Every other method first lets
 * PatchProxy supply the result.
 */
package com.meituan.qcs.r.android.network;

import android.content.Context;
import android.support.annotation.NonNull;

import com.meituan.metricx.qcs.MetricsInterceptor;
import com.meituan.qcs.r.android.network.interceptors.WsInterceptor;
import com.meituan.qcs.r.module.network.api.BaseRetrofitFactory;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.CallAdapter;
import com.sankuai.meituan.retrofit2.Converter;
import com.sankuai.meituan.retrofit2.Interceptor;
import com.sankuai.meituan.retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import com.sankuai.meituan.retrofit2.callfactory.xchannel.XChannelCallFactory;
import com.sankuai.meituan.retrofit2.converter.protobuf.ProtoBufConverterFactory;
import com.sankuai.meituan.retrofit2.raw.RawCall;

import java.util.ArrayList;
import java.util.List;

import rx.schedulers.Schedulers;

public class QcsWsRetrofitFactory extends BaseRetrofitFactory {
    public static ChangeQuickRedirect patchRedirect;

    public QcsWsRetrofitFactory(final Context context) {
        super(context);
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "832da481ff02c4ecdff45797ff4f274d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "832da481ff02c4ecdff45797ff4f274d");
            return;
        }
    }

    @Override
    public String getBaseUrl() {
        // Unlike the other overrides, this one has no PatchProxy guard, so it always returns this
        // constant.
        return "https://api.example";
    }

    @Override
    public Converter.Factory getConverterFactory() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "06f175fec4534c1365297af7a4ed41fb", 4611686018427387904L)) {
            return (Converter.Factory) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "06f175fec4534c1365297af7a4ed41fb");
        }

        // Service methods built on this factory exchange protobuf messages, not JSON.
        return ProtoBufConverterFactory.create();
    }

    @Override
    @NonNull
    public RawCall.Factory getCallFactory(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "52e2f6374aea6d0a8cbac7708ceca7a5", 4611686018427387904L)) {
            return (RawCall.Factory) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "52e2f6374aea6d0a8cbac7708ceca7a5");
        }
        // Unlike BridgeImageRetrofitFactory, the Context passed in is what builds the call factory
        // here.
        return XChannelCallFactory.create(context);
    }

    @Override
    public List<Interceptor> getInterceptors() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "7d1d2d15d6cd8d3c365e874262905a78", 4611686018427387904L)) {
            return (List) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "7d1d2d15d6cd8d3c365e874262905a78");
        }
        // Built fresh on each call instead of extending a parent list; WsInterceptor is placed
        // before MetricsInterceptor.
        final List<Interceptor> interceptors = new ArrayList<>();
        interceptors.add(new WsInterceptor());
        interceptors.add(new MetricsInterceptor());
        return interceptors;
    }

    @Override
    @NonNull
    public CallAdapter.Factory getCallAdapterFactory() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "ad39648d1b55fff09795646631b65798", 4611686018427387904L)) {
            return (CallAdapter.Factory) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "ad39648d1b55fff09795646631b65798");
        }

        // As in BridgeImageRetrofitFactory, adapted calls subscribe on the io scheduler.
        return RxJavaCallAdapterFactory.createWithScheduler(Schedulers.io());
    }
}
