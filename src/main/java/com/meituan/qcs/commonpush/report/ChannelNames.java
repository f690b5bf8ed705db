/*
 * Maps an integer push channel code to the short name used as the channel tag in reports; codes
 * without their own case fall to the default branch.
 */
package com.meituan.qcs.commonpush.report;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ChannelNames {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static String getChannelName(int channel) {
        String name = "";
        // When PatchProxy reports a patch for this method, the patched result is returned and the
        // switch below never runs.
        if (PatchProxy.isSupport(new Object[]{channel}, null, changeQuickRedirect, true, "", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{channel}, null, changeQuickRedirect, true, "");
        }
        switch (channel) {
            default:
                name = "";
                break;
            case 3:
                name = "";
                break;
            case 2:
                name = "shark";
                break;
            case 99:
                name = "union";
                break;
        }
        return name;
    }
}
