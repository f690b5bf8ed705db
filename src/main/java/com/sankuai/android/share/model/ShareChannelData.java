/*
 * Carries one share channel's display name, key and package name as read-only strings. No
 * constructor or setter in the class assigns the fields, so they stay null unless something
 * outside its code fills them; @Keep stops code shrinking from removing or renaming the class.
 */
package com.sankuai.android.share.model;

import android.support.annotation.Keep;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@Keep
public class ShareChannelData {
    public static ChangeQuickRedirect changeQuickRedirect;

    private String displayname;
    private String key;
    private String packagename;

    public ShareChannelData() {
        // A registered PatchProxy patch runs here in place of the otherwise empty body.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "29c35ac8924d1b9b49060c6e2162f88d", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "29c35ac8924d1b9b49060c6e2162f88d", new Class[0], Void.TYPE);
        }
    }

    public String getDisplayname() {
        return this.displayname;
    }

    public String getKey() {
        return this.key;
    }

    public String getPackagename() {
        return this.packagename;
    }
}
