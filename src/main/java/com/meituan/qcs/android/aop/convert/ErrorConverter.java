package com.meituan.qcs.android.aop.convert;

import com.google.gson.JsonObject;

/**
 * Strips the AOP fields from a response body so that the business parser sees its own format.
 */
public interface ErrorConverter {
    JsonObject trimAopData(JsonObject rootObj);
}
