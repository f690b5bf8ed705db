/*
 * Builds one Retrofit converter factory backed by a Gson instance and returns that same factory on
 * every later call. getConverterFactory creates it lazily under a lock on the class object, and
 * createGson supplies the Gson. Both methods defer to PatchProxy when it reports a redirect.
 */
package com.meituan.android.screenshot.retrofit2;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.Converter;
import com.sankuai.meituan.retrofit2.converter.gson.GsonConverterFactory;

public class ConverterFactoryProvider {

    public static ChangeQuickRedirect changeQuickRedirect;
    private static Converter.Factory converterFactory;

    public static Converter.Factory getConverterFactory() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "6581f79efb4e6c6525ee1c0dd6c83ad5", 4611686018427387904L)) {
            return (Converter.Factory) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "6581f79efb4e6c6525ee1c0dd6c83ad5");
        }
        // The outer null check skips the lock once the factory exists. The inner check stops a
        // thread that waited on the lock from replacing a factory another thread has just built.
        if (converterFactory == null) {
            synchronized (ConverterFactoryProvider.class) {
                if (converterFactory == null) {
                    converterFactory = GsonConverterFactory.create(createGson());
                }
            }
        }
        return converterFactory;
    }

    private static Gson createGson() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // A GsonBuilder with no options set, so Gson's default serialization rules apply.
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "5dec02780143fcefd91e563b51505a42", 4611686018427387904L) ? (Gson) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "5dec02780143fcefd91e563b51505a42") : new GsonBuilder().create();
    }
}
