/*
 * Describes a licence-plate driving restriction: an int type code, the NaviAdmin city it applies
 * to, and an array of description lines. It is a mutable holder with public fields mirrored by
 * getters and setters, built either empty or through the three-argument constructor.
 */
package com.meituan.sankuai.map.navi.naviengine.model;

import android.support.annotation.Keep;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 车牌限行
 */
@Keep
public class NaviLimitTip {
    public static ChangeQuickRedirect changeQuickRedirect;

	public int type;             // 限行类型
	public NaviAdmin admin;          // 城市信息
	public String[] texts;             // 限行描述

    public NaviLimitTip() {
    }

    /**
     * Keeps admin and texts by reference. If PatchProxy dispatches a replacement, the early return
     * skips all three assignments, leaving type 0 and both references null.
     */
    public NaviLimitTip(int type, NaviAdmin admin, String[] texts) {
        Object[] os = {new Integer(type), admin, texts};
        ChangeQuickRedirect changeQuickRedirect = NaviLimitTip.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "7f52a0fa32d6ca85068070ee064ec928",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "7f52a0fa32d6ca85068070ee064ec928");
            return;
        }
        this.type = type;
        this.admin = admin;
        this.texts = texts;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public NaviAdmin getAdmin() {
        return admin;
    }

    public void setAdmin(NaviAdmin admin) {
        this.admin = admin;
    }

    /**
     * Returns the stored array itself, so editing its entries changes this tip's description
     * lines.
     */
    public String[] getTexts() {
        return texts;
    }

    public void setTexts(String[] texts) {
        this.texts = texts;
    }
}
