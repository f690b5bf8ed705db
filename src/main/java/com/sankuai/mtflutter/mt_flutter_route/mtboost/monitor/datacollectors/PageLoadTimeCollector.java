/*
 * Tracks how long each Flutter page takes to load, keyed by page id, and reports load, render and
 * first-screen timings or a failure code through DataTask. handleEvent takes page lifecycle
 * events, looks up the page's PageConfig, and drives one PageLoadTask per page key from start to
 * first frame to first screen. The first PAGE_BECOME_ACTIVE event arms an 8000 ms timeout on the
 * main looper. On exit a page gets 2000 more ms, and if the timeout fires before first screen,
 * onExit reports failure code 401 or 402 according to how far loading got. Each task leaves the
 * shared pageTasks map once it finishes, exits or times out, so later events for that key are
 * ignored until a new PAGE_LOAD_START arrives.
 */
package com.sankuai.mtflutter.mt_flutter_route.mtboost.monitor.datacollectors;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mtflutter.mt_flutter_route.container.ContainerManager;
import com.sankuai.mtflutter.mt_flutter_route.container.PageConfig;
import com.sankuai.mtflutter.mt_flutter_route.container.RouteEngineManager;
import com.sankuai.mtflutter.mt_flutter_route.mtboost.monitor.RouteMonitorHelper;
import com.sankuai.mtflutter.mt_flutter_route.mtboost.monitor.datatasks.DataTask;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 页面加载时间采集器 (pageKey 非空)
 * 经历 PAGE_LOAD_START->PAGE_BECOME_ACTIVE->PAGE_LOAD_FIRST_FRAME->PAGE_LOAD_FIRST_SCREEN.
 * PAGE_BECOME_ACTIVE 首次到达的时候开始倒计时, 给出 8000 ms 的后续的响应时间, 超时按失败上报.
 */
public class PageLoadTimeCollector implements DataCollector {
    /**
     * These strings are the event names matched in handleEvent and also the values stored in
     * PageLoadTask.loadState; PAGE_BECOME_ACTIVE only ever arrives as an event and is never stored
     * as a state.
     */
    public static final String PAGE_LOAD_START_STATE = "PAGE_LOAD_START";
    public static final String PAGE_BECOME_ACTIVE_STATE = "PAGE_BECOME_ACTIVE";
    public static final String PAGE_LOAD_FIRST_FRAME_STATE = "PAGE_LOAD_FIRST_FRAME";
    public static final String PAGE_LOAD_FIRST_SCREEN_STATE = "PAGE_LOAD_FIRST_SCREEN";
    public static final String PAGE_LOAD_EXITED_STATE = "PAGE_LOAD_EXITED";

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Bound to the main looper, so every timeout runnable runs on the main thread.
     */
    private Handler mainHandler;
    /**
     * Holds at most one task per page key; a PAGE_LOAD_START for a key already present replaces
     * the older task.
     */
    private Map<String, PageLoadTask> pageTasks;

