/*
 * Declares the HTTP GET endpoints for playback tasks: the user's device list, one page of a
 * device's tasks (either all of them or only collected ones), and a single task's data by id. Each
 * endpoint answers with a PlayBackBaseResponse wrapper.
 */
package com.meituan.sankuai.navisdk_playback.net;

import com.meituan.sankuai.navisdk.playback.data.TaskPlayback;
import com.meituan.sankuai.navisdk_playback.select.data.DeviceItem;
import com.meituan.sankuai.navisdk_playback.select.data.OnlinePageTask;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.http.GET;
import com.sankuai.meituan.retrofit2.http.Query;

import java.util.ArrayList;

/**
 * Retrofit implements this interface at runtime. The methods only build Call objects and send
 * nothing until the caller executes or enqueues them.
 */
public interface IPlaybackTaskList {

    /**
     * 我的设备列表
     */
    @GET("api/navi/task/devicesV2")
    Call<PlayBackBaseResponse<ArrayList<DeviceItem>>> getDeviceList();

    /**
     * 设备上全部回溯任务列表
     * @param isCollect 0：拉取全部任务列表，1：拉取我收藏的任务列表
     */
    @GET("api/navi/tasklistV2")
    Call<PlayBackBaseResponse<OnlinePageTask>> getDeviceTaskList(
            @Query("uuid") String uuid,
            @Query("isCollect") int isCollect,
            @Query("pageNo") int pageNo,
            @Query("pageSize") int pageSize);


    /**
     * 获取指定回溯 Task 及其信息（例如：回溯时间等）
     */
    @GET("api/navi/taskV2")
    Call<PlayBackBaseResponse<TaskPlayback>> getTaskData(
            @Query("task_id") String task_id);


}
