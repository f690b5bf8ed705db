/*
 * Wraps another click listener so it fires at most once per one-second window; clicks while the
 * window is closed are logged and dropped.
 */
package com.meituan.qcs.ride.module.qrscan;

import android.util.Log;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ThrottleClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "ThrottleClickWrapper";

    private View.OnClickListener delegate;
    private long delayMillis;
    /**
     * Cleared on each accepted click, set again by a callback posted to the clicked view.
     */
    private boolean canClick;
    public ThrottleClickListener(View.OnClickListener delegate){
        if(PatchProxy.isSupport(new Object[]{delegate},this,changeQuickRedirect,false,"9a1963c7ee7706d43caa638ac3cb17ef",4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{delegate},this,changeQuickRedirect,false,"9a1963c7ee7706d43caa638ac3cb17ef");
            return;
        }

        canClick = true;
        this.delegate = delegate;
        this.delayMillis = 1000;
    }

    @Override
    public void onClick(View view) {
        // A registered patch takes over the call and skips the throttling below.
        if(PatchProxy.isSupport(new Object[]{view},this,changeQuickRedirect,false,"e6ef6c51793cc50cd8f1354ec66a9f91",4611686018427387906L)){
            PatchProxy.accessDispatch(new Object[]{view},this,changeQuickRedirect,false,"e6ef6c51793cc50cd8f1354ec66a9f91");
            return;
        }

        if (canClick) {
            Log.d(TAG, "Can click!");
            // Cleared before the delegate runs, so a click the delegate triggers itself is
            // dropped.
            canClick = false;
            // A click at t=0 blocks further clicks until this callback runs, about t=1000 ms.
            view.postDelayed(() -> enableClick(), delayMillis);
            delegate.onClick(view);
        } else {
            Log.d(TAG, "Cannot click!");
        }
    }

    private void enableClick() {
        canClick = true;
    }
}
