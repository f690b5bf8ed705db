/*
 * Builds a debug overlay that inflates the hera_performance_dialog layout, attaches it to the
 * right half of the host activity's decor view, and lets callers fill in its figures. The
 * constructor inflates the layout, caches each TextView, then calls show(), so the panel appears
 * as soon as an instance exists. Each setter captures its value and posts a Runnable through
 * ExecutorUtils.runOnUiThread, which formats the value with a string resource and writes it into
 * one cached TextView. hide() detaches the panel from the container that show() stored, so it
 * depends on show() having run its attach step first.
 */
package com.meituan.mmp.dev.performance;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.meituan.mmp.dev.R;
import com.meituan.mmp.lib.executor.ExecutorUtils;
import com.meituan.mmp.lib.utils.ScreenUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Overlay panel that shows runtime performance figures on top of the activity's decor view.
 */
public class PerformanceView extends View {

    /**
     * Static hook read at the start of each method of this class; when PatchProxy.isSupport
     * accepts it for a call, PatchProxy.accessDispatch handles that call and the method body is
     * skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String tag = "PerformanceView";
    /**
     * Decor view of the host activity, assigned in show() and read by hide(); it stays null until
     * show() has passed its context check.
     */
    private ViewGroup container;
    /**
     * Root of the inflated panel; this view, not the PerformanceView itself, is what gets added to
     * and removed from the container.
     */
    private View dialogView;

    /**
     * These TextViews are looked up once in the constructor from dialogView; the setters only
     * write into these cached references and never search the layout again.
     */
    private TextView dataText;
    private TextView cpuUseRateText;
    private TextView memoryUsageText;
    private TextView pageSwitchingTimeText;
    private TextView startupTimeText;
    private TextView firstRenderTimeText;
    private TextView frameRateText;
    private TextView dataCacheText;
    private TextView fileCacheText;

    public PerformanceView(final Context context) {
        super(context);
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When this check succeeds, dispatch replaces the whole constructor, so the layout is not
        // inflated, the TextView fields stay null and show() is not called.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "68b8d41036aaa59f990e82e263586389", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "68b8d41036aaa59f990e82e263586389");
            return;
        }

        // Inflated with a null parent, so the root carries no layout params of its own; show()
        // supplies them when it adds the panel to the decor view.
        dialogView = LayoutInflater.from(context).inflate(R.layout.hera_performance_dialog, null);

        dataText = (TextView) dialogView.findViewById(R.id.performance_data);
        cpuUseRateText = (TextView) dialogView.findViewById(R.id.cpu_use_rate);
        memoryUsageText = (TextView) dialogView.findViewById(R.id.memory_usage);
        pageSwitchingTimeText = (TextView) dialogView.findViewById(R.id.page_switching_time);
        startupTimeText = (TextView) dialogView.findViewById(R.id.startup_time_consuming);
        firstRenderTimeText = (TextView) dialogView.findViewById(R.id.firstrender_time);
        frameRateText = (TextView) dialogView.findViewById(R.id.frame_rate);
        dataCacheText = (TextView) dialogView.findViewById(R.id.data_cache);
        fileCacheText = (TextView) dialogView.findViewById(R.id.file_cache);

