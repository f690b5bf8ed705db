/*
 * Lazily builds and caches one Retrofit client and one IPostRecordTask proxy for sending playback
 * records, then hands out calls through them. requestPostRecordTask goes through getPostRecordApi,
 * which in turn needs getRetrofit, so the first request creates the client and later requests
 * reuse it. Both caches are volatile fields filled with double-checked locking, so concurrent
 * first callers end up sharing one instance. Each of the three methods first asks the Robust
 * PatchProxy whether a patch replaces it; if one does, the patch's result is returned and the body
 * is skipped.
 */
package com.meituan.sankuai.navisdk.playback.upload.record;

import com.google.gson.JsonObject;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.sankuai.navisdk.infrastructure.request.ReportInterceptor;
import com.meituan.sankuai.navisdk.playback.upload.LogInterceptor;
import com.meituan.sankuai.navisdk.utils.OkHttpClientUtils;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.Retrofit;
import com.sankuai.meituan.retrofit2.callfactory.okhttp3.OkHttp3CallFactory;
import com.sankuai.meituan.retrofit2.converter.gson.GsonConverterFactory;

public class RecordTaskFactory {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Volatile so that the unlocked null check in getPostRecordApi never sees a partly built
     * proxy.
     */
    private static volatile IPostRecordTask recordPost;
    public volatile static Retrofit retrofit;

    public static Retrofit getRetrofit() {
        Object[] objects = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = RecordTaskFactory.changeQuickRedirect;
        if (PatchProxy.isSupport(objects, null, changeQuickRedirect, true, "ad879dd966c0bc8b4b70b60ca960f6d4", 4611686018427387904L)) {
            return (Retrofit)PatchProxy.accessDispatch(objects, null, changeQuickRedirect, true, "ad879dd966c0bc8b4b70b60ca960f6d4");
        }
        // The second null check inside the lock stops two threads that both saw null from building
        // two clients. Interceptors are added in order: the logging one first, then the report
        // one.
        if (retrofit == null) {
            synchronized (RecordTaskFactory.class) {
                if (retrofit == null) {
                    retrofit = new Retrofit.Builder()
                            .baseUrl("https://navi.example/")
                            .addConverterFactory(GsonConverterFactory.create())
                            .addInterceptor(new LogInterceptor("playback_s3", true))
                            .addInterceptor(new ReportInterceptor())
                            .callFactory(OkHttp3CallFactory.create(OkHttpClientUtils.getClient()))
                            .build();
                }
            }
        }
        return retrofit;
    }

    private static IPostRecordTask getPostRecordApi() {
        Object[] objects = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = RecordTaskFactory.changeQuickRedirect;
        if (PatchProxy.isSupport(objects, null, changeQuickRedirect, true, "068129ea165afb26a5cabc470b394213", 4611686018427387904L)) {
            return (IPostRecordTask) PatchProxy.accessDispatch(objects, null, changeQuickRedirect, true, "068129ea165afb26a5cabc470b394213");
        }
        // Uses the same double-checked pattern as getRetrofit, but locks on the interface class
        // object. If no client exists yet, getRetrofit builds it inside this lock.
        if (recordPost == null) {
            synchronized (IPostRecordTask.class) {
                if (recordPost == null) {
                    recordPost = getRetrofit().create(IPostRecordTask.class);
                }
            }
        }
        return recordPost;
    }

    /**
     * The returned Call has not been sent yet; the caller must execute or enqueue it before
     * taskBody goes out.
     */
    public static Call<RecordResponse> requestPostRecordTask(JsonObject taskBody) {
        Object[] objects = new Object[1];
        objects[0] = taskBody;
        ChangeQuickRedirect changeQuickRedirect = RecordTaskFactory.changeQuickRedirect;
        if (PatchProxy.isSupport(objects, null, changeQuickRedirect, true, "c4d5b30ea5f535644c5944b2fccca1e4", 4611686018427387904L)) {
            return (Call<RecordResponse>) PatchProxy.accessDispatch(objects, null, changeQuickRedirect, true, "c4d5b30ea5f535644c5944b2fccca1e4");
        }
        return getPostRecordApi().postRecordTask(taskBody);
    }
}
