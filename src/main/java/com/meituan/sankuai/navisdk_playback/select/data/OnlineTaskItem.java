/*
 * Holds one server-side task record: device type, data versions, navigation and task IDs, device
 * uuid, start and end times, and its questions. As a list entry it reports type 1, uses the task
 * id as both name and shown name, has no path, and gives startTime as its time.
 */
package com.meituan.sankuai.navisdk_playback.select.data;

import android.support.annotation.Keep;

import com.meituan.sankuai.navisdk_playback.select.base.BaseListDialog;

import java.util.ArrayList;
import java.util.Objects;

@Keep
public class OnlineTaskItem extends BaseListDialog.BaseItem {
    private String deviceType;
    /**
     * Has no getter or setter; only the constructor sets it, from its serverDataVersion argument.
     */
    private int dataServerVersion;
    private String naviID;
    private String id; // taskID 任务ID
    private String uuid; // 设备名
    private long startTime;
    private long endTime;
    private int PlaybackDataVersion;
    private ArrayList<QuestionItem> questions;

    /**
     * Leaves every field at its default: null strings and list, and zero times and versions.
     */
    public OnlineTaskItem() {

    }

    /**
     * Stores the questions list reference as passed, so later changes to that list show through
     * this item.
     */
    public OnlineTaskItem(String deviceType, int serverDataVersion, String naviID, String id, String uuid, long startTime, long endTime, ArrayList<QuestionItem> questions, int playbackDataVersion) {
        this.deviceType = deviceType;
        this.dataServerVersion = serverDataVersion;
        this.naviID = naviID;
        this.id = id;
        this.uuid = uuid;
        this.startTime = startTime;
        this.endTime = endTime;
        this.questions = questions;
        this.PlaybackDataVersion = playbackDataVersion;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getNaviID() {
        return naviID;
    }

    public void setNaviID(String naviID) {
        this.naviID = naviID;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }


    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    /**
     * Returns the held list itself, so callers can change this item's questions through it.
     */
    public ArrayList<QuestionItem> getQuestions() {
        return questions;
    }

    public void setQuestions(ArrayList<QuestionItem> questions) {
        this.questions = questions;
    }


    @Override
    public int getType() {
        return 1;
    }

    @Override
    public String getPath() {
        return null;
    }

    @Override
    public String getName() {
        return id;
    }

    @Override
    public String getShowName() {
        return id;
    }

    @Override
    public long getTime() {
        // startTime is returned unchanged; endTime plays no part in the list time.
        return startTime;
    }

    @Override
    public int getPlaybackDataVersion() {
        return PlaybackDataVersion;
    }

    @Override
    public String toString() {
        // Neither version field is printed.
        return "OnlineTaskItem{" +
                "deviceType='" + deviceType + '\'' +
                ", naviID='" + naviID + '\'' +
                ", id='" + id + '\'' +
                ", uuid='" + uuid + '\'' +
                ", startTime=" + startTime +
                ", endTime=" + endTime +
                ", questions=" + questions +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        OnlineTaskItem that = (OnlineTaskItem) o;
        // Compares both times, the four strings and the question lists element by element via
        // ArrayList.equals. dataServerVersion and PlaybackDataVersion are left out, so two records
        // that differ only in version are equal. hashCode uses the same seven fields, which keeps
        // the two consistent.
        return startTime == that.startTime && endTime == that.endTime && Objects.equals(deviceType, that.deviceType) && Objects.equals(naviID, that.naviID) && Objects.equals(id, that.id) && Objects.equals(uuid, that.uuid) && Objects.equals(questions, that.questions);
    }

    @Override
    public int hashCode() {
        return Objects.hash(deviceType, naviID, id, uuid, startTime, endTime, questions);
    }
}
