/*
 * Serializes a value to JSON with the given Gson TypeAdapter and wraps the UTF-8 bytes as a
 * request body with a JSON media type.
 */
package com.meituan.uploadfile.s3;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonWriter;
import com.sankuai.meituan.retrofit2.Converter;
import com.sankuai.meituan.retrofit2.RequestBody;
import com.sankuai.meituan.retrofit2.RequestBodyBuilder;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;

import okio.Buffer;

/**
 * Convert a POJO instance to request body.
 */
public class GsonRequestBodyConverter<T> implements Converter<T, RequestBody> {
    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private static final String MEDIA_TYPE = "application/json; charset=UTF-8";
    /**
     * Used only to create the JsonWriter, so the Gson instance's writer settings apply to the
     * output.
     */
    private Gson gson;
    private TypeAdapter<T> adapter;

    @Override
    public RequestBody convert(T value) throws IOException {
        return toRequestBody(value);
    }

    public GsonRequestBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    public RequestBody toRequestBody(T value) throws IOException {
        Buffer buffer = new Buffer();

        Writer writer = new OutputStreamWriter(buffer.outputStream(), UTF_8);
        JsonWriter jsonWriter = gson.newJsonWriter(writer);
        adapter.write(jsonWriter, value);
        // Closing flushes the OutputStreamWriter into the buffer; without it, part of the JSON
        // could stay unwritten when the bytes are read.
        jsonWriter.close();
        return RequestBodyBuilder.build(buffer.readByteString().toByteArray(), MEDIA_TYPE);
    }
}
