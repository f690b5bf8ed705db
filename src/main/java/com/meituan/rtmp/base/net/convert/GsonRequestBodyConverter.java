/*
 * Serializes a value to JSON with the Gson adapter into an in-memory buffer as UTF-8, then wraps
 * the bytes in a request body labelled application/json.
 */
package com.meituan.rtmp.base.net.convert;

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

public class GsonRequestBodyConverter<T> implements Converter<T, RequestBody> {
    private static final String MEDIA_TYPE = "application/json; charset=UTF-8";
    private static final Charset UTF8 = Charset.forName("UTF-8");

    private Gson gson;
    private TypeAdapter<T> adapter;

    public GsonRequestBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public RequestBody convert(T value) throws IOException {
        okio.Buffer buffer = new okio.Buffer();
        Writer writer = new OutputStreamWriter(buffer.outputStream(), UTF8);
        // Creating the writer through gson applies that Gson instance's output settings, such as
        // null and HTML handling.
        JsonWriter jsonWriter = gson.newJsonWriter(writer);
        adapter.write(jsonWriter, value);
        // Closing flushes the encoder into the buffer; reading the bytes before this could miss
        // buffered characters.
        jsonWriter.close();
        return RequestBodyBuilder.build(buffer.readByteString().toByteArray(), MEDIA_TYPE);
    }
}
