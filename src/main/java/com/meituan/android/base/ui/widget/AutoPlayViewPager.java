/*
 * Abstract RelativeLayout that holds a ViewPager and a Config, and is typed as a page-change
 * listener. Subclasses supply the view drawn for an indicator point and the LinearLayout
 * parameters used to place it, while the host hands the page content in through setPagerAdapter.
 */
package com.meituan.android.base.ui.widget;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class AutoPlayViewPager extends RelativeLayout implements ViewPager.OnPageChangeListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private ViewPager pager;
    private Config config;

    public Config getmConfig() {
        return this.config;
    }

    public abstract View getPointView();

    public abstract LinearLayout.LayoutParams getPointViewLayoutParams();

    /**
     * Forwards the adapter to the inner pager; when no pager is held the call does nothing, and
     * the adapter is not kept for later.
     */
    public void setPagerAdapter(PagerAdapter pagerAdapter) {
        if (PatchProxy.isSupport(new Object[]{pagerAdapter}, this, changeQuickRedirect, false, "ddb764cfb330dbaec9f47b874eae0b36", 4611686018427387904L, new Class[]{PagerAdapter.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{pagerAdapter}, this, changeQuickRedirect, false, "ddb764cfb330dbaec9f47b874eae0b36", new Class[]{PagerAdapter.class}, Void.TYPE);
        } else if (this.pager != null) {
            this.pager.setAdapter(pagerAdapter);
        }
    }

    protected AutoPlayViewPager() {
        super(null);
    }

    public final class Config {}
}
