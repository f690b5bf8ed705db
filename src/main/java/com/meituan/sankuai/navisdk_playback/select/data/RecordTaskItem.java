/*
 * Represents one recorded playback task as a list dialog entry, built from a File or from a path
 * string. Its time comes from startTime when positive, otherwise it is parsed from the task's file
 * name. Equality and hashing cover the path, scene and case ids, navigation type, start time,
 * check URL and file.
 */
package com.meituan.sankuai.navisdk_playback.select.data;

import android.text.TextUtils;

import com.meituan.sankuai.navisdk.playback.PlaybackStorage;
import com.meituan.sankuai.navisdk_playback.select.base.BaseListDialog;
import com.sankuai.andytools.LogUtils;

import java.io.File;
import java.text.ParseException;
import java.util.Objects;

public class RecordTaskItem extends BaseListDialog.BaseItem {

    /**
     * Set only by the File constructor; the path constructor leaves it null.
     */
    private File file;
    public String mPath;
    public String mDesc;

    //case 名称
    public String mName;
    public String mSceneId;
    public String mCaseId;
    public int naviType;
    public long startTime;
    //本地缓存文件的数据版本
    private int PlaybackDataVersion;
    public transient String taskCheckUrl;

    /**
     * The file is kept even when it does not exist, but then mPath and mDesc stay null. mName is
     * not set here, so getTime falls back to the file's own name.
     */
    public RecordTaskItem(File file, String desc) {
        this.PlaybackDataVersion = 8;
        this.file = file;
        if (file.exists()) {
            this.mPath = file.getPath();
            this.mDesc = desc;
        }
    }

    /**
     * A null or empty path leaves every field unset; otherwise mName is the last path segment,
     * e.g. "/dir/case-A-B" gives "case-A-B".
     */
    public RecordTaskItem(String path) {
        this.PlaybackDataVersion = 8;
        if (path == null || path.equals("")) {
            return;
        }
        this.mPath = path;
        try {
            File file = new File(mPath);
            this.mName = file.getName();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getType() {
        return 3;
    }


    @Override
    public String getPath() {
        return mPath;
    }

    @Override
    public String getName() {
        return mName;
    }

    @Override
    public String getShowName() {
        return mName;
    }

    @Override
    public long getTime() {
        if (startTime > 0) {
            return startTime;
        }
        String name = mName;
        if (TextUtils.isEmpty(name) && file != null) {
            name = file.getName();
        }
        if (name == null || !name.contains("-")) { // 没有符合要求的时间
            return 0;
        }

        // For "case-A-B-C" the parts are case, A, B and C, and only "A-B" is parsed with
        // PlaybackStorage.startDateFormat. A name with one dash gives two parts and returns 0.
        String[] nameSplit = name.split("-");
        if (nameSplit != null && nameSplit.length >= 3) {
            try {
                return PlaybackStorage.startDateFormat.parse(nameSplit[1] + "-" + nameSplit[2]).getTime();
            } catch (ParseException e) {
                LogUtils.debugWithThrowable("RecordTaskItem", "RecordTaskItem getTime() called failed: " + e.getMessage(), e);
                return 0;
            }
        }
        return 0;
    }

    /**
     * mName, mDesc and the data version field are not compared, so items differing only in those
     * are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        RecordTaskItem that = (RecordTaskItem) o;
        return
                naviType == that.naviType &&
                        startTime == that.startTime &&
                        Objects.equals(mPath, that.mPath) &&
                        Objects.equals(mSceneId, that.mSceneId) &&
                        Objects.equals(mCaseId, that.mCaseId) &&
                        Objects.equals(taskCheckUrl, that.taskCheckUrl) &&
                        Objects.equals(file, that.file);
    }

    @Override
    public int hashCode() {
        // The constant 8 adds the same term to every hash; the other values are those compared in
        // equals, so equal items hash alike.
        return Objects.hash(8, mPath, mSceneId, mCaseId, naviType, startTime, taskCheckUrl, file);
    }

    @Override
    public int getPlaybackDataVersion() {
        return 8;
    }
}
