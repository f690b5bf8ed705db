/*
 * Shows the recorded navigation scenes from storage as a list, newest first, and opens the case
 * screen for the scene the user picks. getItemData pulls the scenes from mBaseStorage, sorts them
 * by start time and wraps each one in an ItemData whose text comes from getSceneDesc. A tap checks
 * the recording's playback version before starting BaseCaseActivity with the scene id, while a
 * long press starts it with the whole scene object. Every method except getActionBarTitle first
 * asks PatchProxy whether a replacement is registered on changeQuickRedirect and, if so, returns
 * what accessDispatch gives instead of running its own body.
 */
package com.meituan.sankuai.navisdk.interactive.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.sankuai.navisdk.model.BaseCaseExtraInfo;
import com.meituan.sankuai.navisdk.model.BaseSceneExtraInfo;
import com.meituan.sankuai.navisdk.record.util.RecordDataUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public abstract class BaseSceneActivity extends BaseListActivity<BaseSceneExtraInfo> {
    /**
     * Shared by all instances and by the lambdas below; every patch check in this class passes it
     * to PatchProxy.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Object[] objArr = {savedInstanceState};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d2761f7f50ddf97ff0113e387b2259f7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d2761f7f50ddf97ff0113e387b2259f7");
            return;
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public List<BaseListActivity.ItemData<BaseSceneExtraInfo>> getItemData() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "19d3fb27ed8c3fc9e91ab44c910ec82b", 4611686018427387904L)) {
            return (List) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "19d3fb27ed8c3fc9e91ab44c910ec82b");
        }
        // The list object returned by storage is sorted in place below; no copy is taken here.
        List<BaseSceneExtraInfo> sceneExtraInfoList = this.mBaseStorage.getSceneExtraInfoList();
        // A missing list yields an empty list rather than null, so callers can iterate without a
        // null check.
        if (sceneExtraInfoList == null) {
            return Collections.emptyList();
        }
        // newest scenes first
        Collections.sort(sceneExtraInfoList, (baseSceneExtraInfo, baseSceneExtraInfo2) -> {
            Object[] sortArgs = {baseSceneExtraInfo, baseSceneExtraInfo2};
            ChangeQuickRedirect sortRedirect = changeQuickRedirect;
            if (PatchProxy.isSupport(sortArgs, null, sortRedirect, true, "4bc78618e32c7b014c3f5067eb17949c", 4611686018427387904L)) {
                return ((Integer) PatchProxy.accessDispatch(sortArgs, null, sortRedirect, true, "4bc78618e32c7b014c3f5067eb17949c")).intValue();
            }
            // The larger start time sorts earlier. With starts 1000 and 2000, compare(1000, 2000)
            // returns a positive value, which places 2000 first.
            return Long.compare(baseSceneExtraInfo2.naviSceneStartTime, baseSceneExtraInfo.naviSceneStartTime);
        });
        // The index is used only in the patch check; each ItemData pairs a scene with its summary
        // text.
        return RecordDataUtils.map(sceneExtraInfoList, (baseSceneExtraInfo, i) -> {
            Object[] mapArgs = {baseSceneExtraInfo, new Integer(i)};
            ChangeQuickRedirect mapRedirect = changeQuickRedirect;
            if (PatchProxy.isSupport(mapArgs, this, mapRedirect, false, "5b855b86c5954d8c084f0315f2c8cd45", 4611686018427387904L)) {
                return (BaseListActivity.ItemData) PatchProxy.accessDispatch(mapArgs, this, mapRedirect, false, "5b855b86c5954d8c084f0315f2c8cd45");
            }
            return new BaseListActivity.ItemData<>(baseSceneExtraInfo, getSceneDesc(baseSceneExtraInfo));
        });
    }

    @Override
    public void initData() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d5ea0922882be69dcd1a86c2079702cf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d5ea0922882be69dcd1a86c2079702cf");
            return;
        }
        // Prepares mBaseStorage, passing this activity; getItemData reads its scenes from that
        // storage.
        this.mBaseStorage.init(this);
    }

    @Override
    public void onItemClick(BaseListActivity.ItemData<BaseSceneExtraInfo> itemData, int i) {
        Object[] objArr = {itemData, new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "1ec135f0349d77d84adbca3886155c10", 4611686018427387904L)) {
            // recordings with an older playback format cannot be replayed
            if (itemData.data.playbackVersion < 8) {
                Toast.makeText(this, "回放文件版本和当前应用版本不匹配，暂不支持回放！", Toast.LENGTH_LONG).show();
                return;
            }
            // Only versions of 8 or more reach this point, so a version 7 recording stops at the
            // toast while a version 8 one opens; the "scene" extra holds the scene id.
            Intent intent = new Intent(this, BaseCaseActivity.class);
            intent.putExtra("scene", itemData.data.sceneId);
            startActivity(intent);
            return;
        }
        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "1ec135f0349d77d84adbca3886155c10");
    }

    @Override
    public void onItemLongClick(BaseListActivity.ItemData<BaseSceneExtraInfo> itemData, int i) {
        Object[] objArr = {itemData, new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c7aa931b308e54801363c35a85a5bd22", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c7aa931b308e54801363c35a85a5bd22");
            return;
        }
        // A long press skips the version check, and the "scene" extra carries the whole
        // BaseSceneExtraInfo instead of its id, so the value under that key differs by gesture.
        Intent intent = new Intent(this, BaseCaseActivity.class);
        intent.putExtra("scene", itemData.data);
        startActivity(intent);
    }

    public String getSceneDesc(BaseSceneExtraInfo baseSceneExtraInfo) {
        Object[] objArr = {baseSceneExtraInfo};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "4572f1ea6678d88ce26e6fb1e2fe0c0c", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "4572f1ea6678d88ce26e6fb1e2fe0c0c");
        }
        List arrayList = new ArrayList();
        // With several cases they are collapsed by caseId, and a later case with the same id
        // replaces the earlier one; for example ids A, B, A give a count of 2.
        if (baseSceneExtraInfo.mNaviCaseExtraInfoList.size() > 1) {
            HashMap hashMap = new HashMap();
            for (BaseCaseExtraInfo next : baseSceneExtraInfo.mNaviCaseExtraInfoList) {
                hashMap.put(next.caseId, next);
            }
            arrayList.addAll(hashMap.values());
        } else {
            // Zero or one case cannot hold duplicates, so the list is taken as is.
            arrayList.addAll(baseSceneExtraInfo.mNaviCaseExtraInfoList);
        }
        StringBuilder sb = new StringBuilder();
        sb.append("导航次数：" + arrayList.size() + "\n");
        sb.append("开始时间：" + RecordDataUtils.formatStartTime(baseSceneExtraInfo.naviSceneStartTime) + "\n");
        sb.append("结束时间：" + RecordDataUtils.formatStopTime(baseSceneExtraInfo.naviSceneEndTime) + "\n");
        // The end time line already ends in a newline, so the extra newline leaves a blank line
        // before the issue count; that last line has no trailing newline.
        if (!RecordDataUtils.isEmpty(baseSceneExtraInfo.extraInfoList)) {
            sb.append("\n");
            sb.append("问题数：" + baseSceneExtraInfo.extraInfoList.size());
        }
        return sb.toString();
    }

    @Override
    public String getActionBarTitle() {
        // Fixed title, returned without the patch check that the other methods make.
        return "Scene";
    }
}
