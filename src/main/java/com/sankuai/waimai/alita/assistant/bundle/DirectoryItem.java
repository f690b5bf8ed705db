/*
 * Models one directory entry for a list, keeping its full path and the last path segment as its
 * name; getLevel reports the directory-row layout id.
 */
package com.sankuai.waimai.alita.assistant.bundle;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.waimai.alita.assistant.R;
import com.sankuai.waimai.alita.assistant.platform.ui.Leveled;

import java.io.File;

public class DirectoryItem implements Leveled {

    public static ChangeQuickRedirect patchRedirect;
    public String path;
    public String fileName;

    public DirectoryItem(String path) {
        Object[] objArr = {path};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        // When a Robust patch is registered for this constructor it runs instead, and path and
        // fileName stay unset unless the patch sets them.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "97db443d5fab524b28dbed1e5660a7c0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "97db443d5fab524b28dbed1e5660a7c0");
            return;
        }
        this.path = path;
        // Keeps the text after the last separator: "/data/a/bundles" gives 7 + 1 = 8, so
        // "bundles"; with no separator, -1 + 1 = 0 keeps the whole path, and a trailing separator
        // gives an empty name.
        fileName = path.substring(path.lastIndexOf(File.separatorChar) + 1);
    }

    @Override
    public int getLevel() {
        return R.layout.wm_page_alita_item_dir;
    }

}
