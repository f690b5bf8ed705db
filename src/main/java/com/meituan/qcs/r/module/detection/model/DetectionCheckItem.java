/*
 * Gson-mapped model of one check on the detection result page, with a title, a subtitle, an icon
 * address, a titleKey naming the check kind and its list of AbnormalItem findings. The nested
 * builder fills one instance through chained setters. setAbnormalItem later replaces the findings
 * with a single one. Icons are kept as strings, either given addresses or android.resource URIs
 * built from the app package and a drawable id, and getIconUrl falls back to a bundled default.
 */
package com.meituan.qcs.r.module.detection.model;

import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.meituan.qcs.r.module.detection.R;
import com.meituan.qcs.r.module.toolkit.AppContext;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 检查任务
 *
 */
public class DetectionCheckItem {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final String NETWORK_CHECK = "NETWORK_CHECK";
    public static final String LOCATION_CHECK = "LOCATION_CHECK";
    public static final String ACCOUNT_CHECK = "ACCOUNT_CHECK";
    public static final String ORDER_SUCCESS_CHECK = "ORDER_SUCCESS_CHECK";
    public static final String AREA_HEAT_TYPE = "AREA_HEAT_TYPE";
    /**
     * This is computed once, when the class initializes, so AppContext must already hold a context
     * the first time this class is touched.
     */
    public static final String DEFAULT_ICON_URL = "android.resource://" + AppContext.getContext().getPackageName() + "/" + R.drawable.detection_ic_default;

    @SerializedName("icon")
    public String icon;

    @SerializedName("subTitle")
    public String subTitle;

    @SerializedName("title")
    public String title;

    @SerializedName("titleKey")
    public String titleKey;

    /**
     * This list is null when Gson parses JSON with no items array, while builder-made instances
     * start with an empty list.
     */
    @SerializedName("items")
    public List<AbnormalItem> items;

    /**
     * 设置异常项
     */
    public void setAbnormalItem(String titleKey, @StringRes int messageRes, String url) {
        if (!PatchProxy.isSupport(new Object[]{titleKey, messageRes, url}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            // Creates the list if parsing left none, then clears it, so after the call exactly one
            // finding remains, whatever was there before.
            if (items == null) items = new ArrayList<>();
        items.clear();
        items.add(new AbnormalItem(titleKey, AppContext.getContext().getString(messageRes), url));
        // The subtitle is always set to the location-abnormal title, whichever titleKey is passed.
        subTitle = AppContext.getContext().getString(R.string.detection_location_abnormal_title);
        } else {
            PatchProxy.accessDispatch(new Object[]{titleKey, messageRes, url}, this, changeQuickRedirect, false, "");
        }
    }

    @Override
    public String toString() {
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L) ? (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "") : "DetectionType{" +
                "icon='" + icon + '\'' +
                ", subTitle='" + subTitle + '\'' +
                ", title='" + title + '\'' +
                ", titleKey='" + titleKey + '\'' +
                ", items=" + items +
                '}';
    }

    @NonNull
    public String getIconUrl() {
        // Both null and empty icons fall back, e.g. an icon of "" yields DEFAULT_ICON_URL, and any
        // non-empty string is returned as given.
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L) ? (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "") : TextUtils.isEmpty(icon) ? DEFAULT_ICON_URL : icon;
    }

    /**
     * Each builder wraps one instance, and build returns that same object without copying, so
     * setters called after build still change it.
     */
    public static class DetectionCheckItemBuilder {
        public static ChangeQuickRedirect changeQuickRedirect;

        private DetectionCheckItem item;

        /**
         * Starting with an empty list lets addItem append without a null check.
         */
        public DetectionCheckItemBuilder() {
            if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L)) {
                item = new DetectionCheckItem();
            item.items = new ArrayList<>();
            } else {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "");
            }
        }

        public DetectionCheckItemBuilder setIcon(String icon) {
            item.icon = icon;
            return this;
        }

        public DetectionCheckItemBuilder setIconRes(@DrawableRes int iconRes) {

            return PatchProxy.isSupport(new Object[]{iconRes}, this, changeQuickRedirect, false, "", 4611686018427387904L) ? (DetectionCheckItemBuilder) PatchProxy.accessDispatch(new Object[]{iconRes}, this, changeQuickRedirect, false, "") : setIcon("android.resource://" + AppContext.getContext().getPackageName() + "/" + iconRes);
        }

        public DetectionCheckItemBuilder setTitle(String title) {
            item.title = title;
            return this;
        }

        public DetectionCheckItemBuilder setSubTitle(String subTitle) {
            item.subTitle = subTitle;
            return this;
        }

        public DetectionCheckItemBuilder setTitleKey(String titleKey) {
            item.titleKey = titleKey;
            return this;
        }

        /**
         * A null list is ignored and the current one is kept. A non-null list is stored by
         * reference, so later addItem calls append to the caller's list.
         */
        public DetectionCheckItemBuilder setItems(List<AbnormalItem> items) {
            if (items != null) {
                item.items = items;
            }
            return this;
        }

        public DetectionCheckItemBuilder addItem(AbnormalItem abnormalItem) {

            if (!PatchProxy.isSupport(new Object[]{abnormalItem}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
                // Null findings are dropped silently.
                if (abnormalItem != null) {
                    item.items.add(abnormalItem);
                }
                return this;
            } else {
                return (DetectionCheckItemBuilder) PatchProxy.accessDispatch(new Object[]{abnormalItem}, this, changeQuickRedirect, false, "");
            }
        }

        public DetectionCheckItem build() {
            return item;
        }
    }
}