        // Attaching here makes every new instance visible at once; calling show() again on the
        // same instance would add dialogView a second time, which ViewGroup.addView rejects while
        // the view still has a parent, so hide() must come in between.
        show();
    }

    public void show() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "9b90302696a04a8a056fb6ede162260b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "9b90302696a04a8a056fb6ede162260b");
            return;
        }

        // The panel is placed with FrameLayout params: height wraps the content, it hugs the right
        // edge, and its width is half the screen, e.g. a 1080-pixel-wide screen gives a 540-pixel
        // panel.
        ViewGroup.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ((FrameLayout.LayoutParams) layoutParams).gravity = Gravity.RIGHT;
        ((FrameLayout.LayoutParams) layoutParams).width = ScreenUtil.getScreenWidth(getContext()) / 2;
        Context context = getContext();
        // The context must be an Activity, because the cast below needs its window; the top margin
        // is the status bar height plus 200 pixels, e.g. a 63-pixel status bar puts the panel 263
        // pixels from the top.
        if (null != context) {
            ((FrameLayout.LayoutParams) layoutParams).topMargin = ScreenUtil.getStatusBarHeight() + 200;
            // The decor view is kept in a field so that hide() removes the panel from the same
            // parent it was added to.
            container = (ViewGroup) ((Activity) context).getWindow().getDecorView();
            container.addView(dialogView, layoutParams);
        }
    }

    public void hide() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c60148a5577d2197dfb7210d37971f26", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c60148a5577d2197dfb7210d37971f26");
            return;
        }
        // Only the panel is detached; the instance and its cached TextViews remain usable, and a
        // later show() attaches the same panel again.
        container.removeView(dialogView);
    }

    /**
     * The value is captured as final so the Runnable can read it later; the write is deferred to
     * the UI thread because Android views may only be changed there, and the mmp_unit_cpu_use_rate
     * pattern must hold a format specifier that accepts a double.
     */
    public void setCpuUseRate(final double cpuUseRate) {
        Object[] objArr = {new Double(cpuUseRate)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "30ed165a39a7d020beed80449d989d75", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "30ed165a39a7d020beed80449d989d75");
            return;
        }
        ExecutorUtils.runOnUiThread(new Runnable() {
            // Each anonymous Runnable has its own static hook, checked at the top of run() in the
            // same way as the outer methods; if it dispatches, the TextView is left unchanged.
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void run() {
                Object[] objArr = new Object[0];
                ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect3, false, "5759c00c5f1b2bdeaf9732d38d6bc4be", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect3, false, "5759c00c5f1b2bdeaf9732d38d6bc4be");
                    return;
                }
                // The pattern is fetched from resources on every run, so the text follows the
                // current locale; String.format throws if the pattern's specifier does not match
                // the double argument.
                cpuUseRateText.setText(String.format(getResources().getString(R.string.mmp_unit_cpu_use_rate), cpuUseRate));
            }
        });
    }

    /**
     * Same deferral as setCpuUseRate, but the value is a long, so the mmp_unit_memory_usage
     * pattern needs an integral specifier.
     */
    public void setMemoryUsage(final long memoryUsage) {
        Object[] objArr = {new Long(memoryUsage)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "0c34518382ef1af3dabb6ee3f5ead5ce", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "0c34518382ef1af3dabb6ee3f5ead5ce");
            return;
        }
        ExecutorUtils.runOnUiThread(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void run() {
                Object[] objArr = new Object[0];
                ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect3, false, "1181131313196c2c8944ac88c0036997", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect3, false, "1181131313196c2c8944ac88c0036997");
                    return;
                }
                memoryUsageText.setText(String.format(getResources().getString(R.string.mmp_unit_memory_usage), memoryUsage));
            }
        });
    }

    /**
     * setPageSwitchingTime, setStartupTimeConsuming and setFirstRenderTime all format with
     * mmp_unit_milli_second and differ only in the TextView they write, so all three show the same
     * unit.
     */
    public void setPageSwitchingTime(final long pageSwitchingTime) {
        Object[] objArr = {new Long(pageSwitchingTime)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c134721446bf88b43176035cecceb1a7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c134721446bf88b43176035cecceb1a7");
            return;
        }
        ExecutorUtils.runOnUiThread(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void run() {
                Object[] objArr = new Object[0];
                ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect3, false, "81cf0f1f7dfe38f3af09b7164c44a6ac", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect3, false, "81cf0f1f7dfe38f3af09b7164c44a6ac");
                    return;
                }
                // Because each update is a separate post, several quick calls land on the UI
                // thread in the order posted and the last value stays shown.
                pageSwitchingTimeText.setText(String.format(getResources().getString(R.string.mmp_unit_milli_second), pageSwitchingTime));
            }
        });
    }

    /**
     * Writes the startup duration into startupTimeText using the shared millisecond pattern.
     */
    public void setStartupTimeConsuming(final long startupTimeConsuming) {
        Object[] objArr = {new Long(startupTimeConsuming)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "07e111902cee850f361772bb1c4ad007", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "07e111902cee850f361772bb1c4ad007");
            return;
        }
        ExecutorUtils.runOnUiThread(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void run() {
                Object[] objArr = new Object[0];
                ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect3, false, "e390d8f88a0f18d4f546407176c2eaf2", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect3, false, "e390d8f88a0f18d4f546407176c2eaf2");
                    return;
                }
                startupTimeText.setText(String.format(getResources().getString(R.string.mmp_unit_milli_second), startupTimeConsuming));
            }
        });
    }

    /**
     * Writes the first-render duration into firstRenderTimeText using the shared millisecond
     * pattern.
     */
    public void setFirstRenderTime(final long firstRenderTime) {
        Object[] objArr = {new Long(firstRenderTime)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "360dcb17b31f4512608592ad37db4deb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "360dcb17b31f4512608592ad37db4deb");
            return;
        }
        ExecutorUtils.runOnUiThread(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void run() {
                Object[] objArr = new Object[0];
                ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect3, false, "ff377ba0f22f6695e29e5cc9c1345016", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect3, false, "ff377ba0f22f6695e29e5cc9c1345016");
                    return;
                }
                firstRenderTimeText.setText(String.format(getResources().getString(R.string.mmp_unit_milli_second), firstRenderTime));
            }
        });
    }

    /**
     * The frame rate is passed as a long, so mmp_unit_frame_rate is formatted with a whole number
     * and no fractional frames are shown.
     */
    public void setFrameRate(final long frameRate) {
        Object[] objArr = {new Long(frameRate)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "2a3445d74a52088d1701bc1ed4a6c979", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "2a3445d74a52088d1701bc1ed4a6c979");
            return;
        }
        ExecutorUtils.runOnUiThread(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void run() {
                Object[] objArr = new Object[0];
                ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect3, false, "531aa4c0d170c7162e3eb87217e14951", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect3, false, "531aa4c0d170c7162e3eb87217e14951");
                    return;
                }
                frameRateText.setText(String.format(getResources().getString(R.string.mmp_unit_frame_rate), frameRate));
            }
        });
    }

    /**
     * setDataCache and setFileCache share the mmp_unit_cache_data pattern and differ only in the
     * target TextView, so both sizes are shown in the same unit.
     */
    public void setDataCache(final long dataCache) {
        Object[] objArr = {new Long(dataCache)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "521350927de44d4f74f8fb3d987749bc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "521350927de44d4f74f8fb3d987749bc");
            return;
        }
        ExecutorUtils.runOnUiThread(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void run() {
                Object[] objArr = new Object[0];
                ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect3, false, "d65b3ae2c9635159bd9704ab0ffe6040", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect3, false, "d65b3ae2c9635159bd9704ab0ffe6040");
                    return;
                }
                dataCacheText.setText(String.format(getResources().getString(R.string.mmp_unit_cache_data), dataCache));
            }
        });
    }

    /**
     * Writes the file cache size into fileCacheText using the shared cache pattern.
     */
    public void setFileCache(final long fileCache) {
        Object[] objArr = {new Long(fileCache)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "3700a02c192cae53ee1b3ed8b173a6e8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "3700a02c192cae53ee1b3ed8b173a6e8");
            return;
        }
        ExecutorUtils.runOnUiThread(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void run() {
                Object[] objArr = new Object[0];
                ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect3, false, "a2c67847c13ddeef3529d9717a50e152", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect3, false, "a2c67847c13ddeef3529d9717a50e152");
                    return;
                }
                fileCacheText.setText(String.format(getResources().getString(R.string.mmp_unit_cache_data), fileCache));
            }
        });
    }
}
