/*
 * A contract that lets a presenter attach to and detach from its typed view.
 */
package com.meituan.qcs.rider.module.base;

public interface BasePresenter<T extends BaseView> {
    /**
     * 关联View
     */
    void onAttachView(T view);

    /**
     * 解关联View
     */
    void onDetachView(T view);
}
