/*
 * Singleton that holds the recording state values and two word counters, and mirrors them into one
 * FloatingView attached to the resumed activity. Every public mutator posts its work to a
 * main-looper Handler, so changes run on the main thread in posting order, while getShowType reads
 * the field directly. init must run first: it sizes stateList from the record_states array, reads
 * the saved show type and registers lifecycle callbacks that show the window on resume and hide it
 * on pause. Values received while no window exists are kept and passed to the next window.
 */
package com.meituan.qcs.r.module.dev.xvoice;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.meituan.qcs.r.module.dev.R;
import com.meituan.qcs.r.module.dev.core.DebugConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 单例模式悬浮窗口，如果存在界面显示则更新，更新统一在主线程执行
 *
 */
public class XVoiceFloatManager {
  public static final int MODE_HIDDEN = 0;
  public static final int MODE_SIMPLE = 1;
  public static final int MODE_COMPLEX = 2;
  private static XVoiceFloatManager INSTANCE = new XVoiceFloatManager();

  // 每个录音状态对应的当前值
  private List<Integer> stateList = new ArrayList<>();
  private FloatingView floatWindow;
  /**
   * Bound to the main looper, so posted work runs on the UI thread whichever thread calls
   * updateState, addCount or setShowType.
   */
  private Handler handler = new Handler(Looper.getMainLooper());

  private int showType;
  /**
   * Counts for vocabulary items 4 and 5 of state 2. They are held here rather than in a window, so
   * they survive window replacement.
   */
  private int secondCounter;
  private int thirdCounter;

  private XVoiceFloatManager() {}

  public static XVoiceFloatManager getInstance() {
    return INSTANCE;
  }

  public void init(Application context) {
    String[] strings = context.getResources().getStringArray(R.array.record_states);
    // Adds one zero per entry in record_states, so valid positions for updateState run from 0 to
    // length minus 1.
    for (int i = 0; i < strings.length; i++) {
      stateList.add(0);
    }

    showType = DebugConfig.getInstance().getFloatShowType();
    context.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
      @Override
      public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {

      }

      @Override
      public void onActivityStarted(@NonNull Activity activity) {

      }

      @Override
      public void onActivityResumed(@NonNull Activity activity) {

        // 启动页和开发页不显示悬浮窗
        String name = activity.getClass()
            .getSimpleName();
        // Matches by simple class name, so an activity named SplashActivity or DevActivity in any
        // package is skipped.
        if (!(TextUtils.equals(name, "SplashActivity")
            || TextUtils.equals(name, "DevActivity"))) {
          scheduleShow(activity);
        }
      }

      @Override
      public void onActivityPaused(@NonNull Activity activity) {
        // Pause is not filtered by name; hideFloat only acts when the paused activity owns the
        // current window.
        scheduleHide(activity);
      }

      @Override
      public void onActivityStopped(@NonNull Activity activity) {

      }

      @Override
      public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

      }

      @Override
      public void onActivityDestroyed(@NonNull Activity activity) {

      }
    });
  }

  private void scheduleShow(Activity activity) {
    handler.post(()->showFloat(activity));
  }

  /**
   * A finishing activity gets no window. If the resumed activity already owns the current window,
   * that window is hidden first. The new window is loaded with the current states, counters and
   * show type before show.
   */
  private void showFloat(Activity activity) {
    if (activity.isFinishing()) {
      return;
    }
    if (floatWindow != null && floatWindow.context != null && activity == floatWindow.context) {
      // if contexts are identical, hiding old before creating new one
      floatWindow.hide();
      floatWindow = null;
    }
    floatWindow = new FloatingView(activity);
    floatWindow.setStates(stateList, secondCounter, thirdCounter, showType);
    floatWindow.show();
    floatWindow.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Tapping switches between simple and complex; from hidden it goes to simple. The field
        // changes at once, while setShowType saves the mode and updates the view on a later
        // main-thread turn.
        showType = (showType == MODE_SIMPLE ? MODE_COMPLEX : MODE_SIMPLE);
        XVoiceFloatManager.this.setShowType(showType);
      }
    });
  }

  private void scheduleHide(Activity activity) {
    handler.post(()->hideFloat(activity));
  }

  /**
   * Returns early when the paused activity is finishing, leaving floatWindow as it is. Otherwise
   * only the window owned by this activity is hidden and dropped.
   */
  private void hideFloat(Activity activity) {
    if (activity.isFinishing()) {
      return;
    }
    if (floatWindow != null && floatWindow.context != null && activity == floatWindow.context) {
      floatWindow.hide();
      floatWindow = null;
    }
  }

  public void updateState(int pos, int state) {
    handler.post(()->applyState(pos, state));
  }

  private void applyState(int pos, int state) {
    // Positions beyond the list are ignored, which covers every position before init fills it. The
    // value is stored even without a window, so the next window shows it.
    if (stateList == null || pos >= stateList.size()) {
      return;
    }

    stateList.set(pos, state);
    if (floatWindow != null) {
      floatWindow.updateItem(pos, state, secondCounter, thirdCounter);
    }
  }

  /**
   * 累加第 2 个状态下的词汇次数，词汇项为 4 或 5 时分别计入两个计数。
   *
   * @param pos        状态位置
   * @param itemIdx    词汇项
   * @param deltaCount 增加的次数
   */

  public void addCount(int pos, int itemIdx, int deltaCount) {
    handler.post(()->applyCount(pos, itemIdx, deltaCount));
  }

  /**
   * Only state position 2 counts. addCount(2, 4, 3) raises secondCounter by 3. addCount(2, 6, 1)
   * changes no counter but still refreshes the window. addCount(1, 4, 1) is ignored.
   */
  private void applyCount(int pos, int itemIdx, int deltaCount) {
    if (pos != 2) {
      return;
    }
    if (itemIdx == 4) {
      secondCounter += deltaCount;
    } else if (itemIdx == 5) {
      thirdCounter += deltaCount;
    }
    if (floatWindow != null) {
      floatWindow.updateItem(pos, itemIdx, secondCounter, thirdCounter);
    }
  }

  public void setShowType(int mode) {
    handler.post(()->applyShowType(mode));
  }

  /**
   * Stores the mode in memory and in DebugConfig, where init reads it back on the next start, then
   * updates a visible window.
   */
  private void applyShowType(int mode) {
    showType = mode;
    DebugConfig.getInstance()
        .setFloatShowType(mode);
    if (floatWindow != null) {
      floatWindow.setShowFloatType(mode);
    }
  }

  public int getShowType() {
    return showType;
  }
}
