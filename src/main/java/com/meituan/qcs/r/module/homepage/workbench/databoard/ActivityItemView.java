/*
 * Shows one operation-site entry as a tile with a title, a remote icon and a red dot, and opens
 * the entry's URL in a web view when tapped. The constructor inflates a layout picked by style and
 * wires a throttled click stream. A caller then binds an OperationSite through setOperationSite;
 * clicks before that only log. The dot follows ComponentConfigProvider's alias check at bind time,
 * and a click while it shows hides it and stores the alias in the "activity_items" preference
 * store. Every method first asks PatchProxy about the static redirect and, when supported,
 * dispatches there and skips its own body.
 */
package com.meituan.qcs.r.module.homepage.workbench.databoard;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jakewharton.rxbinding.view.RxView;
import com.meituan.qcs.logger.Logger;
import com.meituan.qcs.magnet.ServiceLocator;
import com.meituan.qcs.r.module.homepage.ComponentConfigProvider;
import com.meituan.qcs.r.module.homepage.R;
import com.meituan.qcs.r.module.homepage.helper.HomePageFlavorHelper;
import com.meituan.qcs.r.module.homepage.model.OperationSite;
import com.meituan.qcs.r.module.homepage.workbench.WorkbenchStatistics;
import com.meituan.qcs.r.module.knb.api.IWebViewService;
import com.meituan.qcs.r.module.toolkit.PreferenceStore;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.squareup.picasso.Picasso;

import java.util.concurrent.TimeUnit;

import rx.Observer;

public class ActivityItemView extends LinearLayout {
    /**
     * Static hook read by every PatchProxy.isSupport check in this class; when a check succeeds,
     * that method's body, including any field setup, does not run.
     */
    public static ChangeQuickRedirect redirect;
    private static final String TAG = "ActivityItemView";
    private Context context;
    private TextView nameView;
    private ImageView iconView;
    private View redDotView;
    private OperationSite activityItem;
    /**
     * Layout variant passed to HomePageFlavorHelper.getActivityPanelLayoutRes. It is 4 unless the
     * two-argument constructor supplies another value, and it is read only once, inside initView.
     */
    private int style;
    @Nullable
    private IWebViewService webViewService;

