/*
 * Chooses the album handler for a scan type: type 17 gets MultiPhotoActionHandler, which requires
 * two pictures, and every other type gets DefaultAlbumActionHandler for one picture.
 */
package com.meituan.android.edfu.cardscanner.album;

import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DefaultAlbumHandlerFactory implements AlbumHandlerFactory {
    public static ChangeQuickRedirect quickRedirect;
    @Override
    public AlbumActionHandler create(FragmentActivity activity, ViewGroup container, int type, AlbumPresenter presenter) {
        if (PatchProxy.isSupport(new Object[]{activity, container, new Integer(type), presenter}, this, quickRedirect, false, "070b5a3539082967fe6ff4eac35cd281", 4611686018427387904L)) {
            return (AlbumActionHandler) PatchProxy.accessDispatch(new Object[]{activity, container, new Integer(type), presenter}, this, quickRedirect, false, "070b5a3539082967fe6ff4eac35cd281");
        }
        // 17 is the same value MultiPhotoActionHandler stores in its result's type field, so
        // two-image results carry the type that selected them.
        if (type == 17) {
            return new MultiPhotoActionHandler(activity, container, presenter);
        } else {
            return new DefaultAlbumActionHandler(activity, container, presenter);
        }
    }
}
