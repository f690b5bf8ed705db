/*
 * A contract that lets a view be handed the presenter it works with.
 */
package com.meituan.qcs.rider.module.base;

public interface BaseView {
    /**
     * 设置关联到的Presenter
     */
    void setPresenter(BasePresenter presenter);
}
