/*
 * Subclass of FaceDetectionLoginFragment that declares only its own static patch hook and inherits
 * everything else.
 */
package com.meituan.android.yoda.fragment;

import com.meituan.robust.ChangeQuickRedirect;

public class FaceDetectionLoginFragment2 extends FaceDetectionLoginFragment {
    public static ChangeQuickRedirect changeQuickRedirect;
}
