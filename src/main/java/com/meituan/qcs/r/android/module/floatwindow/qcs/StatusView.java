/*
 * Lets the controller switch a floating view between a normal state showing text and an abnormal
 * state.
 */
package com.meituan.qcs.r.android.module.floatwindow.qcs;

import android.view.View;

public interface StatusView {

    /**
     * 设置异常状态
     */
    void setUnnormal();

    /**
     * 设置正常状态
     */
    void setNormal(String state);

    /**
     * 返回View对象
     */
    View getView();
}
