/*
 * Contract a page view offers its presenter: loading dialog control, state tips and tip text,
 * margin setup, toasts, opening Wi-Fi or app settings, a visibility check and its Context.
 */
package com.meituan.qcs.r.module.meishi.view;

import android.content.Context;
import android.text.SpannableString;

public interface PageView {

    void dismissLoading();

    void showLoadingDialog(int titleRes);

    void showTip(int originState, int currentState);

    void setMargins(int action, int resultType, int titleRes, int contentRes);

    void setTipText(SpannableString tips);

    void showToast(String account, int resultType);

    void openWifiSettings();

    void openAppSettings();

    boolean isVisible();

    /**
     * 获取Context
     *
     * @return Context
     */
    Context getContext();
}
