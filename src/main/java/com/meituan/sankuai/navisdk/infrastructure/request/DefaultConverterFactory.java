/*
 * Retrofit converter factory that returns a new DefaultResponseBodyConverter for every response
 * type. Each body is therefore read as raw bytes into a NaviRouteResponse.
 */
package com.meituan.sankuai.navisdk.infrastructure.request;

import com.sankuai.meituan.retrofit2.Converter;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.Retrofit;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

public class DefaultConverterFactory extends Converter.Factory {
    public static DefaultConverterFactory create() {
        return new DefaultConverterFactory();
    }

    /**
     * The declared type and annotations are ignored.
     */
    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        return new DefaultResponseBodyConverter<>();
    }
}
