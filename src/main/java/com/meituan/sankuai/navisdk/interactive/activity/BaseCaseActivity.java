/*
 * Abstract list screen of recorded cases for one scene. getItemData takes the case list from
 * sceneExtraInfo, keeps one case per caseId, orders the cases newest start time first and turns
 * each into a list item whose text comes from getCaseDesc. If sceneExtraInfo or its case list is
 * missing, initData is called before the list is built. getCustomView supplies a tappable label
 * that calls the subclass's runAll. Each method defers to PatchProxy when changeQuickRedirect
 * supplies a replacement.
 */
package com.meituan.sankuai.navisdk.interactive.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.sankuai.navisdk.model.BaseCaseExtraInfo;
import com.meituan.sankuai.navisdk.model.BaseSceneExtraInfo;
import com.meituan.sankuai.navisdk.record.util.RecordDataUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public abstract class BaseCaseActivity extends BaseListActivity<BaseCaseExtraInfo> {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Source of the case list; if it is still null or has no list after initData, getItemData
     * returns an empty list.
     */
    protected BaseSceneExtraInfo sceneExtraInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Object[] objArr = {savedInstanceState};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "902066fa5b050bfef134220b26f1d9bf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "902066fa5b050bfef134220b26f1d9bf");
            return;
        }
        super.onCreate(savedInstanceState);
        // The inherited derived-scene checkbox is hidden on every case screen, after
        // super.onCreate has run.
        this.mIsDerivedSceneCheckbox.setVisibility(View.GONE);
    }

    /**
     * Called when the label built in getCustomView is tapped; each subclass defines what running
     * all cases does.
     */
    public abstract void runAll();

    @Override
    public List<BaseListActivity.ItemData<BaseCaseExtraInfo>> getItemData() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "5004975385939809d03675377075ae01", 4611686018427387904L)) {
            return (List) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "5004975385939809d03675377075ae01");
        }
        // initData is tried only when data is missing; the second check below covers initData
        // leaving it missing.
        if (this.sceneExtraInfo == null || this.sceneExtraInfo.mNaviCaseExtraInfoList == null) {
            initData();
        }
        if (this.sceneExtraInfo != null && this.sceneExtraInfo.mNaviCaseExtraInfoList != null) {
            List<BaseCaseExtraInfo> recordAllInfoList = new ArrayList<>();
            // With a single entry there is nothing to merge, so the list is copied as it is.
            if (this.sceneExtraInfo.mNaviCaseExtraInfoList.size() > 1) {
                // keep a single entry per case id
                HashMap<Object, BaseCaseExtraInfo> caseMap = new HashMap<>();
                for (BaseCaseExtraInfo info : this.sceneExtraInfo.mNaviCaseExtraInfoList) {
                    // A later entry with the same caseId replaces an earlier one, so the last
                    // occurrence wins. HashMap iteration order is unspecified, which is why the
                    // result is sorted next.
                    caseMap.put(info.caseId, info);
                }
                recordAllInfoList.addAll(caseMap.values());
            } else {
                recordAllInfoList.addAll(this.sceneExtraInfo.mNaviCaseExtraInfoList);
            }
            if (recordAllInfoList.size() > 1) {
                Collections.sort(recordAllInfoList, (o1, o2) -> {
                    Object[] objArr2 = {o1, o2};
                    ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr2, null, changeQuickRedirect3, true, "1a066a2d635d031ff57d3db76f9ec920", 4611686018427387904L)) {
                        return (Integer) PatchProxy.accessDispatch(objArr2, null, changeQuickRedirect3, true, "1a066a2d635d031ff57d3db76f9ec920");
                    }
                    // Descending by naviCaseStartTime, newest first: start times 100, 300, 200
                    // come out as 300, 200, 100. Long.compare avoids the overflow that casting a
                    // long difference to int could cause.
                    return Long.compare(o2.naviCaseStartTime, o1.naviCaseStartTime);
                });
            }
            // Each case becomes an ItemData paired with its getCaseDesc text, keeping the sorted
            // order.
            return RecordDataUtils.map(recordAllInfoList, (caseInfo, index) -> {
                Object[] objArr2 = {caseInfo, new Integer(index)};
                ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, false, "7afdea2820815dde9b81ea8cb2462c93", 4611686018427387904L)) {
                    return (BaseListActivity.ItemData) PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, false, "7afdea2820815dde9b81ea8cb2462c93");
                }
                return new BaseListActivity.ItemData<>(caseInfo, getCaseDesc(caseInfo));
            });
        }
        // Reached only when sceneExtraInfo or its case list is still null after initData.
        return new ArrayList<>();
    }

    @Override
    public View getCustomView() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "308cfd8f603b56a99f00a2e0e807bff6", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "308cfd8f603b56a99f00a2e0e807bff6");
        }
        TextView textView = new TextView(this);
        textView.setText("全部");
        textView.setOnClickListener(v -> {
            Object[] objArr2 = {v};
            ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, false, "0d4bf79df61918ddc709a969f8e5c28e", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, false, "0d4bf79df61918ddc709a969f8e5c28e");
                return;
            }
            runAll();
        });
        // 13dp is converted to pixels for this screen's density and used as padding on all four
        // sides of the centered label.
        int padding = RecordDataUtils.dp2px(this, 13.0f);
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(padding, padding, padding, padding);
        return textView;
    }

    @Override
    public String getActionBarTitle() {
        return "Case";
    }

    /**
     * Builds one or two lines. The first holds the case's formatted start and end times joined by
     * "--". The second appears only when extraInfoList is non-empty and gives its size as the
     * issue count; a case with three entries there ends in 3.
     */
    public String getCaseDesc(BaseCaseExtraInfo caseInfo) {
        Object[] objArr = {caseInfo};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "7fc97db4a33503a92c3757f17e7cdef1", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "7fc97db4a33503a92c3757f17e7cdef1");
        }
        StringBuilder builder = new StringBuilder();
        builder.append("回溯任务：");
        builder.append(RecordDataUtils.formatStartTime(caseInfo.naviCaseStartTime));
        builder.append("--");
        builder.append(RecordDataUtils.formatStopTime(caseInfo.naviCaseEndTime));
        if (!RecordDataUtils.isEmpty(caseInfo.extraInfoList)) {
            builder.append("\n");
            builder.append("问题数：");
            builder.append(caseInfo.extraInfoList.size());
        }
        return builder.toString();
    }
}
