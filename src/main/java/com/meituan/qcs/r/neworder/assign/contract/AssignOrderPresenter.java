/*
 * The assign page's presenter, which views attach to and detach from.
 */
package com.meituan.qcs.r.neworder.assign.contract;

import com.meituan.qcs.r.module.base.Presenter;

/**
 * 指派单页面的Presenter
 */
public interface AssignOrderPresenter extends Presenter {

    void attachView(AssignOrderView view);

    void detachView(AssignOrderView view);
}
