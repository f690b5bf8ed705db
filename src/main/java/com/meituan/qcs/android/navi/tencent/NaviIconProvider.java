/*
 * Maps an integer icon id to a PNG file under the tencentmap/navisdk asset directory and decodes
 * it into a Drawable, and also wraps caller-supplied Bitmaps as Drawables. loadIcon builds the
 * file name, hasAsset checks that name against a listing of the asset directory that is built
 * lazily, sorted and cached in assetNames, and loadIconFromAssets opens and decodes the file. An
 * id whose file is missing from the listing, or whose file fails to open or decode, is recorded in
 * failedIconIds, and loadIcon then returns null. The cached listing and the failed-id set persist
 * for the life of the instance.
 */
package com.meituan.qcs.android.navi.tencent;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;

import com.meituan.qcs.android.navi.base.IconProvider;
import com.meituan.qcs.android.navi.tencent.util.NaviDataConverter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class NaviIconProvider implements IconProvider {
    public static ChangeQuickRedirect patchRedirect;
    private static final String assetDir = "tencentmap/navisdk";
    /**
     * Sorted file names of the asset directory, filled on the first lookup and reused after that;
     * it must stay in ascending order because hasAsset finds names with a binary search.
     */
    private List<String> assetNames;
    /**
     * Ids whose icon could not be produced, written by both mark methods; since it is a Set,
     * recording the same id twice leaves a single entry.
     */
    private Set<Integer> failedIconIds;

    public NaviIconProvider() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        // If patchRedirect supplies a replacement for this member, accessDispatch runs it with the
        // packed arguments and the body below is skipped; every method here except none starts
        // with this same guard.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "cfc0d8992fc68c7f97ae2febbf34afec", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "cfc0d8992fc68c7f97ae2febbf34afec");
            return;
        }
        // Both collections start empty, and an empty assetNames is the signal that makes hasAsset
        // list the directory.
        this.assetNames = new ArrayList();
        this.failedIconIds = new HashSet();
    }

    @Override
    @Nullable
    public Drawable loadIcon(Context context, int i) {
        Object[] objArr = {context, Integer.valueOf(i)};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "c42fafe1e3f6c0bbb7d9b00217ce56b8", 4611686018427387904L)) {
            return (Drawable) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "c42fafe1e3f6c0bbb7d9b00217ce56b8");
        }
        Drawable drawable = null;
        // Icon ids 60, 61 and 62 share the destination icon.
        String str = "navi_icon_end.png";
        // Any other id, including zero or a negative one, becomes navi_icon_<id>.png: 7 gives
        // navi_icon_7.png and -1 gives navi_icon_-1.png, while 60 keeps navi_icon_end.png.
        if (i != 60) {
            if (i != 61) {
                if (i != 62) {
                    str = new StringBuilder("navi_icon_").append(String.valueOf(i)).append(".png").toString();
                }
            }
        }
        // Checking the cached listing first means a missing file is never opened; a name that is
        // not listed marks the id as failed and leaves drawable null.
        if (hasAsset(context, str)) {
            drawable = loadIconFromAssets(context, i, str);
        } else {
            markIconFailed(i);
        }
        return drawable;
    }

    @Override
    public Drawable toDrawable(Bitmap bitmap) {
        Object[] objArr = {bitmap};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "c02e34f317ef514999eb8e4b32f6f334", 4611686018427387904L)) {
            return (Drawable) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "c02e34f317ef514999eb8e4b32f6f334");
        }
        // A recycled bitmap can no longer be drawn, so it is rejected together with null instead
        // of being wrapped.
        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }
        return toBitmapDrawable(bitmap);
    }

    private boolean hasAsset(Context context, String str) {
        Object[] objArr = {context, str};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "f489bbbef4400ee080a378ce89c10124", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "f489bbbef4400ee080a378ce89c10124")).booleanValue();
        }
        // The listing is built only while the cache is empty; if listing throws, false is returned
        // and the cache stays empty, so the next call tries again, and an empty directory likewise
        // leaves it empty and is listed again on each call.
        if (this.assetNames.size() == 0) {
            try {
                this.assetNames.addAll(Arrays.asList(context.getResources().getAssets().list("tencentmap/navisdk")));
                // Collections.binarySearch below needs the list in ascending natural String order,
                // which this sort gives.
                Collections.sort(this.assetNames);
            } catch (Throwable unused) {
                return false;
            }
        }
        // A non-negative binarySearch result is an exact match; a negative one encodes an
        // insertion point, meaning the name is absent.
        if (this.assetNames.size() > 0 && Collections.binarySearch(this.assetNames, str) >= 0) {
            return true;
        }
        return false;
    }

    private Drawable loadIconFromAssets(Context context, int i, String str) {
        Object[] objArr = {context, Integer.valueOf(i), str};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "1b4526dd3635d0f1bd0220040ac36075", 4611686018427387904L)) {
            return (Drawable) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "1b4526dd3635d0f1bd0220040ac36075");
        }
        InputStream inputStream = null;
        try {
            // The name is joined to the directory with a slash, so navi_icon_7.png opens
            // tencentmap/navisdk/navi_icon_7.png.
            inputStream = context.getAssets().open("tencentmap/navisdk/" + str);
            return new BitmapDrawable(context.getResources(), BitmapFactory.decodeStream(inputStream));
        } catch (Throwable th) {
            // Any Throwable from opening or decoding, errors included, is caught here, so a bad
            // asset gives null and a recorded id instead of propagating to the caller of loadIcon.
            markIconFailedWithError(i, th);
            th.printStackTrace();
            return null;
        } finally {
            // Runs on both the return and the catch path, including when open threw and
            // inputStream is still null.
            NaviDataConverter.closeQuietly(inputStream);
        }
    }

    /**
     * Records an id whose file name was not found in the asset listing.
     */
    private void markIconFailed(int i) {
        Object[] objArr = {Integer.valueOf(i)};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "f73795b9d0237f7276f10fb15711118d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "f73795b9d0237f7276f10fb15711118d");
        } else if (!this.failedIconIds.contains(Integer.valueOf(i))) {
            this.failedIconIds.add(Integer.valueOf(i));
        }
    }

    /**
     * Records an id whose asset was listed but could not be opened or decoded; the Throwable
     * itself is not stored.
     */
    private void markIconFailedWithError(int i, Throwable th) {
        Object[] objArr = {Integer.valueOf(i), th};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "64c5c1b56b6e9cf2cd975d9816e05a6e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "64c5c1b56b6e9cf2cd975d9816e05a6e");
        } else if (!this.failedIconIds.contains(Integer.valueOf(i))) {
            this.failedIconIds.add(Integer.valueOf(i));
        }
    }

    private Drawable toBitmapDrawable(Bitmap bitmap) {
        Object[] objArr = {bitmap};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "bab086d03da3c5e98a573116ee25a7ac", 4611686018427387904L)) {
            return (Drawable) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "bab086d03da3c5e98a573116ee25a7ac");
        }
        return new BitmapDrawable(bitmap);
    }
}
