/*
 * Describes one recorded navigation case within a scene, identified by sceneId and caseId. It
 * carries start and stop times and three growing lists: marked points (ExtraInfo), per-case
 * extra-info records and scene extra-info records. The constructors fill in a fallback start time
 * and case id, and markExtraInfo and the add methods append to the lists. The static helpers turn
 * a record directory, scene id and case id into the case's .txt file path. ExtraInfo is the point
 * type that this class and the extra-info records both serialise to JSON.
 */
package com.meituan.sankuai.navisdk.model;

import android.support.annotation.Keep;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@Keep
public class BaseCaseModel extends NormalItem {
    private static final String TAG = "BaseCaseModel";
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Extension appended by getRecordFileName to every case file path.
     */
    public static final String fileType = ".txt";
    public String caseId;
    /**
     * Stays 0 unless set from outside; BaseCaseExtraInfo copies it as naviCaseEndTime.
     */
    public long stopTime;
    /**
     * Points added by markExtraInfo; a BaseCaseExtraInfo built from this model shares this same
     * list object.
     */
    public List<ExtraInfo> extraInfoList;
    public List<BaseCaseExtraInfo> extraInfoRecordList;
    public List<BaseSceneExtraInfo> mSceneExtraInfoRecordList;
    public String sceneId;
    public long startTime;

