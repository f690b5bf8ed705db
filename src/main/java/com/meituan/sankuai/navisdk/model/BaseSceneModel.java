/*
 * Holds one recorded navigation scene: its name, id, start and end times, its cases, its
 * scene-extra records and its marked points. The constructor creates every list and fills in a
 * missing start time or id. After that the lists only grow through the add and mark methods.
 */
package com.meituan.sankuai.navisdk.model;

import android.support.annotation.Keep;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@Keep
public class BaseSceneModel extends NormalItem {

    public static final String fileType = ".txt";
    public static final String NaviSceneExtraName = "scene_extraInfo";

    public long startTime;
    public long endTime;

    public String sceneId; //场景id，为空时使用开始时间戳
    public List<BaseCaseModel> caseList; // this scenes' case list
    public List<BaseSceneExtraInfo> mSceneExtraInfoRecordList; //this scene's base-scene extras list
    public List<BaseCaseModel.ExtraInfo> extraInfoList;

    /**
     * The name is also used as the scene id, and the start time -1 makes the constructor use the
     * current time.
     */
    public BaseSceneModel(String name) {
        this(name, name, -1);
    }

    public BaseSceneModel(String name, String sceneId, long startTime) {
        extraInfoList = new ArrayList<>();
        this.caseList = new ArrayList<>();
        this.mSceneExtraInfoRecordList = new ArrayList<>();
        this.name = name;
        // Any start time that is not positive, such as 0 or -1, falls back to
        // System.currentTimeMillis().
        if (startTime > 0) {
            this.startTime = startTime;
        } else {
            this.startTime = System.currentTimeMillis();
        }
        // A null or empty id becomes the decimal text of startTime, so a start time of 12345 gives
        // the id "12345".
        if (TextUtils.isEmpty(sceneId)) {
            this.sceneId = String.valueOf(this.startTime);
        } else {
            this.sceneId = sceneId;
        }
    }

    public void addCase(BaseCaseModel caseModel) {
        caseList.add(caseModel);
    }


    public String getSceneId() {
        return sceneId;
    }


    /**
     * For the id "12345" on a '/' separator this returns "12345/scene_extraInfo.txt", a path
     * inside a folder named by the scene id.
     */
    public String getSceneExtraInfoFileName() { //返回场景的额外信息文件名，包含后缀.txt
        return sceneId + File.separator + NaviSceneExtraName + fileType;
    }

    /**
     * Returns the field's own list, so changes made by the caller change this scene.
     */
    public List<BaseCaseModel> getCaseList() {
        return this.caseList;
    }


    public void addSceneExtraInfoRecord(BaseSceneExtraInfo baseSceneExtraInfoRecord) {
        mSceneExtraInfoRecordList.add(baseSceneExtraInfoRecord);
    }


    public void addSceneExtraInfoRecordList(List<BaseSceneExtraInfo> baseSceneExtraInfoRecordList) {
        // Passing a null list makes addAll throw a NullPointerException.
        mSceneExtraInfoRecordList.addAll(baseSceneExtraInfoRecordList);
    }

    /**
     * mark point and add its extra info
     */
    public void markExtraInfo(String name, double latitude, double longitude) {
        // Marked points go into extraInfoList, which is kept apart from mSceneExtraInfoRecordList.
        extraInfoList.add(new BaseCaseModel.ExtraInfo(name, latitude, longitude));
    }


    @Override
    public String toString() {
        // Shows only the sizes of the case list and the extra-record list, not their contents; the
        // "BaseSceneModel size" label counts the extra records.
        return "BaseSceneModel{"
            + "name = " + name +
            ", path= " + path +
            ", sceneId= " + sceneId +
            '\n' + ", startTime=  " + startTime +
            ", endTime=" + endTime +
            ", CaseModel List size =  " + caseList.size() +
            ", BaseSceneModel  size =  " + mSceneExtraInfoRecordList.size() +
            '}';
    }
}
