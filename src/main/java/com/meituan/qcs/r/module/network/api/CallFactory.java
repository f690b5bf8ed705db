/*
 * Contract for supplying the RawCall.Factory that runs network requests.
 */
package com.meituan.qcs.r.module.network.api;

import com.sankuai.meituan.retrofit2.raw.RawCall;

public interface CallFactory {

    /**
     * @return 创建网络请求
     */
    RawCall.Factory createFactory();
}