    /**
     * Leaves sceneId and caseId null and startTime 0; only the three lists are created, so the add
     * methods can be called right away.
     */
    public BaseCaseModel() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = BaseCaseModel.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "ed5cb78a33be6957384f2e2ef6e9060c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "ed5cb78a33be6957384f2e2ef6e9060c");
            return;
        }
        this.extraInfoList = new ArrayList();
        this.extraInfoRecordList = new ArrayList();
        this.mSceneExtraInfoRecordList = new ArrayList();
    }

    /**
     * Stamps the start with the current clock; caseId stays null, so a BaseCaseExtraInfo built
     * from this model derives its own id.
     */
    public BaseCaseModel(String sceneId) {
        Object[] objArr = {sceneId};
        ChangeQuickRedirect changeQuickRedirect = BaseCaseModel.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "05216b21ff365e0f8371543bdd193d47", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "05216b21ff365e0f8371543bdd193d47");
            return;
        }
        this.extraInfoList = new ArrayList();
        this.extraInfoRecordList = new ArrayList();
        this.mSceneExtraInfoRecordList = new ArrayList();
        this.sceneId = sceneId;
        this.startTime = System.currentTimeMillis();
    }

    /**
     * A starttime of 0 or less is replaced by the current clock. An empty caseId, however, is
     * built from the argument as passed: sceneId "s1" with starttime 500 gives "s1_500", while
     * starttime 0 gives "s1_0" next to a clock-based startTime.
     */
    public BaseCaseModel(String sceneId, String caseId, long starttime) {
        Object[] objArr = {sceneId, caseId, new Long(starttime)};
        ChangeQuickRedirect changeQuickRedirect = BaseCaseModel.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "c14bb81f22be03dfd6c0918d9c014243", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "c14bb81f22be03dfd6c0918d9c014243");
            return;
        }
        this.extraInfoList = new ArrayList();
        this.extraInfoRecordList = new ArrayList();
        this.mSceneExtraInfoRecordList = new ArrayList();
        this.sceneId = sceneId;
        if (starttime > 0) {
            this.startTime = starttime;
        } else {
            this.startTime = System.currentTimeMillis();
        }
        if (TextUtils.isEmpty(caseId)) {
            this.caseId = sceneId + "_" + starttime;
            // Returning here keeps the derived id from being overwritten by the empty argument.
            return;
        }
        this.caseId = caseId;
    }

    /**
     * Joins dir and sceneId with no separator, so naviRecordDir must end with one. For example,
     * "/rec/", "s1" and "c1" give "/rec/s1/c1.txt" on Android, where File.separator is "/".
     */
    public static String getRecordFileName(String naviRecordDir, String sceneId, String caseId) {
        Object[] objArr = {naviRecordDir, sceneId, caseId};
        ChangeQuickRedirect changeQuickRedirect = BaseCaseModel.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "a72a1f57fddf281f4d2e4b1b35086615", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "a72a1f57fddf281f4d2e4b1b35086615");
        }
        return naviRecordDir + sceneId + File.separator + caseId + fileType;
    }

    /**
     * Wraps the path from getRecordFileName in a File without touching the filesystem, so the file
     * need not exist yet.
     */
    public static File getRecordFile(String naviRecordDir, String sceneId, String caseId) {
        Object[] objArr = {naviRecordDir, sceneId, caseId};
        ChangeQuickRedirect changeQuickRedirect = BaseCaseModel.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "590dbb06794ec85060c2a276b5effc01", 4611686018427387904L)) {
            return (File) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "590dbb06794ec85060c2a276b5effc01");
        }
        String path = getRecordFileName(naviRecordDir, sceneId, caseId);
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        return new File(path);
    }

    /**
     * Appends without checking for null or for a caseId that is already present.
     */
    public void addExtraInfoRecord(BaseCaseExtraInfo proxyBaseNaviCaseExtraInfo) {
        Object[] objArr = {proxyBaseNaviCaseExtraInfo};
        ChangeQuickRedirect changeQuickRedirect = BaseCaseModel.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "dcfb8c29a5c5eb1082d7811f9e28850d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "dcfb8c29a5c5eb1082d7811f9e28850d");
        } else {
            this.extraInfoRecordList.add(proxyBaseNaviCaseExtraInfo);
        }
    }

    /**
     * Appends every element in order; a null list makes ArrayList.addAll throw
     * NullPointerException.
     */
    public void addExtraInfoRecordList(List<BaseCaseExtraInfo> proxyBaseNaviCaseExtraInfoList) {
        Object[] objArr = {proxyBaseNaviCaseExtraInfoList};
        ChangeQuickRedirect changeQuickRedirect = BaseCaseModel.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "5622c355ff236671e7c9b3eb927d17c8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "5622c355ff236671e7c9b3eb927d17c8");
        } else {
            this.extraInfoRecordList.addAll(proxyBaseNaviCaseExtraInfoList);
        }
    }

    /**
     * Returns the live list, so any change the caller makes alters this model.
     */
    public List<BaseCaseExtraInfo> getBaseNaviCaseExtraInfoList() {
        return this.extraInfoRecordList;
    }

    public void addSceneExtraInfoRecord(BaseSceneExtraInfo sceneExtraInfo) {
        Object[] objArr = {sceneExtraInfo};
        ChangeQuickRedirect changeQuickRedirect = BaseCaseModel.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "19f34064a2924938463fc4a4775c6475", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "19f34064a2924938463fc4a4775c6475");
        } else {
            this.mSceneExtraInfoRecordList.add(sceneExtraInfo);
        }
    }

    public String getSceneId() {
        return this.sceneId;
    }

    public String getCaseId() {
        return this.caseId;
    }

    public void setCaseId(String caseId) {
        this.caseId = caseId;
    }

    public void setSceneId(String sceneId) {
        this.sceneId = sceneId;
    }

    /**
     * Stores the value as given; unlike the constructors, it does not replace 0 with the current
     * clock.
     */
    public void setStartTime(long starttime) {
        Object[] objArr = {new Long(starttime)};
        ChangeQuickRedirect changeQuickRedirect = BaseCaseModel.changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "0776a7d9cdf8a6f314222af3f5e66dda", 4611686018427387904L)) {
            this.startTime = starttime;
        } else {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "0776a7d9cdf8a6f314222af3f5e66dda");
        }
    }

    /**
     * Adds a point with its message and coordinates to the end of extraInfoList; the coordinates
     * are not range-checked.
     */
    public void markExtraInfo(String msg, double lat, double lng) {
        Object[] objArr = {msg, new Double(lat), new Double(lng)};
        ChangeQuickRedirect changeQuickRedirect = BaseCaseModel.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "36ec93bcf62c259bd7b644820457c62c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "36ec93bcf62c259bd7b644820457c62c");
            return;
        }
        this.extraInfoList.add(new ExtraInfo(msg, lat, lng));
    }

    /**
     * One marked point: a message plus latitude and longitude as doubles.
     */
    public static class ExtraInfo {
        public static ChangeQuickRedirect changeQuickRedirect;
        public double lat;
        public double lng;
        public String msg;

        public ExtraInfo(String msg, double lat, double lng) {
            Object[] objArr = {msg, new Double(lat), new Double(lng)};
            ChangeQuickRedirect changeQuickRedirect = ExtraInfo.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "6fcfbd812b8f4e7542c7a9da04a83e40", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "6fcfbd812b8f4e7542c7a9da04a83e40");
                return;
            }
            this.msg = msg;
            this.lat = lat;
            this.lng = lng;
        }

        /**
         * Serialises to an object with keys "msg", "lat" and "lng"; Gson writes a null msg as JSON
         * null.
         */
        public JsonObject toJson() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect = ExtraInfo.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "b45705a5e62408773ddb161f968d06ca", 4611686018427387904L)) {
                return (JsonObject) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "b45705a5e62408773ddb161f968d06ca");
            }
            JsonObject jsonObj = new JsonObject();
            jsonObj.addProperty("msg", this.msg);
            jsonObj.addProperty("lat", Double.valueOf(this.lat));
            jsonObj.addProperty("lng", Double.valueOf(this.lng));
            return jsonObj;
        }
    }

    @Override // java.lang.Object
    public String toString() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = BaseCaseModel.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "b8cb0871b4b92eed050175d54a87ef74", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "b8cb0871b4b92eed050175d54a87ef74");
        }
        return "CaseModel{name = " + this.name + ", path = " + this.path + ", sceneId = " + this.sceneId + ", caseId ='" + this.caseId + "\n" + ", startTime =" + this.startTime + ", endTime =" + this.stopTime + ", BaseNaviCaseExtraInfo List size =  " + this.extraInfoRecordList.size() + ", BaseNaviSceneExtraInfo  size =  " + this.mSceneExtraInfoRecordList.size() + '}';
    }
}
