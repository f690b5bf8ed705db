/*
 * Pairs an int type code with an array of strings, exposed as public fields and through a getter
 * and setter for each that neither copy nor check the array.
 */
package com.meituan.sankuai.map.navi.naviengine.model;

import android.support.annotation.Keep;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@Keep
public class NaviTip {
    public static ChangeQuickRedirect changeQuickRedirect;
    public int type;
    public String[] texts;

    /**
     * Leaves type at 0 and texts null, so readers of texts must handle null.
     */
    public NaviTip() {
    }

    public NaviTip(int type, String[] texts) {
        Object[] args = {new Integer(type), texts};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // When PatchProxy takes this constructor it returns early, leaving type 0 and texts null.
        if (PatchProxy.isSupport(args, this, redirect, false, "9afd9c462cd114c77345231b5ec285f3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "9afd9c462cd114c77345231b5ec285f3");
            return;
        }
        this.type = type;
        this.texts = texts;
    }

    public int getType() {
        return this.type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String[] getTexts() {
        return this.texts;
    }

    public void setTexts(String[] texts) {
        this.texts = texts;
    }
}
