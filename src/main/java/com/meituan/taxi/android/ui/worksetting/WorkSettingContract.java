package com.meituan.taxi.android.ui.worksetting;

import com.meituan.qcs.r.module.network.exception.ApiException;
import com.meituan.qcs.rider.module.base.BaseView;
import com.meituan.taxi.android.model.worksetting.WorkSettingInfo;

/**
 * The work setting screen and its presenter: the presenter loads the settings, submits each
 * choice and reports back through the view.
 */
public interface WorkSettingContract {

    interface View extends BaseView {
        /** Loading of the settings begins. */
        void onSettingStart();

        /** The server's settings; null when it answered without any. */
        void onSettingLoaded(WorkSettingInfo workSettingInfo);

        /** The settings are in place (loaded or the local fallback): the pages can show them. */
        void onSettingReady();

        /** The settings could not be loaded. */
        void onRequestFailed(ApiException e);

        /** A choice is being saved. */
        void onRefresh();

        /** The save has ended, either way. */
        void onDismiss();

        /** The server took the last choice; extra is its answer. */
        void onSettingSelected(Object extra);

        /** The last choice was not saved. */
        void onNetworkError(ApiException e);
    }
}
