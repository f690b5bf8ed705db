/*
 * Builds POST calls that report task ids through one shared Retrofit client and service proxy,
 * both created on first use and cached in static fields. requestLoganPost packs date, taskId and
 * appId into a JSON object and returns a call that has not started, which the caller must enqueue
 * or execute. Requests and responses are logged in full through LogInterceptor.
 */
package com.meituan.sankuai.navisdk.playback.upload.logan;

import com.google.gson.JsonObject;
import com.meituan.sankuai.navisdk.playback.upload.LogInterceptor;
import com.meituan.sankuai.navisdk.playback.upload.ResponseItem;
import com.meituan.sankuai.navisdk.utils.OkHttpClientUtils;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.Retrofit;
import com.sankuai.meituan.retrofit2.callfactory.okhttp3.OkHttp3CallFactory;
import com.sankuai.meituan.retrofit2.converter.gson.GsonConverterFactory;

public class TaskIdPostFactory {
    private static String BASE_URL = "https://navi-host.example/";
    private static volatile ILoganPost iLoganPost;
    private static volatile Retrofit retrofit;

    /**
     * Configures base URL, Gson conversion, the body-logging interceptor and the shared OkHttp
     * client; getLoganPostApi builds the service proxy from this instance.
     */
    private static Retrofit getRetrofit() {
        if (retrofit == null) {
            synchronized (TaskIdPostFactory.class) {
                retrofit = new Retrofit.Builder()
                        .baseUrl(BASE_URL)
                        .addConverterFactory(GsonConverterFactory.create())
                        .addInterceptor(new LogInterceptor("LogInterceptor_LoganPost", true))
                        .callFactory(OkHttp3CallFactory.create(OkHttpClientUtils.getClient()))
                        .build();
            }
        }
        return retrofit;
    }

    private static ILoganPost getLoganPostApi() {
        if (iLoganPost == null) {
            synchronized (ILoganPost.class) {
                if (iLoganPost == null) {
                    iLoganPost = getRetrofit().create(ILoganPost.class);
                }
            }
        }
        return iLoganPost;
    }

    /**
     * Gson's addProperty stores a null argument as JSON null rather than omitting the key.
     */
    public static Call<ResponseItem> requestLoganPost(final String date, final String taskId, final String appId) {
        JsonObject jsonBody = new JsonObject();
        jsonBody.addProperty("taskId", taskId);
        jsonBody.addProperty("date", date);
        jsonBody.addProperty("appId", appId);
        return getLoganPostApi().loganPost(jsonBody);
    }


}
