/*
 * Shows one data-board figure with its unit, or a no-content image when the figure is missing. A
 * tap opens a URL, shows a toast and reports a statistic, all taken from the bound ApiToastData.
 * Construction inflates the flavor's data-board layout, applies the heavy typeface and subscribes
 * a one-second throttled click stream. setDataBoardItem then stores the item that the click
 * handler reads, so a click before binding does nothing. Every method first defers to a PatchProxy
 * dispatch on redirect when one is supported.
 */
package com.meituan.qcs.r.module.homepage.workbench.databoard;

import android.app.Activity;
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
import com.meituan.qcs.r.bean.user.ApiToastData;
import com.meituan.qcs.r.module.homepage.R;
import com.meituan.qcs.r.module.homepage.helper.HomePageFlavorHelper;
import com.meituan.qcs.r.module.homepage.workbench.WorkbenchStatistics;
import com.meituan.qcs.r.module.knb.api.IWebViewService;
import com.meituan.qcs.uicomponents.manager.QcsFontManager;
import com.meituan.qcs.uicomponents.widgets.toast.ToastHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.TimeUnit;

import rx.Subscriber;

public class DataBoardItemView extends LinearLayout {
    public static ChangeQuickRedirect redirect;
    private static final String TAG = "DataBoardItemView";
    private Context context;
    private TextView contentView;
    private TextView descView;
    private ImageView iconView;
    /**
     * Last non-null item given to setDataBoardItem; handleItemClick reads url, toast and dataUnit
     * from it.
     */
    private ApiToastData item;
    @Nullable
    private IWebViewService webViewService;

