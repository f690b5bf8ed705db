/*
 * Keeps two bounded in-memory log lists and shows them in a draggable debug panel that is added to
 * each resumed activity's content frame. init registers activity lifecycle callbacks. On resume,
 * the panel is found or inflated, its visibility follows DebugConfig's float flag, and both list
 * adapters are captured. On pause, the adapters are dropped. addLog and addViceLog push to the
 * front of their list and notify the captured adapter, so new entries reach the screen only while
 * an activity is resumed.
 */
package com.meituan.qcs.r.module.dev;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.meituan.qcs.r.module.dev.core.DebugConfig;

import java.util.LinkedList;

/**
 * Dev小模块 关于悬浮窗的管理
 *
 */

public class DevFloatManager {
    /**
     * Created eagerly at class load; all state below is shared by every activity that shows the
     * panel.
     */
    private static DevFloatManager INSTANCE = new DevFloatManager();
    /**
     * Newest entry first. These list objects back the ArrayAdapters built in createFloatView, so
     * changing them changes what the panel shows.
     */
    private LinkedList<String> logs = new LinkedList<>();
    private LinkedList<String> viceLogs = new LinkedList<>();
    /**
     * Set only while an activity is resumed and null otherwise. While it is null, log calls still
     * update the list but refresh nothing.
     */
    @Nullable
    private BaseAdapter activeAdapter;
    private BaseAdapter viceAdapter;

    public static DevFloatManager getInstance() {
        return INSTANCE;
    }

    private DevFloatManager() {
    }

    /**
     * Must run with the application before the activities that should show the panel resume. Each
     * call adds another set of lifecycle callbacks and another init entry to both lists.
     */
    public void init(Application application) {
        logs.add("init");
        viceLogs.add("init");
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {
                String name = activity.getClass().getSimpleName();
                // The splash and dev screens never get the panel, and no adapters are captured for
                // them.
                if (TextUtils.equals(name, "SplashActivity") || TextUtils.equals(name, "DevActivity")) {
                    return;
                }
                refreshFloatView(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                // Both adapters are dropped on pause and set again on the next resume.
                clearActiveAdapter(activity);
            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
    }

    /**
     * The size check runs before the insert, so the list holds at most 11 entries: at size 11 the
     * oldest is removed (10), then the new one is added (11).
     */
    public void addLog(String log) {
        if (logs.size() > 10) {
            logs.removeLast();
        }
        logs.addFirst(log);
        if (activeAdapter != null) {
            activeAdapter.notifyDataSetChanged();
        }

    }

    public void addViceLog(String log) {
        if (viceLogs.size() > 10) {
            viceLogs.removeLast();
        }
        viceLogs.addFirst(log);
        if (viceAdapter != null) {
            viceAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Empties both lists in place rather than replacing them, because the adapters hold these same
     * list objects.
     */
    public void clearLogs() {
        logs.clear();
        if (activeAdapter != null) {
            activeAdapter.notifyDataSetChanged();
        }
        viceLogs.clear();
        if (viceAdapter != null) {
            viceAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Reuses the panel if this activity's view tree already has one, so resuming the same activity
     * again does not add a second panel.
     */
    private void refreshFloatView(Activity activity) {
        View rootView = activity.getWindow().getDecorView().getRootView();
        View floatView = rootView.findViewById(R.id.dev_float_view);
        if (floatView == null) {
            // 如果没有，则添加
            floatView = addFloatView(activity);
        }

        DebugConfig debugConfig = DebugConfig.getInstance();
        // 根据 boolean 显示和隐藏
        if (debugConfig != null && debugConfig.isFloatShow()) {
            floatView.setVisibility(View.VISIBLE);
        } else {
            floatView.setVisibility(View.GONE);
        }
        ListView listView = rootView.findViewById(R.id.dev_listView);
        // The cast relies on the ArrayAdapter set in createFloatView; the panel exists at this
        // point because it was just found or added.
        activeAdapter = (BaseAdapter) listView.getAdapter();
        activeAdapter.notifyDataSetChanged();

        ListView viceListView = rootView.findViewById(R.id.dev_listView_vice);
        viceAdapter = (BaseAdapter) viceListView.getAdapter();
        viceAdapter.notifyDataSetChanged();
    }

    /**
     * Adds the panel to android.R.id.content at full width and a fixed height of 800 pixels,
     * starting with a top margin of 0.
     */
    private View addFloatView(final Activity activity) {
        Log.d("dev-float", "addView: " + activity.getClass().getSimpleName());
        FrameLayout container = (FrameLayout) activity.getWindow().getDecorView().getRootView()
                .findViewById(android.R.id.content);

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, 800);
        View floatView = createFloatView(activity);
        container.addView(floatView, lp);
        return floatView;
    }

    /**
     * Drags the panel vertically by moving its top margin with the finger; each panel gets its own
     * listener and its own last Y value.
     */
    private View.OnTouchListener createTouchListener() {
        return new View.OnTouchListener() {
            float lastRawY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) v.getLayoutParams();
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        lastRawY = event.getRawY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        float deltaY = event.getRawY() - lastRawY;
                        // Moves under 3 pixels leave lastRawY unchanged, so small moves add up
                        // until they pass the threshold: a move of 2 and then 2 more gives one
                        // jump of 4.
                        if (Math.abs(deltaY) < 3.0f) {
                            //抖动, 无视
                        } else {
                            lastRawY = event.getRawY();
                            // The compound assignment narrows the sum to int, so a top margin of
                            // 10 plus a delta of 4.7 becomes 14.
                            layoutParams.topMargin += deltaY;
                            // Only the top edge is clamped, at margin 0.
                            if (layoutParams.topMargin < 0) {
                                layoutParams.topMargin = 0;
                            }
                            v.setLayoutParams(layoutParams);
                        }
                        break;
                    default:
                }
                // Returning true consumes every touch that reaches the panel itself, so it stays
                // the target for the following move events.
                return true;
            }
        };
    }

    /**
     * Clears both adapters whichever activity paused, including the splash and dev screens that
     * were skipped on resume.
     */
    private void clearActiveAdapter(Activity activity) {
        activeAdapter = null;
        viceAdapter = null;
    }

    private View createFloatView(final Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated without a parent; the layout params come from addFloatView.
        View floatView = inflater.inflate(R.layout.dev_layout_floatwindow, null);


        //悬浮窗隐藏开关
        floatView.findViewById(R.id.float_hide).setOnClickListener(v -> {
            hideFloatView(floatView, v);
        });

        floatView.findViewById(R.id.dev_float_eraser).setOnClickListener(v -> {
            onEraseClicked(v);
        });

        // 设置 listView
        ListView listView = floatView.findViewById(R.id.dev_listView);
        // Each adapter wraps the shared list object itself, so entries added later show up after
        // notifyDataSetChanged.
        listView.setAdapter(new ArrayAdapter<>(context, R.layout.dev_textview, logs));

        ListView viceListView = floatView.findViewById(R.id.dev_listView_vice);
        viceListView.setAdapter(new ArrayAdapter<>(context, R.layout.dev_textview, viceLogs));

        // 设置 浮层的onTouch事件监听，使之在屏幕中可滑动
        floatView.setOnTouchListener(createTouchListener());
        return floatView;
    }

    private static void hideFloatView(View floatView, View view) {
        // Stores the hidden state in DebugConfig, so later resumes keep the panel hidden in every
        // activity, not just this one.
        DebugConfig.getInstance().setFloatShow(false);
        floatView.setVisibility(View.GONE);
    }

    private void onEraseClicked(View v) {
        clearLogs();
    }
}