    public ActivityItemView(Context context) {
        super(context);
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect = redirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "cdb52f690cb60da3f4f41e02f7198f38", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "cdb52f690cb60da3f4f41e02f7198f38");
            return;
        }
        // The defaults must be assigned before initView, because inflation reads style.
        this.style = 4;
        this.webViewService = ServiceLocator.getDefaultService(IWebViewService.class);
        initView(context);
    }

    public ActivityItemView(Context context, int style) {
        super(context);
        Object[] objArr = {context, new Integer(style)};
        ChangeQuickRedirect changeQuickRedirect = redirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "9cb76f067eabac9b6ae870aec33a4cd7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "9cb76f067eabac9b6ae870aec33a4cd7");
            return;
        }
        this.style = 4;
        this.webViewService = ServiceLocator.getDefaultService(IWebViewService.class);
        // style first gets the default 4 and is then overwritten by the argument, so new
        // ActivityItemView(ctx, 2) makes initView inflate the layout for style 2.
        this.style = style;
        initView(context);
    }

    public ActivityItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        Object[] objArr = {context, attrs};
        ChangeQuickRedirect changeQuickRedirect = redirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "38d42749a213813b6ab73c1078c938ce", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "38d42749a213813b6ab73c1078c938ce");
            return;
        }
        this.style = 4;
        this.webViewService = ServiceLocator.getDefaultService(IWebViewService.class);
        initView(context);
    }

    public ActivityItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Object[] objArr = {context, attrs, new Integer(defStyleAttr)};
        ChangeQuickRedirect changeQuickRedirect = redirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "82fe6a18bfbf3a93762f658986fb0003", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "82fe6a18bfbf3a93762f658986fb0003");
            return;
        }
        this.style = 4;
        this.webViewService = ServiceLocator.getDefaultService(IWebViewService.class);
        initView(context);
    }

    /**
     * Inflates the layout with this view as parent, so the child lookups below search inside this
     * view. It keeps the context for later web and Picasso calls and subscribes to clicks. It runs
     * once per constructor; a second call would inflate and subscribe again.
     */
    private void initView(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect = redirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "84a6106035958528addd4291457e1a8c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "84a6106035958528addd4291457e1a8c");
            return;
        }
        this.context = context;
        View v = LayoutInflater.from(context).inflate(HomePageFlavorHelper.getInstance().getActivityPanelLayoutRes(this.style), this);
        this.nameView = (TextView) v.findViewById(R.id.activity_name_tv);
        this.iconView = (ImageView) v.findViewById(R.id.activity_name_img);
        // react to clicks on the whole item
        RxView.clicks(this).throttleFirst(1L, TimeUnit.SECONDS).subscribe(new Observer<Void>() {
            public static ChangeQuickRedirect patchRedirect;

            public void onCompleted() {
                Object[] objArr = new Object[0];
                ChangeQuickRedirect changeQuickRedirect = patchRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "750e2c34c6747fa9f219847ee328849a", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "750e2c34c6747fa9f219847ee328849a");
                    return;
                }
                Logger.trace(ActivityItemView.TAG, "activityitem onCompleted");
            }

            public void onError(Throwable e) {
                Object[] objArr = {e};
                ChangeQuickRedirect changeQuickRedirect = patchRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "7e85fa1cbeade30ed2fd701917fca03f", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "7e85fa1cbeade30ed2fd701917fca03f");
                    return;
                }
                // An error is only logged; it ends the subscription, and later taps no longer
                // reach jumpToActivity.
                Logger.trace(ActivityItemView.TAG, "activityitem onError");
            }

            public void onNext(Void aVoid) {
                Object[] objArr = {aVoid};
                ChangeQuickRedirect changeQuickRedirect = patchRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "82b648b4238cf83d95a25bafff9430a9", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "82b648b4238cf83d95a25bafff9430a9");
                    return;
                }
                // The jump runs before the trace, so the log line appears only after
                // jumpToActivity returns.
                ActivityItemView.this.jumpToActivity();
                Logger.trace(ActivityItemView.TAG, "activityitem onNext");
            }
        });
        // Assigned before initView returns, so the dot view is ready before any setOperationSite
        // or click can use it.
        this.redDotView = v.findViewById(R.id.activity_item_red_dot);
    }

    /**
     * Runs on each click that passes the throttle. It checks item and context first, then URL and
     * web service, and logs and stops if either pair fails. Example: an item with an empty url
     * logs the second message, so it neither reports the click nor clears the dot.
     */
    private void jumpToActivity() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = redirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "6ca670bd335d8841074c916b6b835a78", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "6ca670bd335d8841074c916b6b835a78");
            return;
        }
        OperationSite operationSite = this.activityItem;
        if (operationSite == null || this.context == null) {
            Logger.trace(TAG, "activityItem or mActivity is null.");
        } else if (TextUtils.isEmpty(operationSite.url) || this.webViewService == null) {
            Logger.trace(TAG, "WebViewActivityService or jumpUrl is null.");
        } else {
            this.webViewService.openUrl(this.context, this.activityItem.url);
            // The click is reported under the item's title, after the page has been asked to open.
            WorkbenchStatistics.getInstance().reportClickWithUser(this.activityItem.title);
            // The dot is hidden and the alias stored as seen only on a click while the dot shows,
            // so later clicks write nothing.
            if (this.redDotView.getVisibility() == View.VISIBLE) {
                this.redDotView.setVisibility(View.GONE);
                // remember that this activity has been seen
                PreferenceStore.getInstance("activity_items").putBoolean(this.activityItem.alias, true);
            }
        }
    }

    /**
     * Binds an item to the view. A null item is ignored, which keeps the previous item and
     * display. Each call refreshes title, icon and dot, so rebinding a reused view also resets the
     * dot for the new alias.
     */
    public void setOperationSite(OperationSite activityItem) {
        Object[] objArr = {activityItem};
        ChangeQuickRedirect changeQuickRedirect = redirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "2e678c6994fa50a7a28c4fcf36a6e4a9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "2e678c6994fa50a7a28c4fcf36a6e4a9");
        } else if (activityItem != null) {
            this.activityItem = activityItem;
            // The view lookups can return null if the flavor layout lacks an id, so each one is
            // checked before use.
            if (this.nameView != null) {
                this.nameView.setText(activityItem.title);
            }
            if (!(this.iconView == null || this.context == null)) {
                // Loads activityItem.icon into iconView, passing the default activity drawable to
                // the two chained calls. If iconView or context is null, the step is skipped and
                // any earlier image stays.
                Picasso.with(this.context).load(activityItem.icon).a(R.drawable.homepage_img_activity_item_default).b(R.drawable.homepage_img_activity_item_default).into(this.iconView);
            }
            // The dot is shown when the alias is reported as available and hidden otherwise, so a
            // reused view never keeps a dot from an earlier item.
            boolean isNew = ComponentConfigProvider.getInstance().isAliasAvailable(activityItem.alias);
            Logger.trace(TAG, "new flag:" + isNew + "alias:" + activityItem.alias);
            if (isNew) {
                this.redDotView.setVisibility(View.VISIBLE);
            } else {
                this.redDotView.setVisibility(View.GONE);
            }
        }
    }
}
