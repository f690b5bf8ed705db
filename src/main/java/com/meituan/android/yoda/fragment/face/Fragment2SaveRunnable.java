/*
 * Defers FaceDetectionSubFragment2.saveResult until run, holding the fragment, a map, a text and a
 * File until then. Whatever executes the Runnable decides which thread saveResult runs on, since
 * this class adds no threading of its own.
 */
package com.meituan.android.yoda.fragment.face;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.util.HashMap;

public final class Fragment2SaveRunnable implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final FaceDetectionSubFragment2 fragment;
    /**
     * This raw HashMap is stored by reference and not copied, so entries changed after create but
     * before run are what saveResult sees.
     */
    private final HashMap map;
    private final String text;
    private final File file;

    public Fragment2SaveRunnable(FaceDetectionSubFragment2 fragment, HashMap map, String text, File file) {
        this.fragment = fragment;
        this.map = map;
        this.text = text;
        this.file = file;
    }

    public static Runnable create(FaceDetectionSubFragment2 fragment, HashMap map, String text, File file) {
        Object[] args = {fragment, map, text, file};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // The four arguments are boxed into one array in the order the constructor takes them. A
        // diverted result is cast to Runnable.
        return PatchProxy.isSupport(args, null, redirect, true, "8f010adc7f3b3c2d49472064e458eab5", 4611686018427387904L) ? (Runnable) PatchProxy.accessDispatch(args, null, redirect, true, "8f010adc7f3b3c2d49472064e458eab5") : new Fragment2SaveRunnable(fragment, map, text, file);
    }

    @Override // java.lang.Runnable
    public void run() {
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, redirect, false, "38b6df9c36ad662d8b125a62b9e23af2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, redirect, false, "38b6df9c36ad662d8b125a62b9e23af2");
        } else {
            // Plain path: all four stored values are passed unchanged, in constructor order.
            FaceDetectionSubFragment2.saveResult(this.fragment, this.map, this.text, this.file);
        }
    }
}
