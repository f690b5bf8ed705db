/*
 * Runs onApproveClick only when at least the interval has passed since the last accepted click;
 * rejected clicks leave the timer unchanged, so rapid repeated taps cannot extend the lockout.
 */
package com.meituan.sankuai.navisdk_ui.guide.click;

import android.view.View;

public abstract class DebounceClickListener implements View.OnClickListener {
    /**
     * Default interval in milliseconds, compared against System.currentTimeMillis differences.
     */
    public static final int PLAY_NAVI_MANUAL_DEBOUNCE=3000;
    private int mIntervalTime=0;
    private long mLastClickTime=0;
    public DebounceClickListener() {
        this(PLAY_NAVI_MANUAL_DEBOUNCE);
    }
    public DebounceClickListener(int intervalTime) {
        mIntervalTime = intervalTime;
    }

    @Override
    public void onClick(View v){
        long currentTime=System.currentTimeMillis();
        // ignore clicks that arrive within the interval of the last accepted one
        if(currentTime-mLastClickTime<mIntervalTime){
            return;
        }
        // With interval 3000, clicks at t, t+2000 and t+3000 give accept, reject, accept, since
        // 3000 is not below 3000.
        mLastClickTime=currentTime;
        onApproveClick(v);
    }
    public abstract void onApproveClick(View v);
}
