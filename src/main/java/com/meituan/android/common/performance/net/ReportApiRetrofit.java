/*
 * Builds one shared Retrofit client and hands out Retrofit Call objects for fetching configuration
 * and posting crash and performance reports. getInstance lazily creates the single instance. Its
 * constructor fixes the call factory, falling back to DefaultCallFactory, so a custom factory must
 * be set with setRawCallFactory before the first getInstance. Each request method creates a
 * service proxy from the stored Retrofit and returns an unexecuted Call. Every method first asks
 * PatchProxy whether a replacement is registered and, if so, returns the dispatched result instead
 * of running its body.
 */
package com.meituan.android.common.performance.net;

import com.meituan.android.common.performance.config.ConfigResult;
import com.meituan.android.common.performance.report.ReportModels;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.RequestBody;
import com.sankuai.meituan.retrofit2.Retrofit;
import com.sankuai.meituan.retrofit2.converter.gson.GsonConverterFactory;
import com.sankuai.meituan.retrofit2.http.Body;
import com.sankuai.meituan.retrofit2.http.QueryMap;
import com.sankuai.meituan.retrofit2.http.Url;
import com.sankuai.meituan.retrofit2.raw.RawCall;

import java.util.Map;

public class ReportApiRetrofit {


    /**
     * Passed to every PatchProxy check in this class; no code here assigns it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Volatile so the double-checked locking in getInstance hands other threads a fully
     * constructed object.
     */
    private static volatile ReportApiRetrofit instance = null;
    /**
     * Built once in the constructor; every request method creates its service proxy from it.
     */
    private Retrofit retrofit;

    /**
     * Read only by the constructor: null selects DefaultCallFactory, and changing it after the
     * instance exists does not affect that instance.
     */
    private static RawCall.Factory rawCallFactory;

    static {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "30f9e46484df9424708f34c1f403428f", 4611686018427387904L, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "30f9e46484df9424708f34c1f403428f", new Class[0], void.class);
        } else {
            rawCallFactory = null;
        }
    }

    /**
     * The unsynchronized check skips locking once the instance exists, and the second check inside
     * the lock stops two threads that both saw null from each building a client.
     */
    public static ReportApiRetrofit getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "4df050d86c74f379029fe5c6f66b2099", 4611686018427387904L, new Class[0], ReportApiRetrofit.class)) {
            return (ReportApiRetrofit) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "4df050d86c74f379029fe5c6f66b2099", new Class[0], ReportApiRetrofit.class);
        }
        if (instance == null) {
            synchronized (ReportApiRetrofit.class) {
                if (instance == null) {
                    instance = new ReportApiRetrofit();
                }
            }
        }
        return instance;
    }


    public ReportApiRetrofit() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f1183e6415f07eefebfd0cc533273ad0", 4611686018427387904L, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f1183e6415f07eefebfd0cc533273ad0", new Class[0], void.class);
            return;
        }
        Retrofit.Builder builder = new Retrofit.Builder();
        // The builder requires a base URL, but the report methods pass their address through @Url,
        // which overrides or resolves against it per request. Gson converts response bodies into
        // ConfigData or ReportResponse.
        retrofit = builder.baseUrl("http://report.example/")
                .callFactory(rawCallFactory != null ? rawCallFactory : DefaultCallFactory.get()).addConverterFactory(GsonConverterFactory.create()).build();

    }

    // The given factory is stored for use when the instance is built.
    public static void setRawCallFactory(RawCall.Factory factory){
        if (PatchProxy.isSupport(new Object[]{factory}, null, changeQuickRedirect, true, "f999f200f125da9f45bb97558a635b21", 4611686018427387904L, new Class[]{RawCall.Factory.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{factory}, null, changeQuickRedirect, true, "f999f200f125da9f45bb97558a635b21", new Class[]{RawCall.Factory.class}, void.class);
        } else {
            // Passing null here makes an instance constructed later use DefaultCallFactory.
            rawCallFactory = factory;
        }
    }


    /**
     * A new service proxy is created on each call, and the returned Call is not executed here, so
     * the caller must execute or enqueue it.
     */
    public Call<ConfigResult.ConfigData> getConfig(@QueryMap Map<String,String> query) {
        if (PatchProxy.isSupport(new Object[]{query}, this, changeQuickRedirect, false, "5738ac28673d6a1e7a5a770bf8eb5ec5", 4611686018427387904L, new Class[] { Map.class }, Call.class)) {
            return (Call) PatchProxy.accessDispatch(new Object[] { query }, this, changeQuickRedirect, false, "5738ac28673d6a1e7a5a770bf8eb5ec5", new Class[] { Map.class }, Call.class);
        }
        ConfigApiRetrofitService service = retrofit.create(ConfigApiRetrofitService.class);
        return service.getConfig(query);
    }

    /**
     * The service method declares a gzip Content-Encoding header but nothing here compresses the
     * body, so callers pass data already in that form.
     */
    public Call<ReportModels.ReportResponse> postCrashData(@Url String url, @Body RequestBody crashData) {
        if (PatchProxy.isSupport(new Object[]{url, crashData}, this, changeQuickRedirect, false, "1f73de87bfee9ae81348e56066eb0614", 4611686018427387904L, new Class[] { String.class, RequestBody.class }, Call.class)) {
            return (Call) PatchProxy.accessDispatch(new Object[] { url, crashData }, this, changeQuickRedirect, false, "1f73de87bfee9ae81348e56066eb0614", new Class[] { String.class, RequestBody.class }, Call.class);
        }
        ReportApiRetrofitService service = retrofit.create(ReportApiRetrofitService.class);
        return service.postCrashData(url, crashData);
    }

    /**
     * Same flow as postCrashData, through the service method that carries only the charset header.
     */
    public Call<ReportModels.ReportResponse> postPerfData(@Url String url, @Body RequestBody perfData) {
        if (PatchProxy.isSupport(new Object[]{url, perfData}, this, changeQuickRedirect, false, "213a38611d07cc260ca528b3cf845dfd", 4611686018427387904L, new Class[] { String.class, RequestBody.class }, Call.class)) {
            return (Call) PatchProxy.accessDispatch(new Object[] { url, perfData }, this, changeQuickRedirect, false, "213a38611d07cc260ca528b3cf845dfd", new Class[] { String.class, RequestBody.class }, Call.class);
        }
        ReportApiRetrofitService service = retrofit.create(ReportApiRetrofitService.class);
        return service.postPerfData(url, perfData);
    }
}
