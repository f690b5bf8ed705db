/*
 * A one-pixel proxy activity that opens a route container on a caller's behalf and relays its
 * result. onCreate shrinks the window to 1x1 at the top-left and reads url, data and requestCode
 * from the Intent. On a fresh start only, it asks the route config to open the container. The
 * container's result arrives in onActivityResult and is dispatched under the stored request code,
 * after which the proxy finishes. A handler timer, the first-resume flag and onDestroy's cancel
 * dispatch cover the cases where no result comes back.
 */
package com.sankuai.mtflutter.mt_flutter_route.container;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.sankuai.mtflutter.mt_flutter_route.mtboost.RouteLogger;

import java.io.Serializable;

public class RouteProxyActivity extends FragmentActivity {

    /**
     * finishDelayMs serves both as the message code (1000) and as the base of the timer delay.
     */
    private boolean firstResume = true;
    private boolean finishPending = true;
    private int finishDelayMs = 1000;
    private Handler finishHandler;
    private boolean opaque = false;
    private int requestCode;

    public RouteProxyActivity() {
        super();
        finishHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // Finishes only for messages whose code equals finishDelayMs, and only when not
                // already finishing. Returning false passes the message on to the Handler's own
                // handleMessage.
                if (msg != null && (msg.what == finishDelayMs) && !isFinishing()){
                    RouteLogger.logDebug("RouteProxyActivity: mFinishMsgCode");
                    finish();
                }
                return false;
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            BundleWrapper.unwrapForSdk29(savedInstanceState);
        }
        Window window = getWindow();
        window.setGravity(Gravity.START | Gravity.TOP);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.x = 0;
        lp.y = 0;
        // A 1x1 window at the origin keeps the proxy effectively invisible while it waits.
        lp.height = 1;
        lp.width = 1;
        window.setAttributes(lp);
        Intent intent = getIntent();
        String url = intent.getStringExtra("url");

        if (!TextUtils.isEmpty(url)) {
            // opaque becomes true only when the URL's mtf_opaque query value is exactly "false". A
            // missing URL or parameter leaves it false.
            this.opaque = TextUtils.equals(Uri.parse(url).getQueryParameter("mtf_opaque"), "false");
        }

        Serializable data = intent.getSerializableExtra("data");
        // Defaults to -1, the same value onDestroy treats as no result pending.
        requestCode = intent.getIntExtra("requestCode", -1);
        RouteLogger.logDebug("RouteProxyActivity: mRequestCode: " + requestCode + " -url: " + url);
        // A recreated proxy keeps waiting for the page it already opened.
        if (savedInstanceState == null) {
            RouteEngineManager.getInstance().getConfig().openContainer(this, url, data, requestCode);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Serializable result = null;
        if (data != null) {
            result = data.getSerializableExtra("resultData");
        }
        // Dispatches under the request code from the launching intent, not the one passed to this
        // method. It then resets the code to -1 so onDestroy does not send a second, cancelled
        // result.
        RouteEngineManager.getInstance().getContainerManager().getResultDispatcher().dispatchResult(this.requestCode, resultCode, result);
        this.requestCode = -1;
        RouteLogger.logDebug("RouteProxyActivity: requestCode: " + requestCode + " - resultCode: " + resultCode + " - result: " + result);
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        RouteLogger.logDebug("RouteProxyActivity: onResume");
        // A second resume means the opened page has returned, so the proxy closes.
        if (!firstResume) {
            finish();
        }
        firstResume = false;
        //目标页未声明 mtf_opaque=false 时，两秒后关闭本页
        if (!opaque) {
            // Queues message 1000 with a delay of 1000 * 2 = 2000 ms. Each resume with opaque
            // false queues another one.
            finishHandler.sendEmptyMessageDelayed(finishDelayMs, finishDelayMs * 2);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        RouteLogger.logDebug("RouteProxyActivity: onStop");
        // finishPending starts true and is cleared here, so only the first stop cancels the timer.
        // Messages queued by later resumes are removed in onDestroy.
        if (finishPending) {
            finishHandler.removeMessages(finishDelayMs);
        }
        finishPending = false;
    }

    @Override
    public void onDestroy() {
        RouteLogger.logDebug("RouteProxyActivity: onDestroy");
        // Sends a cancel only if no result was dispatched yet, for example when the timer finished
        // the proxy first.
        if (requestCode != -1) {
            RouteEngineManager.getInstance().getContainerManager().getResultDispatcher().dispatchResult(requestCode, Activity.RESULT_CANCELED, null);
        }
        super.onDestroy();
        // Drops every remaining message so the callback cannot call finish on a destroyed
        // activity.
        finishHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        BundleWrapper.wrapForSdk29(outState);
    }
}
