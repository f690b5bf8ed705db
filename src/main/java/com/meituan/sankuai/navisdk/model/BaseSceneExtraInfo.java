/*
 * Collects the extra-info record of a whole navigation scene: its start and end times, playback
 * version, description, scene directory, scene-level marked points and per-case BaseCaseExtraInfo
 * records. Case records are appended through the add methods, and removeDuplicateNavicase
 * collapses entries that share a caseId. toJson writes the scene fields, plus each case record's
 * own toJson output, into one JsonObject.
 */
package com.meituan.sankuai.navisdk.model;

import android.support.annotation.Keep;
import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Keep
public class BaseSceneExtraInfo extends ExtraInfoRecord {
    public static ChangeQuickRedirect changeQuickRedirect = null;
    public static final String fileType = ".txt";
    public static final String NaviSceneExtraName = "scene_extraInfo";
    public int playbackVersion;
    public long naviSceneStartTime;
    public long naviSceneEndTime;
    /**
     * Scene-level points; the model-based constructor makes this the same list object as the scene
     * model's.
     */
    public List<BaseCaseModel.ExtraInfo> extraInfoList;
    public List<BaseCaseExtraInfo> mNaviCaseExtraInfoList;
    /**
     * Not included in the toJson output.
     */
    public HashMap<String, String> mCaseIdToFileNameMap;
    /**
     * transient keeps Java and Gson reflective serialisation from writing this field, but toJson
     * still emits it under "desc".
     */
    public transient String mDesc;
    public String mSceneFileDir;

    /**
     * Empty scene record with an explicit type; times, version, desc and dir keep their defaults
     * until assigned. If PatchProxy reports a patch, the patched code runs instead and none of
     * these lists are created here.
     */
    public BaseSceneExtraInfo(int type, String sceneId) {
        super(type, sceneId);
        Object[] objArr = {Integer.valueOf(type), sceneId};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "0b8d43acb8e6062269de7099b53c9b20", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "0b8d43acb8e6062269de7099b53c9b20");
            return;
        }
        this.extraInfoList = new ArrayList();
        this.mCaseIdToFileNameMap = new HashMap<>();
        this.mNaviCaseExtraInfoList = new ArrayList();
    }

    /**
     * Copies times and points from a scene model under a fixed type code. The start time is taken
     * as is, without the clock fallback that BaseCaseExtraInfo applies.
     */
    public BaseSceneExtraInfo(BaseSceneModel baseSceneModel) {
        super(96, baseSceneModel.getSceneId());
        Object[] objArr = {baseSceneModel};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "7cd009be65d8c34f26c9635ee0dec916", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "7cd009be65d8c34f26c9635ee0dec916");
            return;
        }
        this.extraInfoList = new ArrayList();
        this.mCaseIdToFileNameMap = new HashMap<>();
        this.mNaviCaseExtraInfoList = new ArrayList();
        this.naviSceneStartTime = baseSceneModel.startTime;
        this.naviSceneEndTime = baseSceneModel.endTime;
        // Shares the model's list object; the list allocated above is dropped.
        this.extraInfoList = baseSceneModel.extraInfoList;
    }

    @Override // com.meituan.sankuai.navisdk.model.ExtraInfoRecord
    public JsonObject toJson() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "2145406c886d1314fc96a48f1e8ef19a", 4611686018427387904L)) {
            return (JsonObject) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "2145406c886d1314fc96a48f1e8ef19a");
        }
        JsonObject jsonObj = new JsonObject();
        jsonObj.addProperty("type", Integer.valueOf(this.type));
        jsonObj.addProperty("desc", this.mDesc);
        jsonObj.addProperty("fileName", this.fileName);
        jsonObj.addProperty("mSceneFileDir", this.mSceneFileDir);
        jsonObj.addProperty("sceneId", this.sceneId);
        jsonObj.addProperty("playbackVersion", Integer.valueOf(this.playbackVersion));
        jsonObj.addProperty("naviSceneStartTime", Long.valueOf(this.naviSceneStartTime));
        jsonObj.addProperty("naviSceneEndTime", Long.valueOf(this.naviSceneEndTime));
        JsonArray extraInfoArray = new JsonArray();
        for (BaseCaseModel.ExtraInfo info : this.extraInfoList) {
            extraInfoArray.add(info.toJson());
        }
        jsonObj.add("extraInfoList", extraInfoArray);
        JsonArray mNaviCaseExtraInfoArray = new JsonArray();
        for (BaseCaseExtraInfo extraInfo : this.mNaviCaseExtraInfoList) {
            mNaviCaseExtraInfoArray.add(extraInfo.toJson());
        }
        jsonObj.add("mNaviCaseExtraInfoList", mNaviCaseExtraInfoArray);
        return jsonObj;
    }

    /**
     * With two or more entries, rebuilds the list from a HashMap keyed by caseId. A later entry
     * replaces an earlier one with the same id, and null entries or entries with an empty id are
     * dropped. Example: [A(c1), B(c2), C(c1)] becomes B and C, in HashMap iteration order rather
     * than insertion order.
     */
    public void removeDuplicateNavicase() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d9c7eff4ed8152bc475eeb01bc5e1b98", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d9c7eff4ed8152bc475eeb01bc5e1b98");
        } else if (this.mNaviCaseExtraInfoList.size() > 1) {
            Map<String, BaseCaseExtraInfo> uniqueData = new HashMap<>();
            for (BaseCaseExtraInfo extraInfo : this.mNaviCaseExtraInfoList) {
                if (extraInfo != null && !TextUtils.isEmpty(extraInfo.caseId)) {
                    uniqueData.put(extraInfo.caseId, extraInfo);
                }
            }
            // If no entry had a usable caseId, the map is empty and the list is left as it was,
            // nulls included.
            if (uniqueData.size() > 0) {
                this.mNaviCaseExtraInfoList.clear();
                this.mNaviCaseExtraInfoList.addAll(uniqueData.values());
            }
        }
    }

    /**
     * Appends without checking for null or a repeated caseId.
     */
    public void addExtraInfoRecord(BaseCaseExtraInfo casextraInfoList) {
        Object[] objArr = {casextraInfoList};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "61fbf35d6958cc92e35c846f3594a4ba", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "61fbf35d6958cc92e35c846f3594a4ba");
        } else {
            this.mNaviCaseExtraInfoList.add(casextraInfoList);
        }
    }

    /**
     * Appends every element in order; a null list makes addAll throw NullPointerException.
     */
    public void addExtraInfoRecordList(List<BaseCaseExtraInfo> casextraInfoList) {
        Object[] objArr = {casextraInfoList};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f582c8cc08d521c9b08a6fae23882cdb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f582c8cc08d521c9b08a6fae23882cdb");
        } else {
            this.mNaviCaseExtraInfoList.addAll(casextraInfoList);
        }
    }
}
