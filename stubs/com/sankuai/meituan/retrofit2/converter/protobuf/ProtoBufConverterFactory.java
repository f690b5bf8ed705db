package com.sankuai.meituan.retrofit2.converter.protobuf;

import com.google.protobuf.MessageLite;
import com.sankuai.meituan.retrofit2.Converter;
import com.sankuai.meituan.retrofit2.RequestBody;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.Retrofit;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.Type;

/**
 * Stand-in for the maker's Retrofit fork's protobuf converter: request messages are written as
 * their protobuf bytes, response bodies are parsed with the message class's parseFrom.
 */
public final class ProtoBufConverterFactory extends Converter.Factory {

    public static ProtoBufConverterFactory create() {
        return new ProtoBufConverterFactory();
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        if (!(type instanceof Class) || !MessageLite.class.isAssignableFrom((Class<?>) type)) {
            return null;
        }
        final Method parseFrom;
        try {
            parseFrom = ((Class<?>) type).getDeclaredMethod("parseFrom", InputStream.class);
        } catch (NoSuchMethodException e) {
            throw new IllegalArgumentException("No parseFrom(InputStream) on " + type, e);
        }
        return new Converter<ResponseBody, Object>() {
            @Override
            public Object convert(ResponseBody value) throws IOException {
                try {
                    return parseFrom.invoke(null, value.source());
                } catch (ReflectiveOperationException e) {
                    throw new IOException(e);
                } finally {
                    value.close();
                }
            }
        };
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
            Annotation[] methodAnnotations, Retrofit retrofit) {
        if (!(type instanceof Class) || !MessageLite.class.isAssignableFrom((Class<?>) type)) {
            return null;
        }
        return new Converter<MessageLite, RequestBody>() {
            @Override
            public RequestBody convert(final MessageLite value) {
                final byte[] bytes = value.toByteArray();
                return new RequestBody() {
                    @Override
                    public String contentType() {
                        return "application/x-protobuf";
                    }

                    @Override
                    public long contentLength() {
                        return bytes.length;
                    }

                    @Override
                    public void writeTo(OutputStream out) throws IOException {
                        out.write(bytes);
                    }
                };
            }
        };
    }
}
