/*
 * Maps integer scene codes to the names used to load scanner models. isKnownScene accepts 15
 * codes, and getResourceName gives each of those same codes a non-empty resource name. A code that
 * passes isKnownScene therefore never yields the empty name.
 */
package com.meituan.android.edfu.cardscanner.model;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ScannerScenes {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Codes not listed here, such as 3 or 6 to 8, are unknown.
     */
    public static boolean isKnownScene(int type) {
        switch (type) {
            case 0:
            case 1:
            case 2:
            case 4:
            case 5:
            case 9:
            case 16:
            case 17:
            case 18:
            case 19:
            case 20:
            case 21:
            case 22:
            case 100:
            case 101:
                return true;
        }
        return false;
    }

    /**
     * Returns "cardscanner" whatever the code, so every scene shares one module name.
     */
    public static String getModuleName(int sceneCode){
        return "cardscanner";
    }

    public static String getResourceName(int sceneCode) {
        if (PatchProxy.isSupport(new Object[]{sceneCode}, null, changeQuickRedirect, true, "a474dcc5a60afd1bf10977dbece1be5e", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{sceneCode}, null, changeQuickRedirect, true, "a474dcc5a60afd1bf10977dbece1be5e");
        }
        // Unknown codes return an empty name, and LoaderManager.loadModel fails at once on an
        // empty name.
        String moduleName = "";
        // Several codes share a resource: 1, 2 and 17 share the identity card one, 0, 4 and 5 the
        // business license one, and 19 to 22 the new identity card one. For example,
        // getResourceName(20) returns "edfu_cardscanner_new_identitycard_edfu".
        switch (sceneCode) {
            case 0:
                moduleName = "edfu_cardscanner_businesslicense_edfu";
                break;
            case 1:
            case 2:
            case 17:
                moduleName = "edfu_cardscanner_identitycard_edfu";
                break;
            case 4:
            case 5:
                moduleName = "edfu_cardscanner_businesslicense_edfu";
                break;
            case 9:
                moduleName = "edfu_cardscanner_signboard_edfu";
                break;
            case 16:
                moduleName = "edfu_cardscanner_online_car_tail_edfu";
                break;
            case 18:
                moduleName = "edfu_cardscanner_online_car_settle_tail_edfu";
                break;
            case 100:
                moduleName = "edfu_cardscanner_cameracalibrator_edfu";
                break;
            case 19:
            case 20:
            case 21:
            case 22:
                moduleName = "edfu_cardscanner_new_identitycard_edfu";
                break;
            case 101:
                moduleName = "edfu_cardscanner_cameracalibratorv2_edfu";
                break;
        }
        return moduleName;
    }

}
