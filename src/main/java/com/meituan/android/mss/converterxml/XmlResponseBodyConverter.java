/*
 * Parses an XML response body into an instance of the configured class. convert casts its argument
 * to ResponseBody and calls fromResponseBody. There the Simple XML serializer reads the body
 * source into the target type, using the strict flag given at construction. The source is closed
 * afterwards.
 */
package com.meituan.android.mss.converterxml;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.Converter;
import com.sankuai.meituan.retrofit2.ResponseBody;

import java.io.IOException;

import org.simpleframework.xml.Serializer;

public final class XmlResponseBodyConverter<T> implements Converter {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public Object convert(Object value) throws IOException {
        return fromResponseBody((ResponseBody) value);
    }

    private Class<T> type;
    private Serializer serializer;
    private boolean strict;

    public XmlResponseBodyConverter(Class<T> type, Serializer serializer, boolean strict) {
        if (PatchProxy.isSupport(new Object[]{type, serializer, new Byte(strict ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "ff3bd7cf836ec21ae374e4a816b7b648", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{type, serializer, new Byte(strict ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "ff3bd7cf836ec21ae374e4a816b7b648");
            return;
        }
        this.type = type;
        this.serializer = serializer;
        this.strict = strict;
    }

    public T fromResponseBody(ResponseBody value) throws IOException {

        if (PatchProxy.isSupport(new Object[]{value}, this, changeQuickRedirect, false, "e88b3007b3cd49701ade5d8efb7b0dbd", 4611686018427387904L)) {
            return (T) PatchProxy.accessDispatch(new Object[]{value}, this, changeQuickRedirect, false, "e88b3007b3cd49701ade5d8efb7b0dbd");
        }

        T result;
        try {
            result = serializer.read(type, value.source(), strict);
            // A null result becomes an IllegalStateException, and the RuntimeException catch below
            // rethrows it unchanged.
            if (result != null) {
                return result;
            }
            throw new IllegalStateException("Could not deserialize body as "+ type);
        } catch (RuntimeException e) {
            // Runtime and IO exceptions propagate unchanged.
            throw e;
        } catch (IOException e) {
            // An IOException from reading passes through as is. Any other checked exception from
            // the serializer is wrapped in a RuntimeException by the next catch.
            throw e;
        } catch (Exception e) {
            // Other exceptions from the serializer are wrapped.
            throw new RuntimeException(e);
        } finally {
            try {
                // Runs on success and on failure alike. An IOException from close is printed
                // rather than thrown, so the caller still gets the parsed result or the original
                // exception.
                value.source().close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
