/*
 * Gives static access to the playback task endpoints through one lazily built Retrofit client and
 * one API proxy that all callers share. Each public method gets the proxy, fills in fixed query
 * values and returns an unsent Call for the caller to run.
 */
package com.meituan.sankuai.navisdk_playback.net;

import com.meituan.sankuai.navisdk.infrastructure.request.ReportInterceptor;
import com.meituan.sankuai.navisdk.playback.data.TaskPlayback;
import com.meituan.sankuai.navisdk.playback.upload.LogInterceptor;
import com.meituan.sankuai.navisdk.routeplan.dataservice.RetrofitService;
import com.meituan.sankuai.navisdk_playback.select.data.DeviceItem;
import com.meituan.sankuai.navisdk_playback.select.data.OnlinePageTask;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.Retrofit;
import com.sankuai.meituan.retrofit2.converter.gson.GsonConverterFactory;

import java.util.ArrayList;

public class PlaybackTaskListFactory {
    private final static String TAG = "RetrofitFactory";
    /**
     * Both fields are created on first use and then shared by every request, so interceptors and
     * the call factory are set up once.
     */
    private static volatile Retrofit retrofit;
    private static volatile IPlaybackTaskList iTaskList;

    /**
     * Every task-list request asks for the first page with up to 10 items; this class never
     * requests a later page.
     */
    private final static int pageNo = 1;
    private final static int pageSize = 10;

    /**
     * Builds the client on first call: Gson converts JSON bodies, two interceptors log and report
     * traffic, and the transport comes from RetrofitService's shared call factory.
     */
    private static Retrofit getRetrofit() {
        if (retrofit == null) {
            synchronized (PlaybackTaskListFactory.class) {
                retrofit = new Retrofit.Builder()
                        .baseUrl("https://navi.example/")
                        .addConverterFactory(GsonConverterFactory.create())
                        .addInterceptor(new LogInterceptor("TASK_LIST_LogInterceptor", true))
                        .addInterceptor(new ReportInterceptor())
                        .callFactory(RetrofitService.getCallFactory())
                        .build();
            }
        }
        return retrofit;
    }

    /**
     * Double-checked locking on the interface's class object means one proxy is created, even when
     * several threads call this at the same time.
     */
    private static IPlaybackTaskList getTaskListApi() {
        if (iTaskList == null) {
            synchronized (IPlaybackTaskList.class) {
                if (iTaskList == null)
                    iTaskList = getRetrofit().create(IPlaybackTaskList.class);
            }
        }
        return iTaskList;
    }

    /**
     * 请求用户设备列表
     */
    public static Call<PlayBackBaseResponse<ArrayList<DeviceItem>>> requestDeviceList() {
        // Nothing goes over the network here; the returned Call must still be executed or
        // enqueued.
        IPlaybackTaskList iTaskList = getTaskListApi();
        return iTaskList.getDeviceList();
    }

    /**
     * 请求设备上全部回溯任务列表
     */
    public static Call<PlayBackBaseResponse<OnlinePageTask>> requestDeviceAllTaskList(String uuid) {
        IPlaybackTaskList iTaskList = getTaskListApi();
        // isCollect 0 selects every task on the device with the given uuid.
        return iTaskList.getDeviceTaskList(uuid,0,pageNo,pageSize);
    }

    /**
     * 请求设备上收藏回溯的任务列表
     */
    public static Call<PlayBackBaseResponse<OnlinePageTask>> requestCollectTaskList(String uuid) {
        IPlaybackTaskList iTaskList = getTaskListApi();
        // isCollect 1 restricts the same paged query to the user's collected tasks.
        return iTaskList.getDeviceTaskList(uuid,1,pageNo,pageSize);
    }

    /**
     * 请求指定回溯 Task 及其信息（例如：回溯时间等）
     */
    public static Call<PlayBackBaseResponse<TaskPlayback>> requestTaskData(String task_id) {
        IPlaybackTaskList iTaskList = getTaskListApi();
        return iTaskList.getTaskData(task_id);
    }


}
