package com.meituan.sankuai.navisdk_playback;

import com.meituan.sankuai.navisdk.playback.data.TaskPlayback;

/** Told each time the player loads a playback task. */
public interface ITaskLoadListener {
    void onTaskLoad(TaskPlayback taskPlayback);
}
