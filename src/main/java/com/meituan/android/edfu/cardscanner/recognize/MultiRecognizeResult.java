/*
 * Collects several recognition results under one result object, so a multi-card match carries its
 * own image, type, code and message plus a list of per-card results. addResult builds the list
 * lazily and toString prints it.
 */
package com.meituan.android.edfu.cardscanner.recognize;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * 匹配多张识别的结果
 */
public class MultiRecognizeResult extends RecognizeResult {
    public static ChangeQuickRedirect changeQuickRedirect;
    public List<RecognizeResult> results; // 识别结果的列表

    /**
     * 添加结果
     *
     * @param result
     */
    public void addResult(RecognizeResult result) {
        if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, "f8d5ddf2f015006f572596887e64963b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, "f8d5ddf2f015006f572596887e64963b");
            return;
        }
        // The list stays null until the first add, so readers must expect null. Duplicate and null
        // entries are appended as given.
        if (results == null) {
            results = new ArrayList<>();
        }
        results.add(result);
    }

    @Override
    public String toString() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "66d2555b06d347e368fb22c856e5fd5f", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "66d2555b06d347e368fb22c856e5fd5f");
        }
        // Unlike the parent's toString, recResult is left out here. A list that was never filled
        // prints as "null".
        return "MultiRecognizeResult{" +
                "results=" + results +
                ", image=" + image +
                ", type=" + type +
                ", code=" + code +
                ", message='" + message + '\'' +
                '}';
    }
}
