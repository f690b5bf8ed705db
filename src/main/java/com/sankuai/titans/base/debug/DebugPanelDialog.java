/*
 * Main debug panel: it shows the user agent, wires caller-supplied click listeners to the URL,
 * refresh and cookie entries, and appends any extra views below the built-in ones. Callers
 * configure it through chained setters, which only store values. onCreate reads those values once,
 * when the dialog is first created, so everything must be set before show(). A null or empty value
 * leaves the matching view as the layout defines it.
 */
package com.sankuai.titans.base.debug;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.titans.base.R;

import java.util.Iterator;
import java.util.List;

public class DebugPanelDialog extends DebugDialog {
    public static ChangeQuickRedirect changeQuickRedirect;
    private View.OnClickListener cookieListener;
    private List<View> extraViews;
    private View.OnClickListener refreshListener;
    private String userAgent;
    private View.OnClickListener urlListener;

    /**
     * Takes an explicit theme instead of DebugDialog's default one.
     */
    public DebugPanelDialog(@NonNull Context context, int i) {
        super(context, i);
        Object[] objArr = {context, new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a1e38f47c0d01cd13ec36d4e0df3a0e9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a1e38f47c0d01cd13ec36d4e0df3a0e9");
        }
    }

    public DebugPanelDialog(@NonNull Context context) {
        super(context);
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "45dc52724d482ac1176e61c1132e5f33", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "45dc52724d482ac1176e61c1132e5f33");
        }
    }

    /**
     * Each setter stores its value and returns this, so a panel can be built in one chain, for
     * example new DebugPanelDialog(ctx).setUserAgent(ua).setUrlListener(l).show().
     */
    public DebugPanelDialog setRefreshListener(View.OnClickListener onClickListener) {
        this.refreshListener = onClickListener;
        return this;
    }

    public DebugPanelDialog setUserAgent(String str) {
        this.userAgent = str;
        return this;
    }

    /**
     * The list is kept by reference, and its views are attached in onCreate in list order.
     */
    public DebugPanelDialog setExtraViews(List<View> list) {
        this.extraViews = list;
        return this;
    }

    public DebugPanelDialog setUrlListener(View.OnClickListener onClickListener) {
        this.urlListener = onClickListener;
        return this;
    }

    public DebugPanelDialog setCookieListener(View.OnClickListener onClickListener) {
        this.cookieListener = onClickListener;
        return this;
    }

    @Override // android.app.Dialog
    public void onCreate(Bundle bundle) {
        Object[] objArr = {bundle};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b4b1c005204f6dbe0ccdddf107ae72b6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b4b1c005204f6dbe0ccdddf107ae72b6");
            return;
        }
        super.onCreate(bundle);
        setContentView(R.layout.titans_base_debug_dialog);
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.layout_container);
        TextView textView = (TextView) findViewById(R.id.txt_ua);
        // A null or empty agent keeps whatever text the layout gives txt_ua.
        if (!TextUtils.isEmpty(this.userAgent)) {
            textView.setText(this.userAgent);
        }
        TextView textView2 = (TextView) findViewById(R.id.txt_url);
        // The listeners are optional; each entry is wired only if its setter received a non-null
        // value.
        if (this.urlListener != null) {
            textView2.setOnClickListener(this.urlListener);
        }
        TextView textView3 = (TextView) findViewById(R.id.txt_refresh);
        if (this.refreshListener != null) {
            textView3.setOnClickListener(this.refreshListener);
        }
        TextView textView4 = (TextView) findViewById(R.id.txt_cookie);
        if (this.cookieListener != null) {
            textView4.setOnClickListener(this.cookieListener);
        }
        List<View> list = this.extraViews;
        // A null or empty list skips the loop, so only the layout's own children remain.
        if (list != null && list.size() != 0) {
            Iterator<View> it = this.extraViews.iterator();
            while (it.hasNext()) {
                // Each view gets new params, which replace any params the caller set. The 20 top
                // margin is in raw pixels.
                ViewGroup.MarginLayoutParams marginLayoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                marginLayoutParams.topMargin = 20;
                View next = it.next();
                next.setLayoutParams(marginLayoutParams);
                // addView appends each view to the end of layout_container. A view that already
                // has a parent makes addView throw, so each extra view must be unattached when the
                // panel is created.
                linearLayout.addView(next);
            }
        }
    }
}
