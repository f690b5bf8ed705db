/*
 * Zips the directory holding the logged-in user's message database into db.zip beside it and hands
 * that archive to the file manager's uploader.
 */
package com.sankuai.xm.devtools;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.base.util.FileUtils;
import com.sankuai.xm.file.FileManager;
import com.sankuai.xm.login.LoginManager;

import java.io.File;

public class DatabaseExporter {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final void exportDatabase(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "6eb551f52e28d6a246235f2d4aa8e8fb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "6eb551f52e28d6a246235f2d4aa8e8fb");
            return;
        }
        // The uid-named file only locates the databases directory; getDatabasePath returns that
        // path whether or not the file exists.
        File parentFile = context.getApplicationContext().getDatabasePath(LoginManager.getInstance().getUid() + "_message_db.db").getParentFile();
        // For databases at /data/data/app/databases the archive becomes /data/data/app/db.zip,
        // outside the directory being zipped.
        String str = parentFile.getParent() + File.separator + "db.zip";
        FileUtils.zip(str, new String[]{parentFile.getPath()});
        FileManager.getInstance().getUploader().upload(str, "db.zip", Integer.MAX_VALUE);
    }
}