    public DataBoardItemView(Context context) {
        super(context);
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect = redirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "49b5c5a249f3c12efc8677ba5540074b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "49b5c5a249f3c12efc8677ba5540074b");
            return;
        }
        this.webViewService = ServiceLocator.getDefaultService(IWebViewService.class);
        initView(context);
    }

    public DataBoardItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        Object[] objArr = {context, attrs};
        ChangeQuickRedirect changeQuickRedirect = redirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "39b137ae3450735738aa74a9e7d81584", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "39b137ae3450735738aa74a9e7d81584");
            return;
        }
        this.webViewService = ServiceLocator.getDefaultService(IWebViewService.class);
        initView(context);
    }

    public DataBoardItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Object[] objArr = {context, attrs, new Integer(defStyleAttr)};
        ChangeQuickRedirect changeQuickRedirect = redirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "6121a36caa58ab11e9d4317eaca8171e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "6121a36caa58ab11e9d4317eaca8171e");
            return;
        }
        this.webViewService = ServiceLocator.getDefaultService(IWebViewService.class);
        initView(context);
    }

    /**
     * Inflates into this view and keeps the icon, value and unit views. The heavy typeface is set
     * here so the value text has it even before any item is bound.
     */
    private void initView(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect = redirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "9efc711eec1646986977ef467bd12570", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "9efc711eec1646986977ef467bd12570");
            return;
        }
        this.context = context;
        View v = LayoutInflater.from(context).inflate(HomePageFlavorHelper.getInstance().getDataBoardLayoutRes(), this);
        this.iconView = (ImageView) v.findViewById(R.id.iv_no_content);
        this.contentView = (TextView) v.findViewById(R.id.tv_content);
        this.descView = (TextView) v.findViewById(R.id.tv_content_desc);
        // The font manager is fetched with the value view's own context rather than the stored
        // one.
        QcsFontManager.getInstance(this.contentView.getContext()).applyHeavyTypeface(this.contentView);
        // react to clicks on the whole item
        RxView.clicks(this).throttleFirst(1L, TimeUnit.SECONDS).subscribe(new Subscriber<Void>() {
            public static ChangeQuickRedirect patchRedirect;

            public void onCompleted() {
                Object[] objArr = new Object[0];
                ChangeQuickRedirect changeQuickRedirect = patchRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "496bcc18d1fe7659fba4ca20a754b6b5", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "496bcc18d1fe7659fba4ca20a754b6b5");
                    return;
                }
                Logger.trace(DataBoardItemView.TAG, "click onCompleted");
            }

            public void onError(Throwable e) {
                Object[] objArr = {e};
                ChangeQuickRedirect changeQuickRedirect = patchRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "ea3f84c071c5549d6f2c2a6dee00f681", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "ea3f84c071c5549d6f2c2a6dee00f681");
                    return;
                }
                // An error is only logged; it ends the subscription, and after that taps no longer
                // reach handleItemClick.
                Logger.trace(DataBoardItemView.TAG, "click onError");
            }

            public void onNext(Void aVoid) {
                Object[] objArr = {aVoid};
                ChangeQuickRedirect changeQuickRedirect = patchRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "df99f05fcf990fd0a8b942f6733190fb", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "df99f05fcf990fd0a8b942f6733190fb");
                    return;
                }
                DataBoardItemView.this.handleItemClick();
                Logger.trace(DataBoardItemView.TAG, "click onNext");
            }
        });
    }

    /**
     * The three actions are independent: each runs when its own field is non-empty, so one click
     * may do all, some or none of them. Example: an empty url, toast "x" and dataUnit "km" open no
     * page, show "x" if the context is an Activity, and report "km".
     */
    private void handleItemClick() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = redirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "a076939d8fca806616a860a14cebc12d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "a076939d8fca806616a860a14cebc12d");
            return;
        }
        ApiToastData apiToastData = this.item;
        // A missing item or context skips all three actions without logging.
        if (!(apiToastData == null || this.context == null)) {
            if (!TextUtils.isEmpty(apiToastData.url) && this.webViewService != null) {
                this.webViewService.openUrl(this.context, this.item.url);
            }
            // ToastHelper takes an Activity, so with any other Context the toast is skipped
            // silently.
            if (!TextUtils.isEmpty(this.item.toast) && (this.context instanceof Activity)) {
                ToastHelper.show((Activity) this.context, this.item.toast);
            }
            if (!TextUtils.isEmpty(this.item.dataUnit)) {
                // The event is keyed by the unit text, not by the figure.
                WorkbenchStatistics.getInstance().reportEventWithUser(this.item.dataUnit);
            }
        }
    }

    /**
     * Binds an item and switches between the value and no-content states. A null item only logs
     * and leaves the previous binding and visibility in place.
     */
    public void setDataBoardItem(ApiToastData dataBoardItem) {
        Object[] objArr = {dataBoardItem};
        ChangeQuickRedirect changeQuickRedirect = redirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "791b3a6d7b5d95283b457182a5b1e1da", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "791b3a6d7b5d95283b457182a5b1e1da");
        } else if (dataBoardItem == null) {
            Logger.trace(TAG, "dataBoardItem is null");
        } else {
            this.item = dataBoardItem;
            // Empty data or the literal "N/A" counts as no data: the image shows and both texts
            // hide. The item is still stored, so clicks keep working in this state.
            if (TextUtils.isEmpty(this.item.data) || TextUtils.equals("N/A", this.item.data)) {
                if (this.iconView != null) {
                    this.iconView.setVisibility(View.VISIBLE);
                }
                if (this.contentView != null) {
                    this.contentView.setVisibility(View.GONE);
                }
                if (this.descView != null) {
                    this.descView.setVisibility(View.GONE);
                    // Both returns end the method here; the texts keep their earlier contents and
                    // are only hidden.
                    return;
                }
                return;
            }
            if (this.iconView != null) {
                // The value state hides the no-content image, so a view that first got "N/A" and
                // then "12" shows only the texts.
                this.iconView.setVisibility(View.GONE);
            }
            if (this.contentView != null) {
                this.contentView.setVisibility(View.VISIBLE);
                this.contentView.setText(this.item.data);
                // When isRoc() is true, the typeface depends on length: "12" (2 chars) gets heavy,
                // while "123" or "3.5" (3 chars) gets Roboto. Otherwise the value always gets
                // heavy, as set in initView.
                if (HomePageFlavorHelper.getInstance().isRoc()) {
                    if (this.item.data.length() <= 2) {
                        QcsFontManager.getInstance(this.contentView.getContext()).applyHeavyTypeface(this.contentView);
                    } else {
                        QcsFontManager.getInstance(this.contentView.getContext()).applyRobotoTypeface(this.contentView);
                    }
                } else {
                    QcsFontManager.getInstance(this.contentView.getContext()).applyHeavyTypeface(this.contentView);
                }
            }
            if (this.descView != null) {
                this.descView.setVisibility(View.VISIBLE);
                // The unit is set even when dataUnit is empty, which leaves the unit view visible
                // but blank.
                this.descView.setText(this.item.dataUnit);
            }
        }
    }
}
