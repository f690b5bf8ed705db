/*
 * Builds storage paths for navigation files under the app's internal files directory, obtained
 * through NaviInit's context. getFeedbackPath derives its path from getFilePath by adding a
 * feedback child. Both defer to a PatchProxy patch first when one is registered.
 */
package com.meituan.sankuai.navisdk.utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.sankuai.navisdk.init.NaviInit;

import java.io.File;

public class FileUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 获取导航文件存放路径
     *
     * @return File dir
     */
    public static String getFilePath() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = FileUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "7a490b414c5c777b1b0dcfe920361284", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "7a490b414c5c777b1b0dcfe920361284");
        }
        // Any Throwable, such as one from a missing context, is turned into an empty string
        // instead of propagating.
        try {
            return NaviInit.getContext().getFilesDir().getPath();
        } catch (final Throwable e) {
            return "";
        }
    }

    /**
     * 获取反馈文件存放路径
     *
     * @return File dir
     */
    public static String getFeedbackPath() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = FileUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "606351cea5faf3c7968c47874dfb3889", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "606351cea5faf3c7968c47874dfb3889");
        }
        // Only a path string is built here; the directory itself is not created.
        return getFilePath() + File.separator + "feedback";
    }
}
