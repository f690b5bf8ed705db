/*
 * Base for verification callers: it keeps the launching FragmentActivity only through a weak
 * reference, along with that activity's application context and the YodaCallback that receives
 * results. Subclasses implement setToken and may override the empty onMessage hook. getActivity
 * gives null once the activity is collected or judged invalid.
 */
package com.meituan.android.yoda.callbacks;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;

import com.meituan.android.yoda.bean.YodaResult;
import com.meituan.android.yoda.interfaces.YodaCallback;
import com.meituan.android.yoda.util.ActivityUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;

public abstract class BaseCaller {
    public static ChangeQuickRedirect quickRedirect;
    private static final String TAG = "BaseCaller";
    /**
     * application context
     */
    private Context appContext;

    /**
     * 弱引用保存Activity context
     */
    private WeakReference<FragmentActivity> activityRef = null;

    /**
     * 验证结果的回调
     */
    protected YodaCallback<YodaResult> callback;

    public BaseCaller(FragmentActivity activity, YodaCallback<YodaResult> callback) {
        // When PatchProxy reports a redirect for this constructor, the dispatched code runs
        // instead and the fields below are left unset.
        if (PatchProxy.isSupport(new Object[]{activity, callback}, this, quickRedirect, false, "78e394b8e8c213243ee494727f5b8bda", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity, callback}, this, quickRedirect, false, "78e394b8e8c213243ee494727f5b8bda");
            return;
        }
        activityRef = null;
        // A null activity leaves both appContext and activityRef null, so getActivity later
        // returns null.
        if (activity != null) {
            appContext = activity.getApplicationContext();
            activityRef = new WeakReference<>(activity);
        }
        this.callback = callback;
    }

    public void onMessage(String tag, String message) {
    }

    public abstract void setToken(String str);

    @Nullable
    public FragmentActivity getActivity() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "12e61d45236c3dce5abe789a96809b74", 4611686018427387904L)) {
            return (FragmentActivity) PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "12e61d45236c3dce5abe789a96809b74");
        }
        // The activity is returned only when the reference exists and ActivityUtils does not
        // report its referent invalid, so callers must handle null.
        if (this.activityRef != null && !ActivityUtils.isInvalid(activityRef.get())) {
            return this.activityRef.get();
        }
        return null;
    }
}
