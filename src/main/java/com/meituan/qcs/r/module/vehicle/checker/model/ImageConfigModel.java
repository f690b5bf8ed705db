/*
 * Keeps image limits in public static fields: 1350 high by 900 wide at quality 95 until
 * setImageConfig changes them.
 */
package com.meituan.qcs.r.module.vehicle.checker.model;

import android.support.annotation.Keep;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@Keep
public class ImageConfigModel {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static int maxHeight = 1350;
    public static int maxWidth = 900;
    public static int imageQuality = 95;

    public static void setImageConfig(int height, int width, int quality) {
        if (PatchProxy.isSupport(new Object[]{height, width, quality}, null, changeQuickRedirect, true, "8c213f8f70e780d07723b4bc25f41527", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{height, width, quality}, null, changeQuickRedirect, true, "8c213f8f70e780d07723b4bc25f41527");
            return;
        }
        // Each value is applied only when it is positive, so setImageConfig(0, 720, -1) changes
        // maxWidth to 720 and leaves height and quality as they were.
        if (height > 0) {
            maxHeight = height;
        }
        if (width > 0) {
            maxWidth = width;
        }
        if (quality > 0) {
            imageQuality = quality;
        }
    }

}
