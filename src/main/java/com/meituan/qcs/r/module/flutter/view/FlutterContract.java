/*
 * Defines the view and presenter pair for a Flutter screen: the view handles back navigation and
 * statistics events, and the presenter forwards event maps.
 */
package com.meituan.qcs.r.module.flutter.view;

import android.support.annotation.NonNull;

import com.meituan.qcs.rider.module.base.BasePresenter;
import com.meituan.qcs.rider.module.base.BaseView;
import com.meituan.qcs.r.plugins.bean.LxEvent;

import java.util.Map;

public interface FlutterContract {
    interface IView extends BaseView {

        void onBack();

        // 用于事件的统计工作
        void onStaticsEvent(@NonNull LxEvent event);
    }

    interface IPresenter extends BasePresenter<IView> {
        void notifyEvent(@NonNull Map<String, Object> eventArgs);
    }
}
