/*
 * Returns the Picasso instance produced by Picasso.t for the context from ContextHolder, unless a
 * PatchProxy patch supplies the result.
 */
package com.meituan.android.singleton;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.squareup.picasso.Picasso;

public class PicassoSingleton {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 获取图片缓存处理对象
     *
     * @return 图片缓存处理对象
     */
    public static Picasso getPicasso() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "b9bb7480ccff2f06d55a66a32828bd14", 4611686018427387904L)) {
            return (Picasso) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "b9bb7480ccff2f06d55a66a32828bd14");
        }
        // Nothing is cached here, and every call goes through Picasso.t again.
        return Picasso.t(ContextHolder.getContext());
    }
}
