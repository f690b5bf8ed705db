/*
 * Holds one lenient Gson instance shared across callers, and a parse helper that gives callers
 * either a non-null object or a JsonSyntaxException.
 */
package com.meituan.mmp.lib.utils;

import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

public class GsonUtils {
    public static final Gson gson;

    static {
        GsonBuilder gsonBuilder = new GsonBuilder().setLenient();
        gson = gsonBuilder.create();
    }

    /**
     * 将json字符串使用gson转为对象，拒绝null
     *
     * @param json    json字符串
     * @param typeOfT 转换类型
     * @param <T>     转换后的类型
     * @return 转换后的对象
     * @throws JsonSyntaxException json为null或转换失败
     */
    @NonNull
    public static <T> T fromJson(String json, Class<T> typeOfT) throws JsonSyntaxException {
        // Gson returns null for null or empty input, so this check is what enforces the non-null
        // result.
        T result = gson.fromJson(json, typeOfT);
        if (result == null) {
            throw new JsonSyntaxException("result should not be null");
        }
        return result;
    }
}
