/*
 * Wraps a local recording directory as a type-0 list entry. The path is kept as given, the name is
 * its last segment, and the shown name falls back to that name when no title is set. The start
 * time is parsed out of the name, and the upload, abort and recording flags are set in a chained
 * style.
 */
package com.meituan.sankuai.navisdk_playback.select.data;

import android.text.TextUtils;

import com.meituan.sankuai.navisdk.playback.PlaybackStorage;
import com.meituan.sankuai.navisdk_playback.select.base.BaseListDialog;

import java.io.File;
import java.text.ParseException;

/**
 * 本地路径
 */
public class LocalTaskItem extends BaseListDialog.BaseItem {
    private String mShowName; // 仅供展示使用，不影响其他
    private String mPath; // 本机路径目录
    private String mName; // 本机路径最后一级

    private boolean mIsUploaded;//默认是false
    private boolean mIsAborted;//默认是false
    private boolean mIsRecording; // 是否正在预加载录制中
    private int PlaybackDataVersion = 8;

    public LocalTaskItem() {
        PlaybackDataVersion = 8;
    }

    public LocalTaskItem(String path) {
        PlaybackDataVersion = 8;

        // A null or empty path leaves mPath and mName null, so getName then returns null and
        // getTime returns 0.
        if (path != null && !path.equals("")) {
            mPath = path;
            try {
                File file = new File(mPath);
                mName = file.getName();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public int getType() {
        return 0;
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
        // A null or empty title both count as unset.
        if (TextUtils.isEmpty(mShowName)) {
            return mName;
        } else {
            return mShowName;
        }
    }

    public void setShowName(String title) {
        mShowName = title;
    }

    @Override
    public long getTime() {
        long time = 0;
        // Names containing 截图 are skipped. Otherwise the second and third dash-separated pieces
        // are rejoined and parsed with PlaybackStorage.startDateFormat; for a name a-b-c-d the
        // text parsed is b-c. Fewer than three pieces, or a failed parse, yields 0.
        if (mName != null && mName.contains("-") && !mName.contains("截图")) {
            String[] strings = mName.split("-");
            if (strings == null || strings.length < 3) {
                return 0;
            }
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(strings[1]);
            stringBuilder.append("-");
            stringBuilder.append(strings[2]);
            try {
                time = PlaybackStorage.startDateFormat.parse(stringBuilder.toString()).getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return time;
    }

    @Override
    public int getPlaybackDataVersion() {
        // Always 8, the same value both constructors store in the field.
        return 8;
    }

    @Override
    public String toString() {
        return "LocalTaskItem{" +
                "mPath='" + mPath + '\'' +
                ", mName='" + mName + '\'' +
                '}';
    }

    public boolean isAborted() {
        return mIsAborted;
    }

    /**
     * Each setter returns this so calls can be chained.
     */
    public LocalTaskItem setIsAborted(boolean aborted) {
        mIsAborted = aborted;
        return this;
    }

    public boolean isUploaded() {
        return mIsUploaded;
    }

    public LocalTaskItem setIsUploaded(boolean uploaded) {
        mIsUploaded = uploaded;
        return this;
    }

    public boolean isRecording() {
        return mIsRecording;
    }

    public LocalTaskItem setIsRecording(boolean isRecording) {
        mIsRecording = isRecording;
        return this;
    }
}
