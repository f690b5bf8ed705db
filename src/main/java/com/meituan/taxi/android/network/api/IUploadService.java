/*
 * Posts contacts as one form string, so the caller must serialize them into a single value first.
 */
package com.meituan.taxi.android.network.api;

import com.sankuai.meituan.retrofit2.http.Field;
import com.sankuai.meituan.retrofit2.http.FormUrlEncoded;
import com.sankuai.meituan.retrofit2.http.POST;

import rx.Observable;

public interface IUploadService {
    @FormUrlEncoded
    @POST("v1/upload/contact")
    Observable<Object> uploadContact(@Field("contacts") String contacts);
}
