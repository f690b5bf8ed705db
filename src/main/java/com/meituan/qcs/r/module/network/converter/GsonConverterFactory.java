/*
 * Plugs Gson into the Retrofit fork as the body converter. For each declared type it asks the held
 * Gson for a TypeAdapter and wraps it in a GsonResponseBodyConverter for responses or a
 * GsonRequestBodyConverter for requests. The Gson is fixed at construction and shared by every
 * converter the factory creates.
 */
package com.meituan.qcs.r.module.network.converter;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.Converter;
import com.sankuai.meituan.retrofit2.RequestBody;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.Retrofit;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

public class GsonConverterFactory extends Converter.Factory {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Not null after normal construction, because the constructor rejects null.
     */
    private Gson gson;

    /**
     * Uses a plain new Gson, not the one from GsonProvider, so this factory keeps Gson's default
     * HTML escaping and refuses NaN or infinite floats when writing.
     */
    public static GsonConverterFactory createDefault() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "d4ea4db8f20b9008f8bcc5eeb5fdeefc", 4611686018427387904L)) {
            return (GsonConverterFactory) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "d4ea4db8f20b9008f8bcc5eeb5fdeefc");
        }
        return create(new Gson());
    }

    public static GsonConverterFactory create(Gson gson2) {
        Object[] objArr = {gson2};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "2929f8e77ba6fffd2c4dc3afab15dfe0", 4611686018427387904L)) {
            return (GsonConverterFactory) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "2929f8e77ba6fffd2c4dc3afab15dfe0");
        }
        return new GsonConverterFactory(gson2);
    }

    public GsonConverterFactory(Gson gson2) {
        Object[] objArr = {gson2};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "1b546c538e07ffeebb3c2832fc64ee50", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "1b546c538e07ffeebb3c2832fc64ee50");
        } else if (gson2 != null) {
            this.gson = gson2;
        } else {
            // Fails at construction rather than on the first conversion, where getAdapter would
            // otherwise be called on a null Gson.
            throw new NullPointerException("gson == null");
        }
    }

    @Override // com.sankuai.meituan.retrofit2.Converter.Factory
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotationArr, Retrofit retrofit) {
        Object[] objArr = {type, annotationArr, retrofit};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "de816f374f80ed7ca10c137ad852624e", 4611686018427387904L)) {
            return (Converter) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "de816f374f80ed7ca10c137ad852624e");
        }
        // Builds a fresh converter on each call; annotations are ignored and any type is accepted,
        // so this never returns null. Example: for a List<String> return type, TypeToken.get(type)
        // keeps the generic argument, so the adapter reads each element as a String.
        return new GsonResponseBodyConverter(this.gson, this.gson.getAdapter(TypeToken.get(type)));
    }

    @Override // com.sankuai.meituan.retrofit2.Converter.Factory
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] annotationArr, Annotation[] annotationArr2, Retrofit retrofit) {
        Object[] objArr = {type, annotationArr, annotationArr2, retrofit};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "3e1973b6197a7f4a003521a6032e846d", 4611686018427387904L)) {
            return (Converter) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "3e1973b6197a7f4a003521a6032e846d");
        }
        // Same adapter lookup as for responses; the request converter serializes the argument into
        // UTF-8 JSON bytes.
        return new GsonRequestBodyConverter(this.gson, this.gson.getAdapter(TypeToken.get(type)));
    }
}