    public PageLoadTimeCollector() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ef4dbbca158edcbf45af53f7681c0e39", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ef4dbbca158edcbf45af53f7681c0e39");
            return;
        }

        this.mainHandler = new Handler(Looper.getMainLooper());
        this.pageTasks = new HashMap<>();
    }

    /**
     * Holds one page's load state and its timeout runnable; the runnable is posted only by
     * scheduleTimeout and checkFinish, and each path ends with the task removed from pageTasks.
     */
    private class PageLoadTask {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Wall-clock milliseconds at task creation; checkFinish uses it to decide whether the page
         * was open long enough to be worth waiting for.
         */
        private long startTime;
        private String loadState;
        /**
         * Set once on the first become-active and never reset; onExit reports a failure only when
         * this is true.
         */
        private boolean scheduled;
        private String pageName;
        private PageConfig containerPage;
        private Runnable timeoutRunnable;

        /**
         * 初始化状态, 计算基准时间.
         */
        public PageLoadTask(String pageKey, PageConfig containerPage) {
            if (PatchProxy.isSupport(new Object[]{PageLoadTimeCollector.this, pageKey, containerPage}, this, changeQuickRedirect, false, "f8b1a4733e215bbf92951c22017848b0", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{PageLoadTimeCollector.this, pageKey, containerPage}, this, changeQuickRedirect, false, "f8b1a4733e215bbf92951c22017848b0");
                return;
            }

            // When the timer fires, onExit runs, which reports a failure if loading had not
            // reached first screen.
            timeoutRunnable = new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "cad544662865df8910576f9b54617051", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "cad544662865df8910576f9b54617051");
                        return;
                    }

                    PageLoadTask.this.onExit();
                }
            };
            this.pageName = pageKey;
            this.containerPage = containerPage;
            this.loadState = PAGE_LOAD_START_STATE;
            this.startTime = System.currentTimeMillis();
        }

        /**
         * 8s 内没有完成加载, 按超时上传. 只有在首次 BECOME_ACTIVE 的时候调用.
         */
        private void scheduleTimeout() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "cf8827bc47392a4a84fc85da31073b58", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "cf8827bc47392a4a84fc85da31073b58");
                return;
            }

            // Later become-active events for the same task do nothing; removing before posting
            // keeps at most one pending copy of the runnable.
            if (!this.scheduled) {
                this.scheduled = true;

                mainHandler.removeCallbacks(timeoutRunnable);
                mainHandler.postDelayed(timeoutRunnable, 8000);
            }
        }

        /**
         * Reports load and render times straight away but leaves the timeout running, since first
         * screen is still pending; the new state makes a later timeout report 402 instead of 401.
         */
        private void onFirstFrame(List<Float> loadTimes, List<Float> renderTimes) {
            if (PatchProxy.isSupport(new Object[]{loadTimes, renderTimes}, this, changeQuickRedirect, false, "d68038a89c8f1d74b607ec5c84059411", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{loadTimes, renderTimes}, this, changeQuickRedirect, false, "d68038a89c8f1d74b607ec5c84059411");
                return;
            }

            this.loadState = PAGE_LOAD_FIRST_FRAME_STATE;
            reportPageTimes(this.containerPage, loadTimes, renderTimes);
        }

        private void onFirstScreen(List<Float> loadTimes, int status) {
            if (PatchProxy.isSupport(new Object[]{loadTimes, new Integer(status)}, this, changeQuickRedirect, false, "c685074503580127b5573348fa0d1204", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{loadTimes, new Integer(status)}, this, changeQuickRedirect, false, "c685074503580127b5573348fa0d1204");
                return;
            }

            // A status of 0 is ignored, so the task stays in the map and its timeout can still
            // fire and report a failure.
            if (status == 0) {
                return;
            }

            this.loadState = PAGE_LOAD_FIRST_SCREEN_STATE;
            // Cancelling before reporting keeps the pending timeout from also reporting a failure
            // for a page that reached first screen.
            mainHandler.removeCallbacks(this.timeoutRunnable);

            reportFirstScreen(this.containerPage, loadTimes, status);
            pageTasks.remove(pageName);
        }

        /**
         * Called only from the timeout runnable, so scheduled is always true on the paths that
         * reach it.
         */
        private void onExit() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "505cd6c611fac5702c180c88d0874feb", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "505cd6c611fac5702c180c88d0874feb");
                return;
            }

            if (scheduled) {
                // A task that reached first screen has already left the map and cancelled its
                // timer, so no failure is reported for it. Because become-active never changes
                // loadState, a page that went active but drew no frame is still in START and
                // reports 401.
                if (TextUtils.equals(this.loadState, PAGE_LOAD_START_STATE)) {
                    reportFirstScreenFailure(this.containerPage, "401");
                } else if (TextUtils.equals(this.loadState, PAGE_LOAD_FIRST_FRAME_STATE)) {
                    reportFirstScreenFailure(this.containerPage, "402");
                }
            }

            // add this for record exit state.
            this.loadState = PAGE_LOAD_EXITED_STATE;
            // Removes whatever task is now stored under this key, ending tracking for the page.
            pageTasks.remove(pageName);
        }

        // 页面退出时, 已计时超过 1s 且未到首屏的页面再等待 2000 ms 后按超时处理.
        private void checkFinish() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4a3fccce173f93e7b962739e33ee950c", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4a3fccce173f93e7b962739e33ee950c");
                return;
            }

            boolean finish;
            mainHandler.removeCallbacks(timeoutRunnable);
            // Example: started at t=0, became active, exits at t=500 → 500 < 1000, so finish is
            // true and the task is dropped with no report. Exiting at t=1500 without first screen
            // → finish is false.
            finish = !this.scheduled || (System.currentTimeMillis() - this.startTime < 1000);
            if (TextUtils.equals(this.loadState, PAGE_LOAD_FIRST_SCREEN_STATE) || finish) {
                pageTasks.remove(pageName);
            } else {
                // Continuing the example: the timeout fires at t=3500, and onExit reports 401 if
                // no frame was seen or 402 after a first frame.
                mainHandler.postDelayed(timeoutRunnable, 2000);
            }
        }
    }

    /**
     * Tells the dispatcher that this collector handles only PAGE_LOAD_TIME events.
     */
    @Override
    public Event.EventType getEventType() {
        return Event.EventType.PAGE_LOAD_TIME;
    }

    /**
     * Events without a page id, or for pages the container manager does not know, are dropped
     * before any state changes.
     */
    @Override
    public void handleEvent(Event event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, "94066134f14ce7884baf0171ce07da4e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, "94066134f14ce7884baf0171ce07da4e");
            return;
        }

        String pageKey = event.pageId;
        Map<String, Object> body = event.getData();
        if (TextUtils.isEmpty(pageKey)) {
            return;
        }

        ContainerManager containerManager = RouteEngineManager.getInstance().getContainerManager();
        // containerPage is passed into the task and later supplies the tags for every report about
        // this page.
        PageConfig containerPage = containerManager.findPage(pageKey);
        if (containerPage == null) {
            return;
        }

        // update patchedChannel.
        Object patchedChannel = body.get("patchedChannel");
        // The patched channel is updated on every event that carries a non-empty one, even if no
        // task exists for the page; a non-String value makes the cast throw ClassCastException.
        if (patchedChannel != null && !((String) patchedChannel).isEmpty()) {
            containerManager.updatePatchedChannel(containerPage, (String) patchedChannel);
        }

        String eventName = event.name;
        switch (eventName) {
            case PAGE_LOAD_START_STATE:
                // Replacing an existing task cancels the old task's pending timeout, so a stale
                // timer cannot report against the new load.
                PageLoadTask previousTask = pageTasks.put(pageKey, new PageLoadTask(pageKey, containerPage));
                if (previousTask != null) {
                    mainHandler.removeCallbacks(previousTask.timeoutRunnable);
                }
                break;
            case PAGE_BECOME_ACTIVE_STATE:
                PageLoadTask pageTask = pageTasks.get(pageKey);
                if (pageTask != null) {
                    pageTask.scheduleTimeout();
                }
                break;
            case PAGE_LOAD_FIRST_FRAME_STATE:
                PageLoadTask pageTask2 = pageTasks.get(pageKey);
                if (pageTask2 != null) {
                    List<Float> loadTimes = toTimeList(body.get("loadTime"));
                    List<Float> renderTimes = toTimeList(body.get("renderTime"));
                    pageTask2.onFirstFrame(loadTimes, renderTimes);
                }
                break;
            case PAGE_LOAD_FIRST_SCREEN_STATE:
                PageLoadTask pageTask3 = pageTasks.get(pageKey);
                // A first-screen event without a status is ignored; a non-Integer value makes the
                // cast throw ClassCastException.
                Integer statusCode = (Integer) body.get("status");
                if (pageTask3 != null && statusCode != null) {
                    List<Float> times = toTimeList(body.get("loadTime"));
                    pageTask3.onFirstScreen(times, statusCode);
                }
                break;
            case PAGE_LOAD_EXITED_STATE:
                PageLoadTask pageTask4 = pageTasks.get(pageKey);
                if (pageTask4 != null) {
                    pageTask4.checkFinish();
                }
                break;
        }
    }

    private DataTask.DataTaskBuilder buildReportBuilder(PageConfig containerPage) {
        if (PatchProxy.isSupport(new Object[]{containerPage}, this, changeQuickRedirect, false, "2b61a3cb5a7ab3612de911838fa002a8", 4611686018427387904L)) {
            return (DataTask.DataTaskBuilder) PatchProxy.accessDispatch(new Object[]{containerPage}, this, changeQuickRedirect, false, "2b61a3cb5a7ab3612de911838fa002a8");
        }

        // Builds the tags shared by every report. Example: module "m" with an empty page name
        // gives the pageName tag "m/Unknown Page".
        String pageName = containerPage.pageName;
        if (TextUtils.isEmpty(pageName)) {
            pageName = "Unknown Page";
        }
        String realModuleName = RouteEngineManager.getInstance().getContainerManager().resolveModuleName(containerPage, RouteMonitorHelper.getModuleName());
        DataTask.DataTaskBuilder builder = new DataTask.DataTaskBuilder()
                .withTag("pageName", String.format("%s/%s", realModuleName, pageName))
                .withTag("moduleName", realModuleName);

        // trying to截取 flapId and flapModule.
        if (containerPage.params != null) {
            // flap_id and moduleName from the page params become extra tags only when present and
            // non-empty.
            String flapId = containerPage.params.get("flap_id");
            if (!TextUtils.isEmpty(flapId)) {
                builder.withTag("flapId", flapId);
            }
            String flapModule = containerPage.params.get("moduleName");
            if (!TextUtils.isEmpty(flapModule)) {
                builder.withTag("flapModule", flapModule);
            }
        }
        return builder;
    }

    private void reportPageTimes(PageConfig containerPage, List<Float> loadTime, List<Float> renderTime) {
        if (PatchProxy.isSupport(new Object[]{containerPage, loadTime, renderTime}, this, changeQuickRedirect, false, "c3c0b2aec37a72a07e1c61ff54f60ef0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{containerPage, loadTime, renderTime}, this, changeQuickRedirect, false, "c3c0b2aec37a72a07e1c61ff54f60ef0");
            return;
        }

        DataTask.DataTaskBuilder builder = buildReportBuilder(containerPage);
        // A time that toTimeList rejected comes through as null and is left out, so a report may
        // carry only one of the two values.
        if (loadTime != null) {
            builder.withValue("MTFPageLoadTime", loadTime);
        }
        if (renderTime != null) {
            builder.withValue("MTFPageRenderTime", renderTime);
        }
        DataTask dataTask = builder.build();
        dataTask.report();
    }

    private void reportFirstScreen(PageConfig containerPage, List<Float> loadTime, int status) {
        if (PatchProxy.isSupport(new Object[]{containerPage, loadTime, new Integer(status)}, this, changeQuickRedirect, false, "2d888136263f1c8916150e96d3d40d1d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{containerPage, loadTime, new Integer(status)}, this, changeQuickRedirect, false, "2d888136263f1c8916150e96d3d40d1d");
            return;
        }

        DataTask.DataTaskBuilder builder = buildReportBuilder(containerPage);
        boolean successByTime = false;
        if (loadTime != null) {
            builder.withValue("MTF_FSTime", loadTime);
            // A first-screen load time under 1000 ms counts as a success: 850 gives an MTF_FSRate
            // of 1.0, and 1200 gives 0.0. With no valid time the rate is 0.0.
            successByTime = loadTime.get(0) < 1000;
        }
        builder.withValue("MTF_FSRate", Collections.singletonList(successByTime ? 1.f : 0.f));
        builder.withTag("statusCode", toStatusCode(status));
        DataTask dataTask = builder.build();
        dataTask.report();
    }

    private void reportFirstScreenFailure(PageConfig containerPage, String failCode) {
        if (PatchProxy.isSupport(new Object[]{containerPage, failCode}, this, changeQuickRedirect, false, "183a724ddf0bbc8e3b31a6152c3b2c0c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{containerPage, failCode}, this, changeQuickRedirect, false, "183a724ddf0bbc8e3b31a6152c3b2c0c");
            return;
        }

        // Failure reports carry a rate of 0 and the given code, with no time value.
        DataTask.DataTaskBuilder builder = buildReportBuilder(containerPage);
        builder.withValue("MTF_FSRate", Collections.singletonList(0.f));
        builder.withTag("statusCode", failCode);
        DataTask dataTask = builder.build();
        dataTask.report();
    }

    //=================== function tools ======================
    private List<Float> toTimeList(Object source) {
        if (PatchProxy.isSupport(new Object[]{source}, this, changeQuickRedirect, false, "acdc9c22023bb9541a20a9ab93692145", 4611686018427387904L)) {
            return (List<Float>) PatchProxy.accessDispatch(new Object[]{source}, this, changeQuickRedirect, false, "acdc9c22023bb9541a20a9ab93692145");
        }

        // Turns a raw event value into a one-element list, or returns null when the value is
        // missing or out of range.
        if (source == null) {
            return null;
        }

        float time = ((Number) source).floatValue();
        // Only values strictly between 0 and 60000 are kept: 350 gives [350.0], while 0 and 60000
        // give null. A non-Number value makes the cast throw ClassCastException.
        if (time <= 0 || time >= 60000) {
            return null;
        } else {
            return Collections.singletonList(time);
        }
    }

    private String toStatusCode(int flutterCode) {
        if (PatchProxy.isSupport(new Object[]{new Integer(flutterCode)}, this, changeQuickRedirect, false, "72c94e2c7a805140978ffbef4dd3886b", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{new Integer(flutterCode)}, this, changeQuickRedirect, false, "72c94e2c7a805140978ffbef4dd3886b");
        }

        // Maps status 1, 2 and 3 to "100", "101" and "102"; any other non-zero status is reported
        // as "402", the same code a timeout after first frame uses.
        switch (flutterCode) {
            case 1:
                return "100";
            case 2:
                return "101";
            case 3:
                return "102";
            default:
                return "402";
        }
    }
}
