/*
 * Wraps a Retrofit-generated CardVerifyService for the two image endpoints. The Builder collects a
 * production URL, a test URL and a flag, and the constructor copies them. init(Context) picks the
 * base URL, builds Retrofit with Gson conversion, the shared call factory, a RequestInterceptor
 * and RxJava adapters, and then creates the service proxy. init must run before verifyImage or
 * scanImage, because both dereference the service that init creates and release clears. Both
 * request methods subscribe on the IO scheduler and deliver results on the Android main thread.
 */
package com.meituan.android.edfu.cardscanner.netservice;

import android.content.Context;

import com.meituan.android.edfu.cardscanner.netservice.entity.BaseResult;
import com.meituan.android.edfu.cardscanner.netservice.entity.ImageVerifyRequest;
import com.sankuai.meituan.retrofit2.Response;
import com.sankuai.meituan.retrofit2.Retrofit;
import com.sankuai.meituan.retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import com.sankuai.meituan.retrofit2.converter.gson.GsonConverterFactory;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 请求接口客户端的抽象,主要实现retrofit的初始化和请求接口
 */

public class CardVerifyClient {

  private Retrofit retrofit;
  /**
   * The constructor does not touch this default, and init overwrites it before it is used.
   */
  private String baseUrl = "http://scanner-test.example/";

  // 线上的域名
  private String prodUrl = "https://scanner.example";

  private String testUrl;

  private boolean useTestUrl = false;

  private CardVerifyService verifyService;

  private Context context;

  /**
   * Takes effect only if called before init, because init reads the URL once when it builds
   * Retrofit.
   */
  public void setProdUrl(String prodUrl) {
    this.prodUrl = prodUrl;
  }

  public void setTestUrl(String testUrl) {
    this.testUrl = testUrl;
  }

  /**
   * Replaces the field defaults with the builder's values, so a builder that never set a
   * production URL leaves prodUrl null.
   */
  public CardVerifyClient(Builder builder) {
    this.prodUrl = Builder.getProdUrl(builder);
    this.testUrl = Builder.getTestUrl(builder);
    this.useTestUrl = Builder.isUseTestUrl(builder);
  }

  public void init(Context context) {
    this.context = context;
    // 按配置选择测试域名或线上域名
    baseUrl = useTestUrl ? testUrl : prodUrl;
    retrofit = new Retrofit.Builder()
            .baseUrl(baseUrl)
            .addConverterFactory(GsonConverterFactory.create())
            .callFactory(CallFactoryProvider.getCallFactory(context))
            .addInterceptor(new RequestInterceptor())
            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
            .build();
    // verifyImage and scanImage delegate to this proxy, so they need init to have run first.
    verifyService = retrofit.create(CardVerifyService.class);
  }

  /**
   * Drops the references, including the Context, and init must be called again before any further
   * request.
   */
  public void release() {
    verifyService = null;
    retrofit = null;
    context = null;
  }

  /**
   * 对图片检测
   */
  public rx.Observable<Response<BaseResult<Object>>> verifyImage(ImageVerifyRequest imageVerifyRequest) {
    return verifyService.verifyImage(imageVerifyRequest)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread());
  }

  /**
   * 对图片扫描
   */
  public rx.Observable<Response<BaseResult<Object>>> scanImage(ImageVerifyRequest imageVerifyRequest) {
    // Latitude and longitude are always sent as 0.
    return verifyService.scanImage(imageVerifyRequest, 0, 0)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread());
  }

  public static class Builder {
    private String prodUrl;

    private String testUrl;

    private boolean useTestUrl;

    /**
     * The outer constructor reads the builder's settings through these static accessors.
     */
    public static String getProdUrl(Builder builder) {
      return builder.prodUrl;
    }

    public static String getTestUrl(Builder builder) {
      return builder.testUrl;
    }

    public static boolean isUseTestUrl(Builder builder) {
      return builder.useTestUrl;
    }

    public Builder setUseTestUrl(boolean useTestUrl) {
      this.useTestUrl = useTestUrl;
      return this;
    }

    public Builder setTestUrl(String testUrl) {
      this.testUrl = testUrl;
      return this;
    }

    public Builder setProdUrl(String prodUrl) {
      this.prodUrl = prodUrl;
      return this;
    }

    /**
     * Returns a client that is not yet initialized, and init(Context) must still be called on it.
     */
    public CardVerifyClient build() {
      return new CardVerifyClient(this);
    }
  }
}
