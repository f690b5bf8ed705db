/*
 * Keeps one page's statistics key and sends page view, page disappear and page info events for it
 * through StatisticsHelper, using the cid the subclass returns from getPageCid. attach derives the
 * key from the page object and detach clears it, so pageView, pageDisappear and addPageInfo belong
 * between those two calls. Outside that window they pass a null key, which StatisticsHelper writes
 * as an empty string.
 */
package com.meituan.qcs.r.module.toolkit.statics;

import com.meituan.android.common.statistics.Statistics;
import com.meituan.android.common.statistics.utils.AppUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 页面的统计的抽象类
 */
public abstract class PageStatistics {
    // Robust 热修复的补丁分发入口
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Null before attach and after detach; in this class only attach sets it to a real key.
     */
    protected String mPageInfoKey;

    /**
     * 开始统计当前页面
     *
     * @param obj 页面对象
     */
    public void attach(Object obj) {
        // When PatchProxy.isSupport reports a patch for this method, accessDispatch runs it
        // instead and the body below is skipped; each method here starts with the same guard.
        if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, false, "7333d603ee2ab81a2b3471729f6ef9d3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, false, "7333d603ee2ab81a2b3471729f6ef9d3");
            return;
        }
        mPageInfoKey = AppUtil.generatePageInfoKey(obj);
    }

    public void detach() {
        mPageInfoKey = null;
    }

    public void resetPageName(Object obj) {
        if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, false, "a0659517e55f2e29bb95075092d7baae", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, false, "a0659517e55f2e29bb95075092d7baae");
            return;
        }
        // Unlike the event methods, this derives the key from obj on every call instead of reading
        // mPageInfoKey, so it works whether or not attach has run.
        Statistics.resetPageName(AppUtil.generatePageInfoKey(obj), getPageCid());
    }

    public void pageView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9554bb739f1b0fe39c6680de256fa570", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9554bb739f1b0fe39c6680de256fa570");
            return;
        }
        StatisticsHelper.trackPageView(mPageInfoKey, getPageCid());
    }

    public void pageDisappear() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e289ddb7b96c9bff855bb0475c18b3f8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e289ddb7b96c9bff855bb0475c18b3f8");
            return;
        }
        StatisticsHelper.pageDisappear(mPageInfoKey, getPageCid());
    }

    public void addPageInfo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8928bee902de07c913a5a07eab061fde", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8928bee902de07c913a5a07eab061fde");
            return;
        }
        StatisticsHelper.addPageInfo(mPageInfoKey, getPageCid());
    }

    /**
     * Supplies the cid for every event this class sends; pageView and addPageInfo turn a null cid
     * into "" before writing.
     */
    public abstract String getPageCid();
}
