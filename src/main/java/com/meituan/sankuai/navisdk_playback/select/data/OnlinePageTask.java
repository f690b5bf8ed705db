/*
 * Holds one page of online task results: count is stored as given and list holds the
 * OnlineTaskItem entries. As a list entry it reports type 1, the same code as OnlineTaskItem, with
 * a null path and names, time 0 and version 0.
 */
package com.meituan.sankuai.navisdk_playback.select.data;

import android.support.annotation.Keep;

import com.meituan.sankuai.navisdk_playback.select.base.BaseListDialog;

import java.util.ArrayList;

@Keep
public class OnlinePageTask extends BaseListDialog.BaseItem {
    public int count;
    public ArrayList<OnlineTaskItem> list;

    public OnlinePageTask(int count, ArrayList<OnlineTaskItem> list) {
        this.count = count;
        this.list = list;
    }

    @Override
    public String getPath() {
        return null;
    }

    @Override
    public int getType() {
        return 1;
    }

    @Override
    public String getName() {
        return null;
    }

    @Override
    public String getShowName() {
        return null;
    }

    @Override
    public long getTime() {
        return 0;
    }

    @Override
    public int getPlaybackDataVersion() {
        return 0;
    }
}
