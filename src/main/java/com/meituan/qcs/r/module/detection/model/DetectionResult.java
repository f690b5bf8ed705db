/*
 * Gson-mapped outcome of a detection run: an ordered list of DetectionCheckItem checks, a
 * hasProblem flag and a title that toString leaves out. DetectionResultBuilder starts from an
 * empty list. It can then take a supplied list, build a default result with three checks (network,
 * location, account) and no findings, or build an abnormal result holding one network check with
 * one finding. addNetworkCheck puts a network check at the front of an existing list.
 */
package com.meituan.qcs.r.module.detection.model;

import android.content.Context;

import com.google.gson.annotations.SerializedName;
import com.meituan.qcs.r.module.detection.R;
import com.meituan.qcs.r.module.toolkit.AppContext;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class DetectionResult {
    public static ChangeQuickRedirect changeQuickRedirect;

    @SerializedName("checkList")
    public List<DetectionCheckItem> checkList;

    /**
     * It carries no annotation, so Gson maps it by its field name.
     */
    public String title;

    public boolean hasProblem;

    @Override
    public String toString() {
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L) ? (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "") : "DetectionResult{" +
                "checkList=" + checkList +
                ", hasProblem=" + hasProblem +
                '}';
    }

    public void addNetworkCheck() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            // Nothing happens when checkList is null, as after parsing JSON with no checkList. No
            // duplicate check is made, so two calls add two network checks.
            if (checkList != null) {
                // Index 0 puts the network check first, e.g. [LOCATION_CHECK] becomes
                // [NETWORK_CHECK, LOCATION_CHECK].
                checkList.add(0, new DetectionCheckItem.DetectionCheckItemBuilder()
                .setTitle(AppContext.getContext().getString(R.string.detection_network))
                .setTitleKey(DetectionCheckItem.NETWORK_CHECK)
                .setIconRes(R.drawable.detection_ic_network).build());
            }
        } else {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "");
        }
    }

    /**
     * One builder owns one result. build and both preset methods return that same object, so
     * calling a preset after build changes a result already handed out.
     */
    public static class DetectionResultBuilder {
        public static ChangeQuickRedirect changeQuickRedirect;

        public DetectionResult result;
        public Context context;

        public DetectionResultBuilder() {

            if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L)) {
                result = new DetectionResult();
        result.checkList = new ArrayList<>();
        result.hasProblem = false;
        // The context is read from AppContext once, and both preset methods resolve their strings
        // through it.
        context = AppContext.getContext();
            } else {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "");
            }
        }

        public DetectionResultBuilder setCheckList(List<DetectionCheckItem> checkList) {
            // A null list keeps the empty default, and a non-null list is kept by reference.
            if (checkList != null) {
                result.checkList = checkList;
            }
            return this;
        }

        public DetectionResultBuilder setHasProblem(boolean hasProblem) {
            result.hasProblem = hasProblem;
            return this;
        }

        public DetectionResult build() {

            return result;
        }

        public DetectionResult buildDefaultResult() {

            if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L)) {
                // Replaces any list set earlier with three checks in a fixed order: network,
                // location, account. Each has an empty findings list and no subtitle, and
                // hasProblem is cleared.
                List<DetectionCheckItem> list = new ArrayList<>();
                list.add(new DetectionCheckItem.DetectionCheckItemBuilder()
                        .setTitle(context.getString(R.string.detection_network))
                        .setTitleKey(DetectionCheckItem.NETWORK_CHECK)
                        .setIconRes(R.drawable.detection_ic_network)
                        .build());
                list.add(new DetectionCheckItem.DetectionCheckItemBuilder()
                        .setTitle(context.getString(R.string.detection_location))
                        .setTitleKey(DetectionCheckItem.LOCATION_CHECK)
                        .setIconRes(R.drawable.detection_ic_location)
                        .build());
                list.add(new DetectionCheckItem.DetectionCheckItemBuilder()
                        .setTitle(context.getString(R.string.detection_driver))
                        .setTitleKey(DetectionCheckItem.ACCOUNT_CHECK)
                        .setIconRes(R.drawable.detection_ic_driver)
                        .build());
                result.checkList = list;
                result.hasProblem = false;
                return result;
            } else {
                return (DetectionResult) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "");
            }
        }

        public DetectionResult buildAbnormalResult() {

            if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L)) {
                // Only the network check is listed, with a subtitle and one finding whose key and
                // url are null, and hasProblem is set to true.
                List<DetectionCheckItem> list = new ArrayList<>();
                list.add(new DetectionCheckItem.DetectionCheckItemBuilder()
                        .setTitle(context.getString(R.string.detection_network))
                        .setSubTitle(context.getString(R.string.detection_network_abnormal_title))
                        .setTitleKey(DetectionCheckItem.NETWORK_CHECK)
                        .setIconRes(R.drawable.detection_ic_network)
                        .addItem(new AbnormalItem(null,
                                context.getString(R.string.detection_network_abnormal_message), null))
                        .build());
                result.checkList = list;
                result.hasProblem = true;
                return result;
            } else {
                return (DetectionResult) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "");
            }
        }
    }
}
