/*
 * Presenter that holds the view from its constructor, ignores attach and detach, and passes each
 * event map straight to the shared event center.
 */
package com.meituan.qcs.r.module.flutter.view;

import android.support.annotation.NonNull;

import com.meituan.qcs.r.plugins.EventCenter;

import java.util.Map;

public class FlutterPresenter implements FlutterContract.IPresenter {

    private FlutterContract.IView mView;

    public FlutterPresenter(FlutterContract.IView iView) {
        mView = iView;
    }

    @Override
    public void onAttachView(FlutterContract.IView view) {

    }

    @Override
    public void onDetachView(FlutterContract.IView view) {

    }

    @Override
    public void notifyEvent(@NonNull Map<String, Object> eventArgs) {
        // The map is passed on unchanged, with no checks or copying here.
        EventCenter.getInstance().sendEvent(eventArgs);
    }
}
