package com.meituan.passport.api;

import android.graphics.Bitmap;

import com.sankuai.meituan.retrofit2.http.GET;
import com.sankuai.meituan.retrofit2.http.Query;

import rx.Observable;

/**
 * The passport server's captcha images: the image of a captcha token, from the main service or
 * its backup.
 */
public interface CaptchaApi {

    @GET("passport/captcha")
    Observable<Bitmap> captcha(@Query("uuid") String token);

    @GET("passport/captcha/backup")
    Observable<Bitmap> captchaBackup(@Query("uuid") String token);
}
