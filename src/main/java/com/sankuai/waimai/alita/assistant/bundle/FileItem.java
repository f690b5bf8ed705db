/*
 * Models one file entry for a list, holding its full path and the name after the last separator;
 * getLevel reports the file-row layout id, the only difference from DirectoryItem.
 */
package com.sankuai.waimai.alita.assistant.bundle;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.waimai.alita.assistant.R;
import com.sankuai.waimai.alita.assistant.platform.ui.Leveled;

import java.io.File;

public class FileItem implements Leveled {

    public static ChangeQuickRedirect patchRedirect;
    public String path;
    public String fileName;

    public FileItem(String path) {
        Object[] objArr = {path};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "77ee5079d09a71f83074bbd0f92532ca", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "77ee5079d09a71f83074bbd0f92532ca");
            return;
        }
        this.path = path;
        // Same derivation as DirectoryItem: "x/y/run.js" gives 3 + 1 = 4, so "run.js"; a null path
        // is stored, then lastIndexOf throws a NullPointerException.
        fileName = path.substring(path.lastIndexOf(File.separatorChar) + 1);
    }

    @Override
    public int getLevel() {
        return R.layout.wm_page_alita_item_file;
    }
}
