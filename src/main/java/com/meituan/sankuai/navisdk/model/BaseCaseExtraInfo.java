/*
 * Holds the extra-info record for one navigation case: its start and end times, its case id and
 * the points marked on it. The model-based constructor derives these values from a BaseCaseModel.
 * toJson then flattens them into one Gson JsonObject, together with the type, fileName and sceneId
 * held by ExtraInfoRecord.
 */
package com.meituan.sankuai.navisdk.model;

import android.support.annotation.Keep;
import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

@Keep
public class BaseCaseExtraInfo extends ExtraInfoRecord {
    public static ChangeQuickRedirect changeQuickRedirect;
    public long naviCaseStartTime;
    public long naviCaseEndTime;
    public String caseId;
    public List<BaseCaseModel.ExtraInfo> extraInfoList;

    /**
     * Builds an empty record with an explicit type and case id; both times stay 0 until assigned.
     * If PatchProxy reports a patch for this constructor, the patched code runs instead and the
     * field set-up below is skipped.
     */
    public BaseCaseExtraInfo(int type, String sceneId, String caseId) {
        super(type, sceneId);
        Object[] objArr = {Integer.valueOf(type), sceneId, caseId};
        ChangeQuickRedirect changeQuickRedirect = BaseCaseExtraInfo.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "aba8046524d2442366a395e94906cf55", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "aba8046524d2442366a395e94906cf55");
            return;
        }
        this.extraInfoList = new ArrayList();
        this.caseId = caseId;
    }

    /**
     * Copies a case model under a fixed type code. A model start time of 0 or less falls back to
     * the current clock. An empty caseId is derived from sceneId and that start: sceneId "s1" with
     * a start of 1000 gives "s1_1000".
     */
    public BaseCaseExtraInfo(BaseCaseModel naviCaseModel) {
        super(97, naviCaseModel.sceneId);
        Object[] objArr = {naviCaseModel};
        ChangeQuickRedirect changeQuickRedirect = BaseCaseExtraInfo.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "0536f06bdbf34a410e2f1c4a95496029", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "0536f06bdbf34a410e2f1c4a95496029");
            return;
        }
        this.extraInfoList = new ArrayList();
        if (naviCaseModel.startTime > 0) {
            this.naviCaseStartTime = naviCaseModel.startTime;
        } else {
            this.naviCaseStartTime = System.currentTimeMillis();
        }
        this.naviCaseEndTime = naviCaseModel.stopTime;
        if (TextUtils.isEmpty(naviCaseModel.caseId)) {
            this.caseId = this.sceneId + "_" + this.naviCaseStartTime;
        } else {
            this.caseId = naviCaseModel.caseId;
        }
        // Takes the model's list object itself, not a copy, so points marked on the model later
        // also show up here; the list allocated above is discarded.
        this.extraInfoList = naviCaseModel.extraInfoList;
    }

    @Override // com.meituan.sankuai.navisdk.model.ExtraInfoRecord
    public JsonObject toJson() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = BaseCaseExtraInfo.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "968e22e54c4f086b4eda09b124a7d9a9", 4611686018427387904L)) {
            return (JsonObject) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "968e22e54c4f086b4eda09b124a7d9a9");
        }
        JsonObject jsonObj = new JsonObject();
        jsonObj.addProperty("type", Integer.valueOf(this.type));
        jsonObj.addProperty("fileName", this.fileName);
        jsonObj.addProperty("sceneId", this.sceneId);
        jsonObj.addProperty("caseId", this.caseId);
        jsonObj.addProperty("naviCaseStartTime", Long.valueOf(this.naviCaseStartTime));
        jsonObj.addProperty("naviCaseEndTime", Long.valueOf(this.naviCaseEndTime));
        JsonArray extraInfoArray = new JsonArray();
        // extraInfoList must be non-null here; each point becomes a msg/lat/lng object, in list
        // order.
        for (BaseCaseModel.ExtraInfo info : this.extraInfoList) {
            extraInfoArray.add(info.toJson());
        }
        jsonObj.add("extraInfoList", extraInfoArray);
        return jsonObj;
    }
}
