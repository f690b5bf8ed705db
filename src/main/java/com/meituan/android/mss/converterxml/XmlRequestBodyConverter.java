/*
 * Turns an object into an XML request body for the retrofit converter chain. convert casts its
 * argument and calls toRequestBody. The injected Simple XML serializer writes the object as UTF-8
 * text into an in-memory okio buffer, and those bytes become a request body typed application/xml.
 * Serializer errors other than runtime and IO exceptions are wrapped in a RuntimeException.
 */
package com.meituan.android.mss.converterxml;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.Converter;
import com.sankuai.meituan.retrofit2.RequestBody;
import com.sankuai.meituan.retrofit2.RequestBodyBuilder;

import java.io.IOException;
import java.io.OutputStreamWriter;

import okio.Buffer;

import org.simpleframework.xml.Serializer;

public class XmlRequestBodyConverter<T> implements Converter {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public Object convert(Object value) throws IOException {
        // The cast to T is unchecked, and because of erasure it is not verified here.
        return toRequestBody((T) value);
    }

    private Serializer serializer;

    public XmlRequestBodyConverter(Serializer serializer) {
        if (PatchProxy.isSupport(new Object[]{serializer}, this, changeQuickRedirect, false, "bcc5354009cb39f6f72604f5fceb13d9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{serializer}, this, changeQuickRedirect, false, "bcc5354009cb39f6f72604f5fceb13d9");
            return;
        }
        this.serializer = serializer;
    }

    private static final String MEDIA_TYPE_JSON = "application/xml; charset=UTF-8";
    private static final String CHARSET = "UTF-8";

    public RequestBody toRequestBody(T value) throws IOException {

        // When a Robust patch is installed, the call goes to the patch and its result is returned
        // instead.
        if (PatchProxy.isSupport(new Object[]{value}, this, changeQuickRedirect, false, "ec7e2c9f98225a597a54c1c482e6056a", 4611686018427387904L)) {
            return (RequestBody) PatchProxy.accessDispatch(new Object[]{value}, this, changeQuickRedirect, false, "ec7e2c9f98225a597a54c1c482e6056a");
        }

        Buffer buffer = new Buffer();
        OutputStreamWriter writer = new OutputStreamWriter(
                buffer.outputStream(), CHARSET);

        try {
            serializer.write(value, writer);
            // OutputStreamWriter keeps encoded characters internally, so without this flush the
            // buffer could lack the end of the XML.
            writer.flush();
        } catch (RuntimeException e) {
            // Runtime and IO exceptions propagate unchanged.
            throw e;
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            // Other exceptions from the serializer are wrapped.
            throw new RuntimeException(e);
        } finally {
            try {
                // The close always runs. A close failure is only printed, so it never replaces an
                // exception thrown above.
                writer.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Reads the whole buffer, which leaves it empty.
        byte[] content = buffer.readByteString().toByteArray();
        return RequestBodyBuilder.build(content, MEDIA_TYPE_JSON);
    }
}
