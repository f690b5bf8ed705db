/*
 * Serializable value object carrying three strings for a discount entry (color, festival and
 * shorttag), each a public field with a plain getter and setter; the shorttag accessors are
 * spelled getShortTag and setShortTag.
 */
package com.meituan.android.base.block.common;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.model.NoProguard;

import java.io.Serializable;

@NoProguard
public class PoiDiscount implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;

    public String color;
    public String festival;
    public String shorttag;

    public PoiDiscount() {
        // If PatchProxy.isSupport reports a replacement for this constructor, accessDispatch runs
        // it instead; the empty default body otherwise leaves all three fields null.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c64174ed39a9c4edebe8fb3ae5999535", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c64174ed39a9c4edebe8fb3ae5999535", new Class[0], Void.TYPE);
        }
    }

    public String getColor() {
        return this.color;
    }

    public String getFestival() {
        return this.festival;
    }

    public String getShortTag() {
        return this.shorttag;
    }

    public void setColor(String str) {
        this.color = str;
    }

    public void setFestival(String str) {
        this.festival = str;
    }

    public void setShortTag(String str) {
        this.shorttag = str;
    }
}
