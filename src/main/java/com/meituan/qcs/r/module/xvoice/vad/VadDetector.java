/*
 * Wraps the VadProcessor voice-activity SDK in a single shared instance and uploads what it finds.
 * init builds the SDK environment and registers a listener. feedAudio records the current
 * recording's id and time range, then passes each audio chunk to the processor. Each onResult
 * flows into reportResults, which requires a logged-in user, merges close segments, packs them
 * into a VadBean and posts it through IVadApi on an IO thread with retries. The voiceId, startTime
 * and endTime fields are the only state shared between the feeding and reporting paths, and stop
 * releases the processor.
 */
package com.meituan.qcs.r.module.xvoice.vad;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.meituan.android.time.ServerClock;
import com.meituan.qcs.logger.Logger;
import com.meituan.qcs.r.module.network.NetworkServiceSingleton;
import com.meituan.qcs.r.module.network.exception.ApiException;
import com.meituan.qcs.r.module.toolkit.UuidProvider;
import com.meituan.qcs.r.module.xvoice.api.IVadApi;
import com.meituan.qcs.r.module.xvoice.utils.RetryWithDelay;
import com.meituan.qcs.driver.user.UserManagerImpl;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.rtmp.base.config.ConfigManager;
import com.meituan.rtmp.base.config.RtmpConfig;
import com.meituan.rtmp.base.report.TrafficReport;
import com.lansalix.vadsdk.vadCheck.VadEnvironment;
import com.lansalix.vadsdk.vadCheck.VadListener;
import com.lansalix.vadsdk.vadCheck.VadProcessor;
import com.lansalix.vadsdk.vadCheck.VadSegment;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

// 语音检测器 ，检测录音是否包含人声，并上报至server
public class VadDetector {

    /**
     * Hook read by every PatchProxy check below. A supported patch replaces the method body
     * through accessDispatch.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "VadDetection";
    // vad key 和 id
    private static final String authKey = "YOUR_VAD_APP_KEY";
    /**
     * The environment built in init returns this string from getUserId. The int app id passed to
     * init is a separate value, returned from getAppId.
     */
    private static final String appId = "YOUR_VAD_APP_ID";

    // 记录本次录音的id
    private String voiceId;

    // 录音起始时间戳
    private long startTime;

    // 录音结束时间戳
    private long endTime;

    // 禁止外部构造
    private VadDetector() {
    }

