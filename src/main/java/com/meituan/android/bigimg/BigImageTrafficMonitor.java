/*
 * Watches network traffic for image downloads, fetches each large image again to learn its pixel
 * size, and reports pages whose images add up to a large decoded size. onTrafficRecord filters
 * records and queues an ImageSizeTask on a background executor, stamping it with the page name and
 * link current at that moment; those fields change on each activity start. The task reads only the
 * image bounds, turns width × height × 4 into kilobytes and calls back into pageInfos, a
 * concurrent map from activity.toString() to BigImgInfo. When that activity stops, its BigImgInfo
 * gets the class name, is reported if its sum passes LEAK_THRESHOLD_BYTES, and is removed. The
 * task marks its own requests with a header so its download is not measured again.
 */
package com.meituan.android.bigimg;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;

import com.meituan.android.memoryleakmonitor.ActivityLifecycleAdapter;
import com.meituan.android.memoryleakmonitor.MemoryLeakMonitor;
import com.meituan.android.memoryleakmonitor.MonitorLog;
import com.meituan.metrics.traffic.TrafficListener;
import com.meituan.metrics.traffic.TrafficRecord;
import com.meituan.metrics.traffic.hurl.HurlConnectionWrapper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.jarvis.TaskExecutor;
import com.sankuai.common.utils.CollectionUtils;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;

/**
 * 解析图片流量，如果图片太大则上报
 */
public class BigImageTrafficMonitor implements TrafficListener {

    /**
     * When PatchProxy.isSupport finds a replacement through this field, each method below
     * dispatches to it and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Shared with ActivityBitmapMonitor. Each compares a summed total against it with >, so
     * exactly 20 * 1024 = 20480 does not trigger a report.
     */
    public static final int LEAK_THRESHOLD_BYTES = 20 * 1024;


    /**
     * Runs every ImageSizeTask away from the thread that delivers traffic records.
     */
    private ExecutorService executor;

    /**
     * Per-page image totals keyed by activity.toString(). That is the same string written to
     * pageName, so the callback and onActivityStopped find the same entry.
     */
    private Map<String, BigImgInfo> pageInfos;

    /**
     * Page of the most recently started activity. It is read when a task is queued, so an image is
     * charged to the page that is current at that moment.
     */
    private String pageName;
    private String pageLink;

    public BigImageTrafficMonitor(Context context) {

        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "75a9540975f234048f549b66292547b9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "75a9540975f234048f549b66292547b9");
            return;
        }

        //取个名字
        executor = TaskExecutor.newExecutor("BigImageMonitor");

        pageInfos = new ConcurrentHashMap<>();

        pageName = "";
        pageLink = "";

        Application application = (Application) context.getApplicationContext();

