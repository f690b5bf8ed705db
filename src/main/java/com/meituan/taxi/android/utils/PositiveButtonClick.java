package com.meituan.taxi.android.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.meituan.qcs.magnet.ServiceLocator;
import com.meituan.qcs.r.bean.user.ApiCommonWindow;
import com.meituan.qcs.r.module.knb.api.IWebViewService;

/**
 * The positive button of a server's common window: its url (if any) opens in the web container,
 * and the window closes.
 */
public final class PositiveButtonClick {

    private PositiveButtonClick() {
    }

    public static DialogInterface.OnClickListener create(ApiCommonWindow window, Activity activity) {
        return (dialog, which) -> {
            IWebViewService service = ServiceLocator.getDefaultService(IWebViewService.class);
            if (service != null && window.confirmButton != null && !TextUtils.isEmpty(window.confirmButton.url)) {
                service.openUrl(activity, window.confirmButton.url);
            }
            dialog.dismiss();
        };
    }
}
