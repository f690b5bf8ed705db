/*
 * Writes each precondition failure to the Android log through Log.wtf, the level meant for
 * conditions that should never happen.
 */
package com.meituan.qcs.preconditions;

import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LogcatReporter implements ErrorReporter {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override // com.meituan.qcs.preconditions.ErrorReporter
    public void report(Class tagClass, String keyFlag, String message) {
        Object[] args = {tagClass, keyFlag, message};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "50fc61978e93b9d749b04ee051aa562b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "50fc61978e93b9d749b04ee051aa562b");
            return;
        }
        // tagClass is not used here; keyFlag becomes the logcat tag and message the logged text.
        Log.wtf(keyFlag, message);
    }
}
