package com.meituan.sankuai.navisdk_playback;

import com.meituan.sankuai.navisdk.playback.data.LocationPlayback;
import com.meituan.sankuai.navisdk.playback.data.TaskPlayback;

/** A recorded navigation task, as the replay tests load it into the playback. */
public final class RecordedTasks {
    private RecordedTasks() {
    }

    /** Two fixes a second apart, at 39.9001, 116.4001 and then 39.9002, 116.4002. */
    public static TaskPlayback twoFixes() {
        TaskPlayback task = new TaskPlayback();
        task.addLocationPlaybacks(fix(39.9001, 116.4001, 1_700_000_001_000L));
        task.addLocationPlaybacks(fix(39.9002, 116.4002, 1_700_000_002_000L));
        return task;
    }

    private static LocationPlayback fix(double lat, double lng, long time) {
        LocationPlayback fix = new LocationPlayback(lat, lng);
        fix.time = time;
        fix.speed = 8f;
        fix.accuracy = 5f;
        return fix;
    }
}
