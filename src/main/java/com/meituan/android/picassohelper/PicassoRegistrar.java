/*
 * Makes the one-time Picasso.a call that pairs DioFile with InputStream and a new
 * DioFileLoaderFactory. It is guarded by a static flag and a class lock so that repeated or
 * concurrent calls stop running it once it has succeeded.
 */
package com.meituan.android.picassohelper;

import android.content.Context;

import com.meituan.dio.easy.DioFile;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.squareup.picasso.Picasso;

import java.io.InputStream;

public class PicassoRegistrar {

    public static ChangeQuickRedirect patchRedirect;
    private static boolean registered;

    public static void registerDioFileLoader(Context ctx) {

        Object[] objArr = {ctx};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        // patch 方法
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true,
                "b52f631d834d87a79271be246e3d3806", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true,
                    "b52f631d834d87a79271be246e3d3806");
            return;
        }

        // Unlocked fast path: once registration has succeeded, later calls return without taking
        // the lock.
        if (registered) {
            return;
        }
        synchronized (PicassoRegistrar.class) {
            // Checked again under the lock so that two threads that both passed the first check do
            // not both call Picasso.a.
            if (registered) {
                return;
            }
            Picasso.a(ctx, DioFile.class, InputStream.class, new DioFileLoaderFactory());
            // Set only after Picasso.a returns, so if that call throws, the flag stays false and
            // the next call tries again.
            registered = true;
        }
    }
}
