/*
 * Mutable holder for a single flag, whether the map is being operated, exposed through a plain
 * getter and setter.
 */
package com.meituan.sankuai.navisdk.state.data;

import com.meituan.robust.ChangeQuickRedirect;

public class OperateSnapshot {

    public static ChangeQuickRedirect changeQuickRedirect;
    //map operate
    protected boolean operate;

    public boolean isOperate() {
        return operate;
    }

    public void setOperate(boolean operate) {
        this.operate = operate;
    }
}
