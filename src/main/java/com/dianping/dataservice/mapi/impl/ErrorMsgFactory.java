package com.dianping.dataservice.mapi.impl;

import com.dianping.model.SimpleMsg;

/**
 * Makes the message shown for a request whose result could not be used.
 */
public class ErrorMsgFactory {

    public static SimpleMsg create(int statusCode, Exception e) {
        return new SimpleMsg("error", e == null ? "error" : String.valueOf(e.getMessage()), statusCode);
    }
}
