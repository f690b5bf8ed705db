package com.meituan.passport.pojo.request;

import com.meituan.passport.clickaction.ParamSupplier;

/**
 * A request whose one parameter is a model (for example the third-party authorisation of an OAuth
 * login), read when the request is sent.
 */
public class ModelRequest<T> {
    public final ParamSupplier<T> param;

    public ModelRequest(ParamSupplier<T> param) {
        this.param = param;
    }
}
