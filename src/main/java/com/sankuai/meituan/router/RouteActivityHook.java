/*
 * Hook base whose methods return neutral defaults: no permissions, request code -1, no view and no
 * interception. Its two finishing helpers call straight into the Activity, and any public method
 * can be overridden by a subclass.
 */
package com.sankuai.meituan.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class RouteActivityHook {

    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String routePrefix = ":k:i:r:";
    public static final String eventPrefix = ":k:i:e:o:i:";

    /**
     * Empty by default, so calling it without an override changes nothing.
     */
    public void onPrepare(Activity targetActivity, Intent targetIntent) {
    }

    public String[] getPermissions() {
        return null;
    }

    public int getRequestCode() {
        return -1;
    }

    public View createView(Activity activity) {
        return null;
    }

    public boolean handleIntercept(Context context, Intent intent, int eType, Bundle callback) {
        return false;
    }


    public void finishActivity(Activity activity, Intent intent) {
        // If PatchProxy reports support for this call, accessDispatch handles it and the default
        // body is skipped.
        if (PatchProxy.isSupport(new Object[]{activity, intent}, this, changeQuickRedirect, false, "c25c26d28de54f83953dd4538937afd0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity, intent}, this, changeQuickRedirect, false, "c25c26d28de54f83953dd4538937afd0");
            return;
        }
        activity.finish();
    }

    /**
     * Only resultCode and resultIntent reach Activity.setResult; intent and requestCode are passed
     * along to PatchProxy but otherwise unused here.
     */
    public void setActivityResult(Activity activity, Intent intent, int requestCode, int resultCode, Intent resultIntent) {
        if (PatchProxy.isSupport(new Object[]{activity, intent, new Integer(requestCode), new Integer(resultCode), resultIntent}, this, changeQuickRedirect, false, "bb14784c6a69d0e988d7713170ba7640", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity, intent, new Integer(requestCode), new Integer(resultCode), resultIntent}, this, changeQuickRedirect, false, "bb14784c6a69d0e988d7713170ba7640");
            return;
        }
        activity.setResult(resultCode, resultIntent);
    }


}
