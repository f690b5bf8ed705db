/*
 * Lazily builds one shared Retrofit converter factory backed by Gson and hands the same instance
 * to every caller afterwards. The Gson instance comes from GsonProvider, which is initialised on
 * demand if it has no Gson yet.
 */
package com.meituan.android.mrn.utils;

import com.google.gson.Gson;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.Converter;
import com.sankuai.meituan.retrofit2.converter.gson.GsonConverterFactory;

public class ConverterFactoryProvider {
    /**
     * Hook checked at the top of each method: when PatchProxy reports support for it, the call
     * goes to accessDispatch and that result replaces the method body.
     */
    public static ChangeQuickRedirect patchRedirect;

    private static Converter.Factory converterFactory;

    public static Converter.Factory getConverterFactory() {
        if (PatchProxy.isSupport(new Object[]{}, null, patchRedirect, true, "", 4611686018427387904L)) {
            return (Converter.Factory) PatchProxy.accessDispatch(new Object[]{}, null, patchRedirect, true, "");
        }
        // Double-checked locking: the outer test skips the lock once the factory exists, and the
        // inner test stops two racing threads from each creating one.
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
        if (PatchProxy.isSupport(new Object[]{}, null, patchRedirect, true, "", 4611686018427387904L)) {
            return (Gson) PatchProxy.accessDispatch(new Object[]{}, null, patchRedirect, true, "");
        }
        // If GsonProvider has no Gson yet, init() is called and the getter is read once more;
        // whatever it then returns is used as is.
        Gson gson = GsonProvider.getInstance().getGson();
        if (gson == null) {
            GsonProvider.getInstance().init();
            gson = GsonProvider.getInstance().getGson();
        }
        return gson;
    }

}
