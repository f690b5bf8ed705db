/*
 * Binds the dispatch request, then sends it through the base class's GET or POST choice by method.
 */
package com.meituan.qcs.r.plugins.dispatch.request;

import android.support.annotation.NonNull;

import com.meituan.qcs.r.plugins.dispatch.request.bean.DispatchRequest;

public class DefaultRequest extends AbstractRequest{

    @Override
    public void prepare(@NonNull DispatchRequest params) {
        bindParams(params);
        send(request(method, url, this.params));
    }
}
