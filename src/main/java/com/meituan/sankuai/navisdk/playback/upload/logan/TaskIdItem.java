/*
 * A task upload record that is serialized to JSON for the on-disk retry queue. postNum counts
 * attempts and message holds the last failure reason. An empty appId keeps the default value.
 */
package com.meituan.sankuai.navisdk.playback.upload.logan;

import android.support.annotation.Keep;
import android.text.TextUtils;

@Keep
public class TaskIdItem {
    public String taskId;
    public String date;
    public int postNum = 0;
    public String message = "";
    public String appId = "YOUR_APP_ID";

    public TaskIdItem(String date, String taskId, int postNum, String message, String appID) {
        this.date = date;
        this.taskId = taskId;
        this.postNum = postNum;
        this.message = message;
        if (!TextUtils.isEmpty(appID)) {
            this.appId = appID;
        }
    }
}