        application.registerActivityLifecycleCallbacks(new ActivityLifecycleAdapter() {

            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onActivityStarted(Activity activity) {

                if (PatchProxy.isSupport(new Object[]{activity}, this, patchRedirect, false, "ccad389fdb59d5f3d7b324f6b83994b7", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{activity}, this, patchRedirect, false, "ccad389fdb59d5f3d7b324f6b83994b7");
                    return;
                }

                super.onActivityStarted(activity);
                // Object.toString includes the identity hash, so two instances of one activity
                // class get separate entries.
                pageName = activity.toString();
                if (activity.getIntent() != null && activity.getIntent().getData() != null) {
                    pageLink = activity.getIntent().getData().toString();
                } else {
                    pageLink = "没有找到exampleapp协议";
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {

                if (PatchProxy.isSupport(new Object[]{activity}, this, patchRedirect, false, "f2174c7f1bb368a35a03a60bc27d5006", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{activity}, this, patchRedirect, false, "f2174c7f1bb368a35a03a60bc27d5006");
                    return;
                }

                super.onActivityStopped(activity);
                String key = activity.toString();
                BigImgInfo info = pageInfos.get(key);
                if (info != null) {
                    if (!CollectionUtils.isEmpty(info.getBigImgDataList())) {
                        // The class name must be set before reportLeak, because getLog and
                        // getMessage build on it.
                        info.setPage(activity.getClass().getName());
                        // A sum of 20480 kB or less is removed without a report, so it does not
                        // carry over when the same activity instance starts again.
                        if (info.getAllocationByteCountSum() > LEAK_THRESHOLD_BYTES) {
                            //do 上报
                            MemoryLeakMonitor.getInstance().reportLeak(info);
                        }
                        pageInfos.remove(key);
                    }
                }
            }
        });

        // Files each measured image under its page's BigImgInfo; it can run on several executor
        // threads at once.
        callback = new ImageSizeCallback() {

            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onImageSize(String url, int allocationCount, int width, int height, String pageName, String pageLink) {
                if (PatchProxy.isSupport(new Object[]{url, new Integer(allocationCount), new Integer(width), new Integer(height), pageName, pageLink}, this, patchRedirect, false, "82828d26b4d73022f905297a7f87b6c9", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{url, new Integer(allocationCount), new Integer(width), new Integer(height), pageName, pageLink}, this, patchRedirect, false, "82828d26b4d73022f905297a7f87b6c9");
                    return;
                }

                BigImgInfo info = pageInfos.get(pageName);
                if (info == null) {
                    BigImgInfo created = new BigImgInfo(pageLink);
                    // putIfAbsent settles a race where two tasks create the first entry for a page
                    // together: the loser gets the winner's object and adds to it, so no image is
                    // lost. The cast is needed because the field is typed as Map.
                    info = ((ConcurrentHashMap<String, BigImgInfo>) pageInfos).putIfAbsent(pageName, created);
                    if (info == null) {
                        info = created;
                    }
                }
                info.addBigImgData(new BigImgInfo.BigImgData(url, allocationCount, width, height));
            }
        };
    }

    /**
     * Decides which traffic records get a size check. Any exception while reading headers is
     * printed and the record is ignored.
     */
    @Override
    public void onTrafficRecord(TrafficRecord trafficRecord) {

        if (PatchProxy.isSupport(new Object[]{trafficRecord}, this, changeQuickRedirect, false, "350cf274ded44dc9bffa2751ea5cd551", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{trafficRecord}, this, changeQuickRedirect, false, "350cf274ded44dc9bffa2751ea5cd551");
            return;
        }

        if (trafficRecord == null) {
            return;
        }

        try {
            // 判断是否我们的任务发起的
            if (trafficRecord.getRequestHeaders().containsKey(ImageSizeTask.IMAGE_TASK_HEADER)) {
                return;
            }

            //只处理图片请求的流量
            for (Map.Entry<String, List<String>> entry : trafficRecord.getResponseHeaders().entrySet()) {
                // Only the first header named exactly "Content-Type" with at least one value is
                // examined, and its first value decides. Once that header is found the method
                // returns, whether or not the type is an image.
                if (TextUtils.equals(entry.getKey(), "Content-Type") && entry.getValue().size() > 0) {
                    if (entry.getValue().get(0).startsWith("image/")) {
                        // 过滤掉小图片
                        if (trafficRecord.getResponseBodySize() < 50 * 1024) {
                            return;
                        }

                        // pageName and pageLink are copied into the task now, so a later activity
                        // start does not change where this image is counted.
                        executor.execute(new ImageSizeTask(trafficRecord.getUrl(), pageName, pageLink, callback));
                    }
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Receives an image's URL, its decoded size in kB, its dimensions and the page it was queued
     * for.
     */
    interface ImageSizeCallback {
        void onImageSize(String url, int allocationCount, int width, int height, String pageName, String pageLink);
    }

    private ImageSizeCallback callback;

    /**
     * Downloads the image again and decodes only its bounds, which gives width and height without
     * building a bitmap.
     */
    static class ImageSizeTask implements Runnable {

        public static ChangeQuickRedirect changeQuickRedirect;
        public static final String IMAGE_TASK_HEADER = "ImageTask";
        public String url;
        private ImageSizeCallback callback;
        public String pageName;
        public String pageLink;

        public ImageSizeTask(String url, String pageName, String pageLink, ImageSizeCallback callback) {

            if (PatchProxy.isSupport(new Object[]{url, pageName, pageLink, callback}, this, changeQuickRedirect, false, "13ce23f8bdf51f023a563494ce4791f1", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{url, pageName, pageLink, callback}, this, changeQuickRedirect, false, "13ce23f8bdf51f023a563494ce4791f1");
                return;
            }

            this.url = url;
            this.pageName = pageName;
            this.pageLink = pageLink;
            this.callback = callback;
        }

        @RequiresApi(api = Build.VERSION_CODES.KITKAT)
        @Override
        public void run() {

            if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "9a4a2d777623064e5da2339617816b81", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "9a4a2d777623064e5da2339617816b81");
                return;
            }

            // The 5 s connect and 10 s read timeouts bound how long one task holds an executor
            // thread, and disconnect in finally releases the connection on every path.
            HttpURLConnection conn = null;
            try {
                URL aURL = new URL(url);
                conn = (HttpURLConnection) HurlConnectionWrapper.wrap(aURL.openConnection());
                conn.setRequestProperty(IMAGE_TASK_HEADER, "1");
                conn.setConnectTimeout(5000);
                conn.setReadTimeout(10000);
                BitmapFactory.Options options = new BitmapFactory.Options();
                // inJustDecodeBounds makes decodeStream fill only outWidth and outHeight and
                // return no bitmap.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeStream(conn.getInputStream(), null, options);

                int height = options.outHeight;
                int width = options.outWidth;

                //一个像素占4byte,计算缓冲区大小
                int allocationByteCount = height * width * 4;
                // For 1080 x 1920 this gives 8,294,400 bytes, above the 1 MB log limit of
                // 1,048,576, and the callback receives 8,294,400 / 1024.0 = 8100 kB.
                if (allocationByteCount > (1024 * 1024)) {
                    MonitorLog.logInfo("Image AllocationByteCount: " + allocationByteCount + ", URL:" + this.url);
                }

                //回调
                if (callback != null) {
                    callback.onImageSize(
                            this.url,
                            (int) (allocationByteCount / 1024.0),
                            width,
                            height,
                            pageName,
                            pageLink);
                }

            } catch (Throwable e) {
                e.printStackTrace();
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
        }
    }
}
