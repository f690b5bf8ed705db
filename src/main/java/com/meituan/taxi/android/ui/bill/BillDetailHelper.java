package com.meituan.taxi.android.ui.bill;

import android.app.Activity;

import com.meituan.qcs.logger.Logger;

/**
 * The life-cycle steps of the order's end screens (the bill and the collect screen): each is
 * written to the local log with the screen's name, e.g. "CollectActivity onStart".
 */
public class BillDetailHelper {
    private static final String TAG = "BillPage";
    private String page;

    public void onCreate(Activity activity) {
        page = activity.getClass().getSimpleName();
        Logger.log(TAG, page + " onCreate");
    }

    public void onStart(Activity activity) {
        Logger.log(TAG, activity.getClass().getSimpleName() + " onStart");
    }

    public void onDestroy() {
        Logger.log(TAG, page + " onDestroy");
    }
}
