/*
 * Opens a picture picker from any Activity, using the fragment-based picker when the activity is a
 * FragmentActivity and the plain activity-based picker otherwise, and passes the int and bundle
 * through unchanged.
 */
package com.sankuai.titans.widget.picture;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PictureLauncher {

    public static ChangeQuickRedirect patchRedirect;

    public static void openPicker(Activity activity, int i, Bundle bundle) {
        // When patchRedirect supplies a replacement for this static method, the call and its
        // arguments go to accessDispatch and neither picker is created.
        if (PatchProxy.isSupport(new Object[]{activity, new Integer(i), bundle}, null, patchRedirect, true, "d432b5ffe1700451debf8d5974de5ceb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity, new Integer(i), bundle}, null, patchRedirect, true, "d432b5ffe1700451debf8d5974de5ceb");
        } else if (activity instanceof FragmentActivity) {
            new FragmentPicker((FragmentActivity) activity).open(i, bundle);
        } else {
            new ActivityPicker(activity).open(i, bundle);
        }
    }
}
