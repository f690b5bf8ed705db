/*
 * Wraps a WebView as the refreshable child of PullToRefreshBase so web content can be pulled
 * vertically to refresh. The base asks this class to build its parts: createRefreshableView builds
 * a PullWebView and keeps it in mWebView, and createLoadingLayout builds the loading layout for a
 * pull mode. The two isReadyFor checks then read the web view's scroll position to tell the base
 * whether a pull may start at the top or at the bottom. Background color changes are applied to
 * both this view and its header layout.
 */
package com.dianping.titans.pulltorefresh;

import android.content.Context;
import android.support.annotation.ColorInt;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PullToRefreshWebView extends PullToRefreshBase<WebView> {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set only by createRefreshableView; getWebView returns null, and the ready checks cannot run,
     * until that has happened.
     */
    protected WebView mWebView;

    public PullToRefreshWebView(Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "5fac00644a667e01ced7b13961ad6262", 4611686018427387904L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "5fac00644a667e01ced7b13961ad6262", new Class[]{Context.class}, Void.TYPE);
        }
    }

    public PullToRefreshWebView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        if (PatchProxy.isSupport(new Object[]{context, attributeSet}, this, changeQuickRedirect, false, "2be547a2dc49f3c9b30bc265e1b9a019", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attributeSet}, this, changeQuickRedirect, false, "2be547a2dc49f3c9b30bc265e1b9a019", new Class[]{Context.class, AttributeSet.class}, Void.TYPE);
        }
    }

    @Override // com.dianping.titans.pulltorefresh.PullToRefreshBase
    public LoadingLayout createLoadingLayout(Context context, PullToRefreshBase.PullMode pullMode) {
        if (PatchProxy.isSupport(new Object[]{context, pullMode}, this, changeQuickRedirect, false, "3d86a5412787e93ef3168fac1e4994f7", 4611686018427387904L, new Class[]{Context.class, PullToRefreshBase.PullMode.class}, LoadingLayout.class)) {
            return (LoadingLayout) PatchProxy.accessDispatch(new Object[]{context, pullMode}, this, changeQuickRedirect, false, "3d86a5412787e93ef3168fac1e4994f7", new Class[]{Context.class, PullToRefreshBase.PullMode.class}, LoadingLayout.class);
        }
        // The same LoadingLayout class serves every pull mode; the mode is only passed on to its
        // constructor.
        return new LoadingLayout(context, pullMode);
    }

    @Override // com.dianping.titans.pulltorefresh.PullToRefreshBase
    public WebView createRefreshableView(Context context, AttributeSet attributeSet) {
        if (PatchProxy.isSupport(new Object[]{context, attributeSet}, this, changeQuickRedirect, false, "0e8a9bde8e555eaa0aa3b6fe07b42576", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class}, WebView.class)) {
            return (WebView) PatchProxy.accessDispatch(new Object[]{context, attributeSet}, this, changeQuickRedirect, false, "0e8a9bde8e555eaa0aa3b6fe07b42576", new Class[]{Context.class, AttributeSet.class}, WebView.class);
        }
        // The PullWebView is given this wrapper as well as the context and XML attributes, and the
        // same instance is both stored and returned.
        this.mWebView = new PullWebView(this, context, attributeSet);
        return this.mWebView;
    }

    /**
     * Returns the base's header layout; no other loading layout is exposed through this class.
     */
    public LoadingLayout getPullLayout() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "093695e6002f080e09b3a399ff2b930b", 4611686018427387904L, new Class[0], LoadingLayout.class)) {
            return (LoadingLayout) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "093695e6002f080e09b3a399ff2b930b", new Class[0], LoadingLayout.class);
        }
        return getHeaderLayout();
    }

    @Override // com.dianping.titans.pulltorefresh.PullToRefreshBase
    public PullToRefreshBase.PullToRefreshScrollDirection getPullToRefreshScrollDirection() {
        return PullToRefreshBase.PullToRefreshScrollDirection.VERTICAL;
    }

    public WebView getWebView() {
        return this.mWebView;
    }

    @Override // com.dianping.titans.pulltorefresh.PullToRefreshBase
    public boolean isReadyForPullEnd() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f5d5e6adb59ef6784cfb3a31e36b48c3", 4611686018427387904L, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f5d5e6adb59ef6784cfb3a31e36b48c3", new Class[0], Boolean.TYPE)).booleanValue();
        }
        // Ready at the bottom once the scroll offset reaches the scaled content height, rounded
        // down, minus the view height. For example, content 2000 high at scale 1.5 gives 3000, and
        // with a view 800 high the pull may start once scrollY is 2200 or more.
        return ((float) this.mWebView.getScrollY()) >= ((float) Math.floor((double) (((float) this.mWebView.getContentHeight()) * this.mWebView.getScale()))) - ((float) this.mWebView.getHeight());
    }

    @Override // com.dianping.titans.pulltorefresh.PullToRefreshBase
    public boolean isReadyForPullStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f76cc7bd4338bdf226741ccbff062837", 4611686018427387904L, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f76cc7bd4338bdf226741ccbff062837", new Class[0], Boolean.TYPE)).booleanValue();
        }
        // Only an offset of exactly zero counts as the top; any scroll down, even by one pixel,
        // blocks the pull.
        return this.mWebView.getScrollY() == 0;
    }

    @Override // android.view.View
    public void setBackgroundColor(@ColorInt int color) {
        if (PatchProxy.isSupport(new Object[]{new Integer(color)}, this, changeQuickRedirect, false, "258f0c516061d22c4703761a27cfb36a", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(color)}, this, changeQuickRedirect, false, "258f0c516061d22c4703761a27cfb36a", new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        super.setBackgroundColor(color);
        // The header is recolored right after this view, so both carry the same color.
        getHeaderLayout().setBackgroundColor(color);
    }
}
