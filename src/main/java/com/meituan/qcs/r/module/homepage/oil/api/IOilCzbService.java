package com.meituan.qcs.r.module.homepage.oil.api;

import com.sankuai.meituan.retrofit2.http.GET;

import rx.Observable;

/**
 * The oil (czb) page's address: the server answers with the URL of the page to open, or an empty
 * one when there is none (the screen then shows its own content).
 */
public interface IOilCzbService {
    @GET("v1/oil/czb/path")
    Observable<String> getOilPath();
}
