/*
 * Supplies the size of a storage file. DEFAULT is one shared instance: unless a Robust patch takes
 * the call, it opens the given file with MMKV.forFile and returns that object's totalSize.
 */
package com.meituan.android.cipstorage;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;

public interface FileSizeProvider {
    long getFileSize(MMKV mmkv, File file);

    /**
     * A single anonymous instance shared by every caller that uses DEFAULT.
     */
    FileSizeProvider DEFAULT = new FileSizeProvider() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public long getFileSize(MMKV mmkv, File file) {
            Object[] objArr = {mmkv, file};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            // Robust hot-patch dispatch
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ac14fb57c70b8075eda0e7be23239567", 4611686018427387904L)) {
                return ((Long) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ac14fb57c70b8075eda0e7be23239567")).longValue();
            }
            // The result comes from the file alone, not from the mmkv argument.
            return MMKV.forFile(file).totalSize();
        }
    };
}
