/*
 * Measures how much memory the bitmaps on screen take each time an activity pauses, and hands a
 * report to MemoryLeakMonitor when the total is large. The constructor registers a lifecycle
 * callback on the application, and its onActivityPaused calls reportActivityBitmaps. That method
 * builds a BitmapLeakInfo and fills it by walking the window's decor view depth-first through
 * scanViewTree. It reports the result if the kilobyte sum passes the shared threshold.
 * BitmapLeakInfo collects one BitmapInfo per found bitmap plus a running sum and count, and only
 * sorts and trims that list when getLog asks for the report text.
 */
package com.meituan.android.bigimg;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.Keep;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.meituan.android.memoryleakmonitor.ActivityLifecycleAdapter;
import com.meituan.android.memoryleakmonitor.LeakInfo;
import com.meituan.android.memoryleakmonitor.MemoryLeakMonitor;
import com.meituan.android.memoryleakmonitor.MonitorLog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.squareup.picasso.p;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * App启动后，每个Activity onPause时检测一下界面中的Bitmap，如果分配的内存总和超过了设定的门限，则上报Bitmap信息
 */
public class ActivityBitmapMonitor {

    /**
     * When PatchProxy.isSupport finds a replacement through this field, each method below hands
     * its arguments to accessDispatch and returns without running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Shared instance set by getInstance; the constructor stays public, and every constructed
     * object registers its own pause callback.
     */
    private static ActivityBitmapMonitor instance;

