/*
 * Retrofit response converter that reads the whole body into a byte array and wraps it in a new
 * NaviRouteResponse. It then closes the streams and the body, whether the read succeeded or not.
 */
package com.meituan.sankuai.navisdk.infrastructure.request;

import com.meituan.sankuai.navisdk.tbt.model.response.NaviRouteResponse;
import com.sankuai.meituan.retrofit2.Converter;
import com.sankuai.meituan.retrofit2.ResponseBody;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class DefaultResponseBodyConverter<T> implements Converter<ResponseBody, T> {

    @Override
    public T convert(ResponseBody value) throws IOException {

        InputStream inputStream = value.source();
        int len;
        int readBuffLen = 256;
        byte[] bufer = new byte[readBuffLen];
        ByteArrayOutputStream bufferBaos = new ByteArrayOutputStream();

        try {

            // Reads in 256-byte chunks until read returns -1 at end of stream. An empty body gives
            // a zero-length array.
            while ((len = inputStream.read(bufer, 0, readBuffLen)) > 0) {
                bufferBaos.write(bufer, 0, len);
            }

            byte[] trackData = bufferBaos.toByteArray();

            NaviRouteResponse naviRouteResponse = new NaviRouteResponse();
            naviRouteResponse.data = trackData;

            // The cast is unchecked. A declared T that NaviRouteResponse cannot be assigned to
            // fails only where the caller uses the value.
            return (T) naviRouteResponse;
        } finally {
            // Errors while closing the streams are ignored, and value.close still runs after them.
            try {
                inputStream.close();
                bufferBaos.close();
            } catch (Throwable ignored) {
            }
            value.close();
        }
    }
}
