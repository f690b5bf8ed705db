/*
 * Request parameters for an image-info call: a source string plus a nested holder carrying a scene
 * token.
 */
package com.meituan.msi.api.image;

import com.meituan.msi.annotations.MsiParamChecker;
import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

@MsiSupport
public class ImageInfoApiParam {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Marked as required; the _mt holder carries no such marking.
     */
    @MsiParamChecker(required = true)
    public String src;
    public MtParam _mt;

    @MsiSupport
    public static class MtParam {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String sceneToken;
    }
}
