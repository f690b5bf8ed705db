package com.meituan.taxi.android.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.meituan.qcs.magnet.ServiceLocator;
import com.meituan.qcs.r.bean.user.ApiCommonWindow;
import com.meituan.qcs.r.module.knb.api.IWebViewService;

/**
 * The negative button of a server's common window: its url (if any) opens in the web container,
 * and the window closes.
 */
public final class NegativeButtonClick {

    private NegativeButtonClick() {
    }

    public static DialogInterface.OnClickListener create(ApiCommonWindow window, Activity activity) {
        return (dialog, which) -> {
            IWebViewService service = ServiceLocator.getDefaultService(IWebViewService.class);
            if (service != null && window.cancelButton != null && !TextUtils.isEmpty(window.cancelButton.url)) {
                service.openUrl(activity, window.cancelButton.url);
            }
            dialog.dismiss();
        };
    }
}
