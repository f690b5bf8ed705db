package com.meituan.qcs.r.module.meishi.view;

import android.content.Context;
import android.text.SpannableString;

/**
 * Page contract where status, source, error and code values all arrive as int codes.
 */
public interface PageView {

    void refresh();

    void showStatus(int status);

    void showError(int status, int error);

    void updatePageStatus(int status, int source, int subError, int code);

    void setTips(SpannableString tips);

    void setMessage(String message, int type);

    void showTips();

    void hideTips();

    boolean isShowing();

    /**
     * 获取Context
     *
     * @return Context
     */
    Context getContext();
}
