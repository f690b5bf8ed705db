package com.sankuai.xm.integration.knb.handler;

import com.dianping.titans.js.JsHandlerFactory;

/**
 * Signs a user in to the IM server by uid and the token of the user's passport sign-in
 * ("passport"); answered as a sign-in by uid is.
 */
public class LoginByPassportJsHandler extends LoginByUidJsHandler {

    public static void registerJsHandler() {
        JsHandlerFactory.registerJsHandler("dxsdk.loginPassport", null, LoginByPassportJsHandler.class);
    }

    @Override
    protected String tokenKey() {
        return "passport";
    }
}
