package com.meituan.passport.pojo.request;

import com.meituan.passport.clickaction.ParamSupplier;

/**
 * A request with one parameter (the platform to unbind, the authorisation to bind), read when the
 * request is sent.
 */
public class SendCodeRequest<T> {
    public final ParamSupplier<T> param;

    public SendCodeRequest(ParamSupplier<T> param) {
        this.param = param;
    }
}
