/*
 * A screen that reports a network error. launch starts it, onCreate sets its layout, and
 * configView changes the view settings it inherits from BaseActivity.
 */
package com.meituan.qcs.rider.module.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Activity用来提示网络错误
 */
public class NetErrorActivity extends BaseActivity {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void launch(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "b4aea7e97376dba17f97f7a36e5a99d9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "b4aea7e97376dba17f97f7a36e5a99d9");
            return;
        }
        // An explicit intent with no extras, so the screen needs no input from the caller. The
        // task it joins is left to the caller's context and the manifest.
        Intent intent = new Intent(context, NetErrorActivity.class);
        context.startActivity(intent);
    }

    @Override // android.app.Activity
    public void onCreate(@Nullable Bundle savedInstanceState) {
        Object[] objArr = {savedInstanceState};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "cd6f76bbef15a6ced94617a92decc623", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "cd6f76bbef15a6ced94617a92decc623");
            return;
        }
        super.onCreate(savedInstanceState);
        // The layout is set after super.onCreate, so whatever BaseActivity sets up in its own
        // onCreate is already in place.
        setContentView(R.layout.activity_net_error);
    }

    @Override
    public void configView(ViewConfig config) {
        Object[] objArr = {config};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b212853015a73701772cb6d3136f78ba", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b212853015a73701772cb6d3136f78ba");
        } else {
            // super runs first, so the base settings stay and only these two are changed
            // afterwards. The setters are chained, each returning the object that takes the next
            // call.
            super.configView(config);
            config.setVisible(true).setBottom(R.string.net_error_title);
        }
    }
}
