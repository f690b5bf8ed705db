/*
 * The presenter is linked both ways with each attached view, and the first successful attach
 * stores the order through OrderStorage.
 */
package com.meituan.qcs.r.neworder.assign;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meituan.qcs.r.module.bean.order.neworder.AcceptableOrder;
import com.meituan.qcs.r.neworder.assign.contract.AssignOrderPresenter;
import com.meituan.qcs.r.neworder.assign.contract.AssignOrderView;

/**
 * 指派单Presenter：页面出现时把指派的订单存为进行中订单
 */
class AssignOrderPresenterImpl implements AssignOrderPresenter {

    @NonNull
    private final AcceptableOrder order;

    @NonNull
    private final OrderStorage storage;

    @Nullable
    private AssignOrderView view;

    /**
     * Set only after save succeeds; when save fails (the order has no id), a later attach tries
     * again.
     */
    private boolean saved;

    AssignOrderPresenterImpl(@NonNull AcceptableOrder order, @NonNull OrderStorage storage) {
        this.order = order;
        this.storage = storage;
    }

    @Override
    public void attachView(AssignOrderView view) {
        this.view = view;
        view.setPresenter(this);
        // Stored once per presenter, however often a view is attached.
        if (!saved) {
            saved = storage.save();
        }
    }

    @Override
    public void detachView(AssignOrderView view) {
        // A late detach of an older view leaves a newer attached view in place.
        if (this.view == view) {
            this.view = null;
        }
    }
}
