/*
 * Provides the two Retrofit calls behind a screenshot upload: one fetches a token from the
 * navigation host, the other posts a picture file as a multipart form to the picture storage host.
 * Each host has its own lazily built Retrofit client and API proxy, both kept in volatile static
 * fields. Each API getter builds its client on demand through the matching Retrofit getter. The
 * public request methods only create Call objects, and the upload takes its token and expiry time
 * as arguments it does not fetch itself. Sending the calls, and supplying those values, is up to
 * the caller.
 */
package com.meituan.sankuai.navisdk.playback.upload.screenshot;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.sankuai.navisdk.playback.upload.LogInterceptor;
import com.meituan.sankuai.navisdk.utils.OkHttpClientUtils;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.MultipartBody;
import com.sankuai.meituan.retrofit2.RequestBody;
import com.sankuai.meituan.retrofit2.RequestBodyBuilder;
import com.sankuai.meituan.retrofit2.Retrofit;
import com.sankuai.meituan.retrofit2.callfactory.okhttp3.OkHttp3CallFactory;
import com.sankuai.meituan.retrofit2.converter.gson.GsonConverterFactory;

import java.io.File;

public class PicPostFactory {

    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "RetrofitFactory";
    /**
     * Picture uploads resolve against this base; token requests resolve against TOKEN_BASE_URL
     * instead.
     */
    private static final String PIC_BASE_URL = "https://pic-up.example/extrastorage/";
    private static final String TOKEN_BASE_URL = "https://navi.example/";

    public static String token = "";
    public static long tokenExpireTime = -1;

    /**
     * One client per host, each created while holding the PicPostFactory class lock and then kept
     * for the rest of the process.
     */
    private static volatile Retrofit tokenRetrofit, picRetrofit;
    private static volatile GetToken tokenGet;
    private static volatile IPicPost picPost;
    //Token获取retrofit
    private static Retrofit getTokenRetrofit() {
        Object[] objects = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = PicPostFactory.changeQuickRedirect;
        if (PatchProxy.isSupport(objects, null, changeQuickRedirect, true, "e2676cfa5933e8d11cd8c6e7c7cfc70e", 4611686018427387904L)) {
            return (Retrofit) PatchProxy.accessDispatch(objects, null, changeQuickRedirect, true, "e2676cfa5933e8d11cd8c6e7c7cfc70e");
        }
        if (tokenRetrofit == null) {
            synchronized (PicPostFactory.class) {
                tokenRetrofit = new Retrofit.Builder()
                        .baseUrl(TOKEN_BASE_URL)
                        .addConverterFactory(GsonConverterFactory.create())
                        .addInterceptor(new LogInterceptor("PIC_TOKEN_LogInterceptor", true))
                        .callFactory(OkHttp3CallFactory.create(OkHttpClientUtils.getClient()))
                        .build();
            }
        }
        return tokenRetrofit;
    }
    //图片上传retrofit
    private static Retrofit getPicRetrofit() {
        Object[] objects = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = PicPostFactory.changeQuickRedirect;
        if (PatchProxy.isSupport(objects, null, changeQuickRedirect, true, "3583e7093bfd81b0eefaca803106109c", 4611686018427387904L)) {
            return (Retrofit) PatchProxy.accessDispatch(objects, null, changeQuickRedirect, true, "3583e7093bfd81b0eefaca803106109c");
        }
        if (picRetrofit == null) {
            synchronized (PicPostFactory.class) {
                picRetrofit = new Retrofit.Builder()
                        .baseUrl(PIC_BASE_URL)
                        .addConverterFactory(GsonConverterFactory.create())
                        .addInterceptor(new LogInterceptor("UPLOAD_PIC_LogInterceptor", false))
                        .callFactory(OkHttp3CallFactory.create(OkHttpClientUtils.getClient()))
                        .build();
            }
        }
        return picRetrofit;
    }
    //获取token接口
    private static GetToken getTokenApi() {
        Object[] objects = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = PicPostFactory.changeQuickRedirect;
        if (PatchProxy.isSupport(objects, null, changeQuickRedirect, true, "5f4e850418daeb0fb0e8dce9ad49d165", 4611686018427387904L)) {
            return (GetToken) PatchProxy.accessDispatch(objects, null, changeQuickRedirect, true, "5f4e850418daeb0fb0e8dce9ad49d165");
        }
        // Double-checked locking on the GetToken class object; the proxy comes from
        // getTokenRetrofit, which builds the token client first if it is still missing.
        if (tokenGet == null) {
            synchronized (GetToken.class) {
                if (tokenGet == null) {
                    tokenGet = getTokenRetrofit().create(GetToken.class);
                }
            }
        }
        return tokenGet;
    }
    //图片上传接口
    private static IPicPost getPicApi() {
        Object[] objects = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = PicPostFactory.changeQuickRedirect;
        if (PatchProxy.isSupport(objects, null, changeQuickRedirect, true, "864901c2ae36ea6764af90c2173ab76c", 4611686018427387904L)) {
            return (IPicPost) PatchProxy.accessDispatch(objects, null, changeQuickRedirect, true, "864901c2ae36ea6764af90c2173ab76c");
        }
        // Same pattern as getTokenApi, but for the picture host, with the lock held on
        // IPicPost.class.
        if (picPost == null) {
            synchronized (IPicPost.class) {
                if (picPost == null) {
                    picPost = getPicRetrofit().create(IPicPost.class);
                }
            }
        }
        return picPost;
    }

    public static Call<TokenItem> requestToken() {
        Object[] objects = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = PicPostFactory.changeQuickRedirect;
        if (PatchProxy.isSupport(objects, null, changeQuickRedirect, true, "3bf09b262db5d9cfe10ab11629ba2716", 4611686018427387904L)) {
            return (Call<TokenItem>) PatchProxy.accessDispatch(objects, null, changeQuickRedirect, true, "3bf09b262db5d9cfe10ab11629ba2716");
        }
        // Asks for the token with a fixed "navitool" argument and returns an unsent Call.
        return getTokenApi().getToken("navitool");
    }

    public static boolean isSuccess = false;

    public static Call<PicItem> requestPicPost(String token, long expireTime, File recordPic) {
        Object[] objects = new Object[3];
        objects[0] = token;
        objects[1] = Long.valueOf(expireTime);
        objects[2] = recordPic;
        ChangeQuickRedirect changeQuickRedirect = PicPostFactory.changeQuickRedirect;
        if (PatchProxy.isSupport(objects, null, changeQuickRedirect, true, "9c508c6790e81888c0e56118e97a6269", 4611686018427387904L)) {
            return (Call<PicItem>) PatchProxy.accessDispatch(objects, null, changeQuickRedirect, true, "9c508c6790e81888c0e56118e97a6269");
        }
        // Wraps recordPic as a form part named "file" that carries the file's own name. recordPic
        // must be non-null, because its name is read here.
        RequestBody build = RequestBodyBuilder.build(recordPic, "multipart/form-data;charset=UTF-8");
        MultipartBody.Part partFile = MultipartBody.Part.createFormData("file", recordPic.getName(), build);
        Call<PicItem> call = getPicApi().getPicUrl(token, expireTime, partFile);
        // Passes token and expireTime through unchanged; the upload happens only when the caller
        // executes the returned Call.
        return getPicApi().getPicUrl(token, expireTime, partFile);
    }
}
