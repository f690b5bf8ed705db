/*
 * Keeps the Activity handed over by the host in a plain field; it stays null until the setter is
 * called, and nothing here checks or clears it.
 */
package com.meituan.sankuai.navisdk.init;

import android.app.Activity;

/**
 * @Description : 宿主相关Context管理组件
 */
public class ContextManager {
    /**
     * 宿主提供的Activity上下文
     */
    private Activity mOuterActivity;

    public Activity getOuterActivity() {
        return mOuterActivity;
    }

    public void setOuterActivity(Activity mOuterActivity) {
        this.mOuterActivity = mOuterActivity;
    }
}
