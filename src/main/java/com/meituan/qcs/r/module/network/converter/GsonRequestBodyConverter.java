/*
 * Turns an outgoing value into a JSON request body. The type's TypeAdapter writes through a Gson
 * JsonWriter into an in-memory okio Buffer, whose bytes are then wrapped with an application/json
 * UTF-8 media type.
 */
package com.meituan.qcs.r.module.network.converter;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonWriter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.Converter;
import com.sankuai.meituan.retrofit2.RequestBody;
import com.sankuai.meituan.retrofit2.RequestBodyBuilder;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;

import okio.Buffer;

public class GsonRequestBodyConverter<T> implements Converter {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Declares UTF-8 to match the UTF8 charset the writer encodes with; changing one without the
     * other would mislabel the body.
     */
    private static final String JSON_MEDIA_TYPE = "application/json; charset=UTF-8";
    private static final Charset UTF8 = Charset.forName("UTF-8");
    private TypeAdapter<T> adapter;
    private Gson gson;

    @Override // com.sankuai.meituan.retrofit2.Converter
    public Object convert(Object obj) throws IOException {
        // Unchecked cast: the erased cast checks nothing, so the value goes straight to the
        // adapter.
        return serialize((T) obj);
    }

    public GsonRequestBodyConverter(Gson gson2, TypeAdapter<T> typeAdapter) {
        Object[] objArr = {gson2, typeAdapter};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c5ff4b64e85e9fe73c984cdc374e1679", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c5ff4b64e85e9fe73c984cdc374e1679");
            return;
        }
        this.gson = gson2;
        this.adapter = typeAdapter;
    }

    public RequestBody serialize(T t) throws IOException {
        Object[] objArr = {t};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "36f1d7ea6b921fe109372966e407a34b", 4611686018427387904L)) {
            return (RequestBody) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "36f1d7ea6b921fe109372966e407a34b");
        }
        Buffer buffer = new Buffer();
        // newJsonWriter applies the Gson's own settings, such as null serialization and HTML
        // escaping, to this writer.
        JsonWriter newJsonWriter = this.gson.newJsonWriter(new OutputStreamWriter(buffer.outputStream(), UTF8));
        this.adapter.write(newJsonWriter, t);
        // Closing flushes the OutputStreamWriter's pending encoded characters into the buffer;
        // reading the bytes before this could lose the tail of the JSON.
        newJsonWriter.close();
        return RequestBodyBuilder.build(buffer.readByteString().toByteArray(), JSON_MEDIA_TYPE);
    }
}