    /**
     * Lazily builds the shared instance under the class lock on the first call. Later calls return
     * the stored object, so any context passed after the first call is not used.
     */
    public static ActivityBitmapMonitor getInstance(Context context) {

        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "c8a44f53fc5ce21a3678ad8f2d9a98fa", 4611686018427387904L)) {
            return (ActivityBitmapMonitor) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "c8a44f53fc5ce21a3678ad8f2d9a98fa");
        }

        if (instance == null) {
            synchronized (ActivityBitmapMonitor.class) {
                if (instance == null) {
                    instance = new ActivityBitmapMonitor(context);
                }
            }
        }

        return instance;
    }

    public ActivityBitmapMonitor(Context context) {

        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "0da94923e8e42bee8f67a3b0dda5523c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "0da94923e8e42bee8f67a3b0dda5523c");
            return;
        }

        // The application context must be an Application, since the cast is what allows lifecycle
        // callbacks to be registered.
        Application application = (Application) context.getApplicationContext();
        application.registerActivityLifecycleCallbacks(new ActivityLifecycleAdapter() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onActivityPaused(Activity activity) {
                if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false, "af41fcc72e324762872f9db88569f638", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false, "af41fcc72e324762872f9db88569f638");
                    return;
                }
                // The scan runs on every pause, after the adapter's own handling.
                super.onActivityPaused(activity);
                reportActivityBitmaps(activity);
            }
        });

    }

    /**
     * Public, so it can also be called directly; a null activity is ignored. The page link is the
     * intent's data URI, or a fixed placeholder text when the intent or its data is missing.
     */
    public void reportActivityBitmaps(Activity activity) {

        if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false, "c4ba422ff0bd08cf23cd661d9d896dd5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false, "c4ba422ff0bd08cf23cd661d9d896dd5");
            return;
        }

        if (activity == null) {
            return;
        }

        String url = "没有找到exampleapp协议";
        if (activity.getIntent() != null) {
            if (activity.getIntent().getData() != null) {
                url = activity.getIntent().getData().toString();
            }
        }

        // The report is named after the activity's fully qualified class name, not
        // activity.toString().
        BitmapLeakInfo leakInfo = new BitmapLeakInfo(activity.getClass().getName(), url);
        long s = System.currentTimeMillis();
        // 搜索view树，获取每个bitmap的信息
        scanViewTree(activity.getWindow().getDecorView(), leakInfo);
        // Logs how many milliseconds the tree walk took.
        MonitorLog.logInfo("checkViewTree cost " + (System.currentTimeMillis() - s));

        // Reports only when the summed kilobytes exceed LEAK_THRESHOLD_BYTES (20 * 1024 = 20480).
        // For example, 60 bitmaps of 400 kB give 24000 and are reported, while a total of exactly
        // 20480 is not.
        if (leakInfo.allocationKbSum > BigImageTrafficMonitor.LEAK_THRESHOLD_BYTES) {
            System.out.println("MemoryLeakMonitor Bitmap Total: " + leakInfo.allocationKbSum + "kB, Count: " + leakInfo.bitmapCount + ", Activity: " + activity);

            MemoryLeakMonitor.getInstance().reportLeak(leakInfo);
        }
    }

    /**
     * Walks the view tree depth-first and adds each bitmap shown by an ImageView to leakInfo.
     * ImageView is tested before ViewGroup, so only the content returned by getDrawable counts;
     * view backgrounds are never examined.
     */
    private void scanViewTree(View view, BitmapLeakInfo leakInfo) {

        if (PatchProxy.isSupport(new Object[]{view, leakInfo}, this, changeQuickRedirect, false, "64dd155373a3334d6c5c60a06ffdada3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, leakInfo}, this, changeQuickRedirect, false, "64dd155373a3334d6c5c60a06ffdada3");
            return;
        }

        if (view == null) {
            return;
        }

        if (view instanceof ImageView) {
            try {
                Drawable drawable = ((ImageView) view).getDrawable();

                String viewName = null;
                int viewId = view.getId();
                // Resource ids carry their package in the top byte, e.g. 0x7f0a0012 >>> 24 = 127,
                // so a lookup is tried; ids from View.generateViewId stay below 2^24 and give 0.
                // NO_ID (-1) gives 255 and is tried, but the lookup then throws and viewName stays
                // null.
                if (viewId >>> 24 > 0) {
                    try {
                        Resources resources = view.getResources();
                        // Builds a name of the form R.<type>.<entry>. Any failure leaves viewName
                        // null while the bitmap itself is still recorded.
                        viewName = "R." + resources.getResourceTypeName(viewId) + "." + resources.getResourceEntryName(viewId);
                    } catch (Throwable e) {
                        // ignore
                    }
                }

                if (drawable instanceof BitmapDrawable) {
                    Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                    if (bitmap != null) {
                        leakInfo.addBitmap(viewName, viewId, bitmap);
                    }
                } else if (drawable instanceof p) {
                    // Drawables of type p hand over their bitmap through b(); a null bitmap is
                    // skipped as in the branch above.
                    Bitmap bitmap = ((p) drawable).b();
                    if (bitmap != null) {
                        leakInfo.addBitmap(viewName, viewId, bitmap);
                    }
                } else {
                    // Any other drawable, including null, is only logged and adds nothing to the
                    // totals.
                    MonitorLog.logInfo("other drawable " + drawable);
                }
            } catch (Throwable e) {
                // ignore
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) view;
            // childCount is read once before the loop, so the number of children visited is fixed
            // for this walk.
            final int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                scanViewTree(parent.getChildAt(i), leakInfo);
            }
        }
    }

    /**
     * Report for one activity pause. allocationKbSum and bitmapCount are updated together with
     * each entry added through addBitmap, so bitmapCount tracks how many bitmaps were added that
     * way.
     */
    static class BitmapLeakInfo extends LeakInfo {

        public static ChangeQuickRedirect changeQuickRedirect;
        private String activityName;
        private String pageLink;
        public List<BitmapInfo> bitmaps;
        public long allocationKbSum;
        public int bitmapCount;

        public BitmapLeakInfo(String activityName, String pageLink) {

            if (PatchProxy.isSupport(new Object[]{activityName, pageLink}, this, changeQuickRedirect, false, "fcf036046ad817b672196343c420d383", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{activityName, pageLink}, this, changeQuickRedirect, false, "fcf036046ad817b672196343c420d383");
                return;
            }

            bitmaps = new CopyOnWriteArrayList<>();
            this.activityName = activityName;
            this.pageLink = pageLink;
        }

        /**
         * Suppresses the lint check for getAllocationByteCount, an API level 19 call. Kilobytes
         * are truncated: a 1080x1920 bitmap at 4 bytes per pixel has 8,294,400 bytes, and
         * 8,294,400 / 1024.0 = 8100.0, so 8100 is added; 1500 bytes would add 1.
         */
        @SuppressLint("NewApi")
        public void addBitmap(String viewName, int viewId, Bitmap bitmap) {

            if (PatchProxy.isSupport(new Object[]{viewName, new Integer(viewId), bitmap}, this, changeQuickRedirect, false, "055d902402eddb7077d38efd19e2d862", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{viewName, new Integer(viewId), bitmap}, this, changeQuickRedirect, false, "055d902402eddb7077d38efd19e2d862");
                return;
            }

            int kb = (int) (bitmap.getAllocationByteCount() / 1024.0);
            allocationKbSum += kb;
            bitmapCount++;

            bitmaps.add(new BitmapInfo(kb, bitmap.getWidth(), bitmap.getHeight(), viewName, viewId));
        }


        /**
         * Sorts bitmaps in place from largest to smallest kB. Subtracting two non-negative kB
         * values cannot overflow, so the comparator keeps the right sign. An exception from
         * sorting is printed and the list keeps its previous order.
         */
        public void sortBitmaps() {

            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c8a6c24e8e19f8831b3da2b77aa150c3", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c8a6c24e8e19f8831b3da2b77aa150c3");
                return;
            }

            try {
                Collections.sort(bitmaps, new Comparator<BitmapInfo>() {

                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public int compare(BitmapInfo o1, BitmapInfo o2) {
                        return o2.allocationCount - o1.allocationCount;
                    }
                });
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        /**
         * getMessage and getLastPage both return the activity class name; the page link appears
         * only in getLog.
         */
        @Override
        public String getMessage() {
            return activityName;
        }

        @Override
        public String getLastPage() {
            return activityName;
        }

        @Override
        public String getLeakType() {
            return "bitmap";
        }

        @Override
        public String getLog() {

            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e7dc3f3d06062507e7cfe9c15f84016a", 4611686018427387904L)) {
                return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e7dc3f3d06062507e7cfe9c15f84016a");
            }

            // Sorting first makes the top 20 really the largest. With more than 20 entries,
            // subList returns a view of the first 20, which GSON writes as a JSON array after the
            // header lines with link, count and kB total.
            sortBitmaps();
            List<BitmapInfo> maxList = bitmaps.size() > 20 ? bitmaps.subList(0, 20) : bitmaps;

            StringBuilder sb = new StringBuilder(activityName)
                    .append("\n\n")
                    .append("页面链接: ").append("\n")
                    .append(pageLink).append("\n")
                    .append("\n")
                    .append("Bitmap总个数：").append(bitmapCount)
                    .append(", 分配内存总和 : ").append(allocationKbSum).append("kB")
                    .append("\n")
                    .append("加载Bitmap Top20（单位：kB)：").append("\n")
                    .append(GSON.toJson(maxList));
            return sb.toString();
        }
    }

    @Keep
    static class BitmapInfo {
        public static ChangeQuickRedirect changeQuickRedirect;
        public int allocationCount;
        public int width;
        public int height;
        public String name;
        public int viewId;

        public BitmapInfo(int allocationCount, int width, int height, String name, int viewId) {

            this.allocationCount = allocationCount;
            this.width = width;
            this.height = height;
            this.name = name;
            this.viewId = viewId;
        }
    }
}
