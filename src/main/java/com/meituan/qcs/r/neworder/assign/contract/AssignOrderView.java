/*
 * The assign page's view; attachView hands it its presenter.
 */
package com.meituan.qcs.r.neworder.assign.contract;

import com.meituan.qcs.r.module.base.Presenter;

/**
 * 指派单页面
 */
public interface AssignOrderView {

    void setPresenter(Presenter presenter);
}