    // 获取实例
    public static VadDetector getInstance() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // InstanceHolder is first touched here, so the detector is created on the first
        // getInstance call unless a patch dispatch supplies the result.
        return (VadDetector) (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "f6e7f40dbdab1ff9a0b0ca587b8bfb64", 4611686018427387904L) ? PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "f6e7f40dbdab1ff9a0b0ca587b8bfb64") : InstanceHolder.get());
    }

    // 初始化，注册检测结果回调
    public void init(Context context, final int appId2) {
        Object[] objArr = {context, new Integer(appId2)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "6af4b953182aa01914766df94711925c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "6af4b953182aa01914766df94711925c");
            return;
        }
        //获取前置条件对象
        VadEnvironment environment = new VadEnvironment() {

            public static ChangeQuickRedirect changeQuickRedirect;

            // The environment's getters pass the static credentials and the init argument to the
            // SDK.
            @Override
            public String getUserId() {
                return appId;
            }

            //获取应用的 Id
            @Override
            public int getAppId() {
                return appId2;
            }

            // The secret handed to the SDK is the value from UuidProvider.getUuid, unless a patch
            // supplies one.
            @Override
            public String getAppSecret() {
                Object[] objArr2 = new Object[0];
                ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                return PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, false, "e3d100553afb0b42968aab9e7f41f87b", 4611686018427387904L) ? (String) PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, false, "e3d100553afb0b42968aab9e7f41f87b") : UuidProvider.getUuid();
            }

            @Override
            public String getAppKey() {
                return VadDetector.authKey;
            }
        };
        //调用语音检测 VadProcessor
        VadProcessor.getInstance().init(context, environment);
        // onResult is the only caller of the private reportResults. Segments produced by process
        // therefore reach the server only through the listener registered here.
        VadProcessor.getInstance().setListener(new VadListener() {

            public static ChangeQuickRedirect changeQuickRedirect;

            //返回结果列表
            @Override
            public void onResult(List<VadSegment> results) {
                Object[] objArr2 = {results};
                ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, false, "c22ad08920b6f6a9d8c9a3f2bc800010", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, false, "c22ad08920b6f6a9d8c9a3f2bc800010");
                    return;
                }
                Log.d(VadDetector.TAG, "results: " + results);
                // The raw SDK list is passed on. Validation and merging happen in buildVadBean and
                // buildVadList.
                VadDetector.this.reportResults(results);
            }

            //错误码和对应的信息
            @Override
            public void onError(int code, String message) {
                Object[] objArr2 = {new Integer(code), message};
                ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, false, "032d51f0987af74e1270dfc781432d6e", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, false, "032d51f0987af74e1270dfc781432d6e");
                    return;
                }
                // SDK errors are only written to the Android log. Nothing is sent to the server or
                // traffic stats for them.
                Log.e(VadDetector.TAG, "code: " + code + ", msg: " + message);
            }
        });
    }

    // 业务部件喂给数据和参数
    public void feedAudio(String voiceId2, long startTime2, long endTime2, byte[] data, boolean isLast) {
        // The boolean isLast is boxed as a Byte, 1 or 0, for the patch argument array.
        Object[] objArr = {voiceId2, new Long(startTime2), new Long(endTime2), data, new Byte(isLast ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "fcabf6ead1dd2cbe4b63a20d9acfd1bd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "fcabf6ead1dd2cbe4b63a20d9acfd1bd");
            return;
        }
        // The shared fields are overwritten on every chunk, so a later report carries the id and
        // times from the most recent feedAudio call.
        this.voiceId = voiceId2;
        this.startTime = startTime2;
        this.endTime = endTime2;
        VadProcessor.getInstance().process(data, isLast);
    }

    public void stop() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "863eb2de76b169aa4239bb4b9381ab4e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "863eb2de76b169aa4239bb4b9381ab4e");
        } else {
            // Only the processor is released. voiceId, startTime and endTime keep their last
            // values.
            VadProcessor.getInstance().release();
        }
    }

    // 上报vad结果
    private void reportResults(List<VadSegment> results) {
        Object[] objArr = {results};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "23921e779cb324d379ec7e876a89d1e6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "23921e779cb324d379ec7e876a89d1e6");
            return;
        }
        // 未开启上报时直接返回
        if (!UserManagerImpl.getInstance().getUserProfile().isLogin()) {
            // Results are dropped, not queued, while the profile says the user is not logged in.
            return;
        }
        // 打包结果
        VadBean vadBean = buildVadBean(results);
        // null means the shared fields were unusable. buildVadBean has already sent that case to
        // traffic stats.
        if (vadBean == null) {
            return;
        }
        // Concatenation calls VadBean.toString, so the trace shows the raw SDK segments next to
        // the merged intervals.
        Logger.trace(TAG, "origin: " + results + ", new: " + vadBean);
        //访问服务器
        final long startTime2 = ServerClock.currentTimeMillis();
        // The chain issues the request, maps errors in handleError, retries through
        // RetryWithDelay, subscribes on Schedulers.io and delivers on the main thread. startTime2
        // is read from ServerClock before the request and passed to RetryWithDelay with its two
        // numeric arguments. Because onErrorResumeNext comes before retryWhen, a code -1
        // ApiException completes as empty and is never retried. Every other error reaches
        // RetryWithDelay.
        NetworkServiceSingleton.getInstance().create(IVadApi.class).reportVadResult(vadBean).onErrorResumeNext(new Func1() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public Object call(Object throwable) {
                // This raw Func1 receives Object, so the throwable is cast before handleError
                // decides between empty and error.
                return handleError((Throwable) throwable);
            }

            public Observable<?> handleError(Throwable throwable) {
                Object[] objArr2 = {throwable};
                ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, false, "81babb3484e1507cef7d223ac405e65b", 4611686018427387904L)) {
                    return (Observable) PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, false, "81babb3484e1507cef7d223ac405e65b");
                }
                // An ApiException with code -1 is reported to traffic stats and replaced by
                // Observable.empty() instead of being re-emitted. Any other throwable is passed on as
                // an error.
                if ((throwable instanceof ApiException) && ((ApiException) throwable).code == -1) {
                    TrafficReport.reportTraffic(VadDetector.TAG, "reportVadResult", "err: " + throwable);
                    return Observable.empty();
                }
                return Observable.error(throwable);
            }
        }).retryWhen(new RetryWithDelay(startTime2, 10000, 1000)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Object>() {

            public static ChangeQuickRedirect changeQuickRedirect;

            // 上报成功无需处理
            @Override
            public void call(Object t) {
            }
        }, new Action1<Throwable>() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void call(Throwable throwable) {
                // Runs only for errors that leave the retry stage. The failure goes to traffic
                // stats and is not passed to any caller.
                logError(throwable);
            }

            public void logError(Throwable throwable) {
                Object[] objArr2 = {throwable};
                ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, false, "2541232d04d95c25307b71493d664045", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, false, "2541232d04d95c25307b71493d664045");
                    return;
                }
                TrafficReport.reportTraffic(VadDetector.TAG, "reportVadResult", "err: " + throwable);
            }
        });
    }

    // 打包成 VadBean 对象
    private VadBean buildVadBean(List<VadSegment> results) {
        Object[] objArr = {results};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b1c735ade63bed2331cfaa00b0704c32", 4611686018427387904L)) {
            return (VadBean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b1c735ade63bed2331cfaa00b0704c32");
        }
        // 当前的录制数据不可用
        if (TextUtils.isEmpty(this.voiceId) || this.startTime <= 0 || this.endTime <= 0) {
            // For example, a result arriving before any feedAudio sees voiceId null and both times
            // 0. It takes this branch, logs the values and returns null, so nothing is uploaded.
            TrafficReport.reportTraffic(TAG, "generateVadBean", "param err voiceId: " + this.voiceId + ", startTime: " + this.startTime + ", endTime: " + this.endTime);
            return null;
        }
        // A null or empty results list still produces a VadBean, with an empty vadList.
        return new VadBean(this.voiceId, this.startTime, this.endTime, buildVadList(results));
    }

    // 将结果中间隔不大的区域合并
    private List<VadBean.VadRes> buildVadList(List<VadSegment> results) {
        Object[] objArr = {results};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ab28916b87cb8c45366a977e2f741e21", 4611686018427387904L)) {
            return (List) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ab28916b87cb8c45366a977e2f741e21");
        }
        RtmpConfig config = ConfigManager.getInstance().getConfig();
        // The default gap of 1000, in the SDK segment's units, is used only when ConfigManager
        // returns no config. A config value replaces it as is.
        int threshold = 1000;
        if (config != null) {
            threshold = config.vadResultAggregationThreshold;
        }
        List<VadBean.VadRes> resList = new ArrayList<>();
        // With null or no results, the loop is skipped and an empty list is returned.
        if (results != null && results.size() > 0) {
            resList.add(toVadRes(results.get(0)));
            // Each raw segment is paired with the next one. A merge extends the last VadRes
            // instead of adding a new entry. Example with threshold 1000 and segments [0,500],
            // [1200,2000], [3500,4000]: 1200-500=700 ≤ 1000, so the first entry becomes [0,2000].
            // Then 3500-2000=1500 > 1000, so [3500,4000] is added, giving two entries.
            for (int i = 0; i < results.size() - 1; i++) {
                VadSegment cur = results.get(i);
                VadSegment next = results.get(i + 1);
                // The gap is measured from cur's own end, not from the merged entry's end. A gap
                // exactly equal to the threshold still merges.
                if (next.getStart() - cur.getEnd() <= threshold) {
                    resList.get(resList.size() - 1).endOffset = next.getEnd();
                } else {
                    resList.add(toVadRes(next));
                }
            }
        }
        return resList;
    }

    // 将SDK的VadSegment对象转为自定义 VadRes 对象
    private VadBean.VadRes toVadRes(VadSegment segment) {
        Object[] objArr = {segment};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d88fd521e6a4d77e5cd7f47a1469248a", 4611686018427387904L)) {
            return (VadBean.VadRes) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d88fd521e6a4d77e5cd7f47a1469248a");
        }
        // Start and end are copied with no unit or time-base conversion.
        return new VadBean.VadRes(segment.getStart(), segment.getEnd());
    }

    private static class InstanceHolder {

        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * This is initialized once, when InstanceHolder is first initialized on the first get
         * call. JVM class initialization ensures the creation happens only once.
         */
        private static VadDetector instance = new VadDetector();

        public InstanceHolder() {
        }

        public static VadDetector get() {
            return instance;
        }
    }
}
