/*
 * Retrofit declaration of the form-encoded POST that fetches edge feature data for a business
 * name, returning the parsed AlitaResponse as an rx Observable.
 */
package com.sankuai.waimai.alita.core.datadownload.net;

import com.sankuai.meituan.retrofit2.http.Field;
import com.sankuai.meituan.retrofit2.http.FieldMap;
import com.sankuai.meituan.retrofit2.http.FormUrlEncoded;
import com.sankuai.meituan.retrofit2.http.POST;
import com.sankuai.waimai.alita.core.base.net.AlitaResponse;

import java.util.Map;

import rx.Observable;

/**
 * api/edgedata/v1/feature/fetch
 */
public interface AlitaDataDownloadApi {
    /**
     * FormUrlEncoded is needed for the Field and FieldMap parameters; the map, such as one from
     * buildCommonParams, is sent beside alita_biz_name and alita_extra.
     */
    @FormUrlEncoded
    @POST("api/edgedata/v1/feature/fetch")
    Observable<AlitaResponse<AlitaDataDownloadData>> downloadFile(@Field("alita_biz_name") String bizName, @Field("alita_extra") String args,
                                                                         @FieldMap Map<String, String> commonParams);
}
