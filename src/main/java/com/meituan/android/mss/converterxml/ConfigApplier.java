/*
 * Plugs XML conversion into retrofit: response bodies are read into the declared model class and
 * request bodies are written from it, both through one shared Simple Persister. Returning null
 * from either method tells retrofit to try its next factory.
 */
package com.meituan.android.mss.converterxml;

import com.sankuai.meituan.retrofit2.Converter;
import com.sankuai.meituan.retrofit2.RequestBody;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.Retrofit;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

/**
 * Converter factory for the storage service's XML bodies: request and response models are
 * written and read with the Simple framework. Responses without a body model (Void) get none.
 */
public final class ConfigApplier extends Converter.Factory {

    private final Serializer serializer;
    /**
     * Passed to every response converter; createConverterFactory always sets it to false.
     */
    private final boolean strict;

    private ConfigApplier(Serializer serializer, boolean strict) {
        this.serializer = serializer;
        this.strict = strict;
    }

    public static ConfigApplier createConverterFactory() {
        return new ConfigApplier(new Persister(), false);
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // Only raw classes are handled. A parameterized type such as a generic list, or Void for
        // calls without a body, falls through to other factories.
        if (!(type instanceof Class) || type == Void.class) {
            return null;
        }
        return new XmlResponseBodyConverter<>((Class<?>) type, serializer, strict);
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
            Annotation[] methodAnnotations, Retrofit retrofit) {
        if (!(type instanceof Class)) {
            return null;
        }
        return new XmlRequestBodyConverter(serializer);
    }
}
