/*
 * Builds a Retrofit client for two scan endpoints, image saving and config lookup, and returns
 * their results as RxJava Observables. A ClientBuilder collects a primary URL, a secondary URL and
 * a flag that chooses between them, and the constructor copies these values once. init then picks
 * the base URL from the flag. It builds Retrofit with a Gson converter, a call factory tied to the
 * Context, an interceptor and the RxJava adapter, and creates the ScanService proxy from it. Call
 * the service methods only after init and before release, because release drops the service.
 */
package com.meituan.android.edfu.cvlog.netservice;

import android.content.Context;

import com.meituan.android.edfu.cvlog.netservice.bean.ConfigResult;
import com.meituan.android.edfu.cvlog.netservice.bean.ImageResult;
import com.meituan.android.edfu.cvlog.netservice.bean.ImageSaveRequest;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.Retrofit;
import com.sankuai.meituan.retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import com.sankuai.meituan.retrofit2.converter.gson.GsonConverterFactory;
import com.squareup.okhttp.u;

public class CvlogApiClient {
    public static ChangeQuickRedirect changeQuickRedirect;

    private u httpClient;
    private Retrofit retrofit;
    private ScanService scanService;

    private Context context;
    private String primaryUrl;
    private String secondaryUrl;
    private String baseUrl;
    private boolean useSecondaryUrl;

    /**
     * Only the builder's values are kept, because the primaryUrl default is overwritten a few
     * lines down. A builder whose URL was never set therefore leaves primaryUrl null. baseUrl
     * keeps its default until init chooses one.
     */
    public CvlogApiClient(ClientBuilder builder) {
        // When PatchProxy reports a replacement for this method, the call is dispatched to it and
        // the body is skipped. The same guard opens most methods in these files.
        if (PatchProxy.isSupport(new Object[]{builder}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{builder}, this, changeQuickRedirect, false, "");
            return;
        }
        baseUrl = "https://service.example/";
        primaryUrl = "https://service.example/";
        useSecondaryUrl = false;
        primaryUrl = ClientBuilder.getPrimaryUrl(builder);
        secondaryUrl = ClientBuilder.getSecondaryUrl(builder);
        useSecondaryUrl = ClientBuilder.isUseSecondaryUrl(builder);
    }

    /**
     * This takes effect only on the next init, because the base URL is fixed when Retrofit is
     * built.
     */
    public void setPrimaryUrl(String url) {
        primaryUrl = url;
    }

    /**
     * Like setPrimaryUrl, this is read only by init, and only when the builder set
     * useSecondaryUrl.
     */
    public void setSecondaryUrl(String url) {
        secondaryUrl = url;
    }

    public void init(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "");
            return;
        }
        this.context = context;
        // The URL is chosen here rather than in the constructor, so setters called before init
        // still count. For example, with useSecondaryUrl true, a later setSecondaryUrl value is
        // the one used.
        baseUrl = useSecondaryUrl ? secondaryUrl : primaryUrl;
        retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .callFactory(CallFactoryProvider.getCallFactory(context))
                .addInterceptor(new CvlogInterceptor())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();

        scanService = retrofit.create(ScanService.class);
    }

    /**
     * After this, saveImage and getConfig throw NullPointerException on the null service until
     * init runs again.
     */
    public void release() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "");
            return;
        }
        scanService = null;
        retrofit = null;
        httpClient = null;
        context = null;
    }

    /**
     * Retrofit's RxJava adapter returns a cold Observable, so the request is sent only when the
     * caller subscribes. On the way back it passes through two more operators, each given a value
     * from rx.schedulers.
     */
    public rx.Observable<ImageResult> saveImage(ImageSaveRequest req) {
        return PatchProxy.isSupport(new Object[]{req}, this, changeQuickRedirect, false, "", 4611686018427387904L) ? (rx.Observable) PatchProxy.accessDispatch(new Object[]{req}, this, changeQuickRedirect, false, "") : scanService.saveImage(req).d(rx.schedulers.c_2.d()).a(rx.schedulers.c_2.d());
    }

    /**
     * Same flow as saveImage, with scanId and tableId passed unchanged to the service method.
     */
    public rx.Observable<ConfigResult> getConfig(String scanId, String tableId) {
        return PatchProxy.isSupport(new Object[]{scanId, tableId}, this, changeQuickRedirect, false, "", 4611686018427387904L) ? (rx.Observable) PatchProxy.accessDispatch(new Object[]{scanId, tableId}, this, changeQuickRedirect, false, "") : scanService.getConfig(scanId, tableId).d(rx.schedulers.c_2.d()).a(rx.schedulers.c_2.d());
    }

    /**
     * The static getters let CvlogApiClient's constructor read the private fields, and the setters
     * return this so calls can be chained.
     */
    public static class ClientBuilder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private String primaryUrl;
        private String secondaryUrl;
        private boolean useSecondaryUrl;

        public ClientBuilder() {
        }

        public static String getPrimaryUrl(ClientBuilder builder) {
            return builder.primaryUrl;
        }

        public static String getSecondaryUrl(ClientBuilder builder) {
            return builder.secondaryUrl;
        }

        public static boolean isUseSecondaryUrl(ClientBuilder builder) {
            return builder.useSecondaryUrl;
        }

        public ClientBuilder setUseSecondaryUrl(boolean useSecondaryUrl) {
            this.useSecondaryUrl = useSecondaryUrl;
            return this;
        }

        public ClientBuilder setSecondaryUrl(String secondaryUrl) {
            this.secondaryUrl = secondaryUrl;
            return this;
        }

        public ClientBuilder setPrimaryUrl(String primaryUrl) {
            this.primaryUrl = primaryUrl;
            return this;
        }

        /**
         * Each call makes a new client from the builder's current values, and changing the builder
         * later does not affect clients already built.
         */
        public CvlogApiClient build() {
            return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L) ? (CvlogApiClient) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "") : new CvlogApiClient(this);
        }
    }
}
