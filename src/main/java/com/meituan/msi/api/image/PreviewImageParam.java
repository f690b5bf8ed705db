/*
 * Request parameters for previewing images: a required URL list, a current entry, a showmenu flag
 * and scene-token holder.
 */
package com.meituan.msi.api.image;

import com.meituan.msi.annotations.MsiParamChecker;
import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.ArrayList;

@MsiSupport
public class PreviewImageParam {
    public static ChangeQuickRedirect changeQuickRedirect;

    @MsiParamChecker(required = true)
    public ArrayList<String> urls;
    public String current;
    /**
     * A primitive boolean, so it defaults to false when never set.
     */
    public boolean showmenu;
    public MtParam _mt;

    @MsiSupport
    public static class MtParam {
        public static ChangeQuickRedirect changeQuickRedirect;

        public String sceneToken;
    }
}
