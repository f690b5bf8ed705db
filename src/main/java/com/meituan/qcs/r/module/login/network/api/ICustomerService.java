/*
 * Declares one Retrofit GET on the relative path common/customerServiceBeforeLogin, whose response
 * is delivered as a CustomerService through an rx Observable.
 */
package com.meituan.qcs.r.module.login.network.api;

import com.meituan.qcs.r.module.login.popup.CustomerService;
import com.sankuai.meituan.retrofit2.http.GET;

import rx.Observable;

/**
 * 获取登录前的 “在线客服” 链接。
 */

public interface ICustomerService {

    @GET("common/customerServiceBeforeLogin")
    Observable<CustomerService> getCustomerUrl();
}
