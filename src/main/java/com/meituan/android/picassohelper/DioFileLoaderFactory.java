/*
 * Factory that, unless a patch takes the call, turns each DioFile model into a new
 * DioFileDataFetcher producing InputStream data.
 */
package com.meituan.android.picassohelper;

import com.meituan.dio.easy.DioFile;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.InputStream;

public class DioFileLoaderFactory implements com.squareup.picasso.load.data.b<DioFile, InputStream> {

    public static ChangeQuickRedirect patchRedirect;

    @Override
    public com.squareup.picasso.load.data.a<InputStream> a(DioFile model, int width, int height) {
        Object[] objArr = {model, new Integer(width), new Integer(height)};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        // Width and height reach only a patch; the default path ignores them and builds one
        // fetcher per call around the given model.
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "9321425a6f2bb474de92df4e1aba437b", 4611686018427387904L) ? (com.squareup.picasso.load.data.a) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "9321425a6f2bb474de92df4e1aba437b") : new DioFileDataFetcher(model);
    }
}
