/*
 * Shows an app-wide overlay window that switches between a small draggable folded layout and a
 * larger unfolded panel, with subclasses filling in the content through the abstract hooks. init
 * must run first: it inflates both layouts, builds the shared WindowManager.LayoutParams, measures
 * the screen and wires the panel buttons. showFloatingWindow then adds the folded view once
 * overlay permission is granted; without it, the user is sent to the system settings and the
 * result comes back through onActivityResult. Touches on the folded view either drag it or, for
 * short taps, open the panel. unfoldFloatView and foldNow swap which view is attached while
 * reusing the same LayoutParams, and destroy tears everything down.
 */
package com.sankuai.andyutil.floating;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sankuai.andytools.LogUtils;
import com.sankuai.andyutil.R;
import com.sankuai.andyutil.viewutil.SettingViewBuilder;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 基类，提供了FloatingWindow的框架
 * 子类实现的时候只需要以controller的方式实现fold和unfold两种view上的功能即可
 */
public abstract class BaseFloatingWindowController implements View.OnTouchListener {
    private static final String TAG = BaseFloatingWindowController.class.getSimpleName();
    /**
     * Request code for the overlay-settings screen; onActivityResult compares against it to decide
     * whether to recheck the permission.
     */
    private static final int PERMISSION_CODE = 106;
    /**
     * 用于注解，折叠了
     */
    private static final int FOLD_STATE_FOLD = 1;
    /**
     * 用于注解，没有显示状态
     */
    private static final int FOLD_STATE_NONE = 0;
    /**
     * 用于注解，展开了
     */
    private static final int FOLD_STATE_UNFOLD = 2;

    private Context mContext;

    private WindowManager mWindowManager;
    /**
     * One LayoutParams object shared by both views. Unfold, fold, drag, shuffle and resize all
     * change it in place before adding or updating a view.
     */
    private WindowManager.LayoutParams mWindowParams;

    /**
     * 主线程的handler
     */
    private Handler mHandler;
    /**
     * 折叠态布局
     */
    private ViewGroup mFoldedView;
    /**
     * 展开态布局
     */
    private ViewGroup mUnFoldedView;

    /**
     * Set only after the folded view has actually been added; showFloatingWindow and
     * removeFloatingWindow check it so they do not add or remove twice.
     */
    private boolean isShowing = false;
    /**
     * Callers registered by init. init does full setup only while this list is empty, and destroy
     * tears down only once it is empty again. Every caller is recorded under the same TAG, so it
     * holds at most one entry.
     */
    private List<String> holderList = new ArrayList<>();
    /**
     * Offset between the window origin and the finger at ACTION_DOWN. It is added back on each
     * move so the grab point stays under the finger.
     */
    private float mDiffX = 0;
    private float mDiffY = 0;
    /**
     * Latest raw touch position, compared with mDownPoint at ACTION_UP to tell a tap from a drag.
     */
    private PointF mCurrentPoint;
    /**
     * 悬浮窗点击事件与滑动事件的临界点(像素),当移动距离不大于该值时判定为点击
     * 移动距离大于该值时判定为滑动
     */
    private int mFloatingWindowClickPixThreshold;

    /**
     * 按下时坐标,用于配合mFloatingWindowClickPixThreshold使用
     */
    private PointF mDownPoint;
    /**
     * 悬浮窗配置大小
     */
    private Point mConfigFloatingWindowSize;
    /**
     * Top-left corner of the unfolded panel's full area; the band offset from shuffle and resize
     * is added to its y.
     */
    private Point mConfigFloatingWindowPosition;

    @Retention(RetentionPolicy.SOURCE)
    public @interface FoldState {
    }

    /**
     * Tracks which view is attached: NONE before showing and after removal, FOLD while the button
     * is attached, UNFOLD while the panel is attached.
     */
    private volatile int foldState = FOLD_STATE_NONE;
    /**
     * Last dragged position of the folded view, updated only in ACTION_MOVE. foldNow restores it
     * because unfolding overwrites mWindowParams.x and y. It stays at 0,0 if the view was never
     * dragged.
     */
    private int windowX;
    private int windowY;

    /**
     * 允许开发者在需要创建一个UI组件的时候提供实现
     *
     * @param infoView 折叠态上的信息TextView
     */
    public abstract void initFoldedView(TextView infoView);

    /**
     * 允许开发者创建展开界面后的动作
     *
     * @param settingBuilder 在界面上添加若干按钮相关的动作
     */
    public abstract void initUnFoldedView(SettingViewBuilder settingBuilder);

    /**
     * 悬浮窗权限通过后触发
     */
    public abstract void onFloatPermissionGet();

    /**
     * 浮窗销毁时触发
     */
    public abstract void onDestroy();


    /**
     * Sets a 10 px fallback click threshold and the first panel layout, band 1 of 4. init replaces
     * the threshold with 10dp once a context is available.
     */
    public BaseFloatingWindowController() {
        isShowing = false;
        holderList = new ArrayList<>();
        mDiffX = 0;
        mDiffY = 0;
        foldState = FOLD_STATE_NONE;
        mFloatingWindowClickPixThreshold = 10;
        mShuffle = 1;
        mShuffleMax = 4;
    }

    /**
     * Finds the foreground activity by reading ActivityThread's private mActivities map through
     * reflection and returning the first record whose paused flag is false. The map's iteration
     * order decides which one wins if several are unpaused. Returns null when none is resumed or
     * when reflection throws one of the five caught exceptions; other exception types are not
     * caught here.
     */
    public static Activity getActivity() {
        try {

            Class activityThreadClass = Class.forName("android.app.ActivityThread");
            Object activityThread = activityThreadClass.getMethod("currentActivityThread").invoke(null);
            Field activitiesField = activityThreadClass.getDeclaredField("mActivities");
            activitiesField.setAccessible(true);
            Map activities = (Map) activitiesField.get(activityThread);
            for (Object activityRecord : activities.values()) {
                Class activityRecordClass = activityRecord.getClass();
                Field pausedField = activityRecordClass.getDeclaredField("paused");
                pausedField.setAccessible(true);
                if (!pausedField.getBoolean(activityRecord)) {
                    Field activityField = activityRecordClass.getDeclaredField("activity");
                    activityField.setAccessible(true);
                    return (Activity) activityField.get(activityRecord);
                }
            }
        } catch (ClassNotFoundException e) {
            LogUtils.debugWithArgs(TAG, "getActivity() called", e);
        } catch (NoSuchMethodException e) {
            LogUtils.debugWithArgs(TAG, "getActivity() called", e);
        } catch (IllegalAccessException e) {
            LogUtils.debugWithArgs(TAG, "getActivity() called", e);
        } catch (InvocationTargetException e) {
            LogUtils.debugWithArgs(TAG, "getActivity() called", e);
        } catch (NoSuchFieldException e) {
            LogUtils.debugWithArgs(TAG, "getActivity() called", e);
        }


        return null;
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * 获取当前handler
     *
     * @return handler
     */
    public Handler getHandler() {
        // Created lazily on the main looper. destroy nulls it, so a later call builds a new one.
        if (mHandler == null) {
            mHandler = new Handler(Looper.getMainLooper());
        }
        return mHandler;
    }


    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Example: the window x is 100 and the finger goes down at raw x 150, so mDiffX is
                // -50. Moving the finger to 200 then puts the window at 150.
                mDiffX = mWindowParams.x - event.getRawX();
                mDiffY = mWindowParams.y - event.getRawY();
                //点击时坐标
                mCurrentPoint = new PointF(event.getRawX(), event.getRawY());
                // Kept separate from mCurrentPoint, which ACTION_MOVE overwrites, so the total
                // travel can be measured at ACTION_UP.
                mDownPoint = new PointF(event.getRawX(), event.getRawY());
                break;
            case MotionEvent.ACTION_MOVE:
                if (mCurrentPoint == null) {
                    mCurrentPoint = new PointF(event.getRawX(), event.getRawY());
                } else {
                    mCurrentPoint.x = event.getRawX();
                    mCurrentPoint.y = event.getRawY();
                }
                // Also saved to windowX and windowY so foldNow can put the folded view back here
                // after the panel has moved the shared params.
                windowX = mWindowParams.x = (int) (event.getRawX() + (mDiffX));
                windowY = mWindowParams.y = (int) (event.getRawY() + (mDiffY));
                // Only the folded view has this listener, so it is the only view relaid here.
                mWindowManager.updateViewLayout(mFoldedView, mWindowParams);
                break;
            case MotionEvent.ACTION_UP:
                //如果之前滑动距离在thresold之下,则应该放行
                if (Math.abs(mCurrentPoint.x - mDownPoint.x) > mFloatingWindowClickPixThreshold || Math.abs(mCurrentPoint.y - mDownPoint.y) > mFloatingWindowClickPixThreshold) {
                    break;
                }
                // Hit tests compare the buttons' on-screen bounds with the raw release point. A
                // tap opens the panel only when released over the unfold button, and toggles the
                // info text only over the info button.
                if (inRangeOfBindView(mUnfoldButton, event)) {
                    unfoldFloatView();
                    return true;
                } else if (inRangeOfBindView(mInfoButton, event)) {
                    toggleInfoView();
                    return true;
                } else if (inRangeOfBindView(mPlayButton, event)) {

                } else if (inRangeOfBindView(mPauseButton, event)) {

                }
        }
        // Every event is consumed, so the folded view's children never receive touches directly;
        // all button actions go through the hit tests above.
        return true;
    }

    private void buildParams() {
        mWindowParams = new WindowManager.LayoutParams();
        // Android O and later reject TYPE_SYSTEM_ALERT for app overlays and require
        // TYPE_APPLICATION_OVERLAY.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mWindowParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            mWindowParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
        // NOT_TOUCH_MODAL lets touches outside the window reach the app beneath it. NOT_FOCUSABLE
        // keeps key input and the keyboard with that app.
        mWindowParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        // With top-left gravity, x and y are plain offsets from the top-left corner, which the
        // drag arithmetic in onTouch relies on.
        mWindowParams.gravity = Gravity.LEFT | Gravity.TOP;
        mWindowParams.format = PixelFormat.TRANSPARENT;
        mWindowParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        mWindowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
    }

    private ImageView mPlayButton;
    private ImageView mPauseButton;
    private ImageView mUnfoldButton;
    private ImageView mInfoButton;
    private ImageView mFoldButton;
    private ImageView mCloseButton;
    private ImageView mShuffleButton;
    private ImageView mResizeButton;
    private TextView infoText;

    /**
     * 展开当前浮窗，显示出二级浮窗
     */
    public void unfoldFloatView() {
        // Without overlay permission, adding these window types fails, so the call is dropped.
        if (!checkFloatingWindowPermission(mContext)) {
            return;
        }
        // The guard stops a second unfold from removing the folded view again.
        if (foldState != FOLD_STATE_UNFOLD) {
            foldState = FOLD_STATE_UNFOLD;
            mWindowManager.removeView(mFoldedView);
            mWindowParams.width = mConfigFloatingWindowSize.x;
            // The panel covers one of mShuffleMax horizontal bands of the configured area.
            // Example: with screen height 1920, status bar 72, mShuffle 1 and mShuffleMax 4, the
            // height is 480 and y = -72 + 1 * 1920 / 4 = 408.
            mWindowParams.height = mConfigFloatingWindowSize.y / mShuffleMax;
            mWindowParams.x = mConfigFloatingWindowPosition.x;
            // The multiplication runs before the integer division, so less precision is lost than
            // if the height were divided first.
            mWindowParams.y = mConfigFloatingWindowPosition.y + (mShuffle * mConfigFloatingWindowSize.y / mShuffleMax);
            mWindowManager.addView(mUnFoldedView, mWindowParams);
        }
    }

    /**
     * True only when the raw point lies strictly inside the view's on-screen rectangle; a point
     * exactly on an edge counts as outside.
     */
    private boolean inRangeOfBindView(final View view, final MotionEvent e) {
        final int[] location = new int[2];
        view.getLocationOnScreen(location);
        int x = location[0];
        int y = location[1];
        if (e.getRawX() > x && e.getRawX() < (x + view.getWidth())
                && e.getRawY() > y && e.getRawY() < (y + view.getHeight())) {
            return true;
        }

        return false;
    }


    public BaseFloatingWindowController init(Context context) {

        // The size is read before TAG is added, so only the first call sees 0 and goes on to set
        // up; later calls return immediately.
        int i = holderList.size();
        //记录调用者
        if (!holderList.contains(TAG)) {
            holderList.add(TAG);
        }

        //防止重复创建,重复进行初始化
        if (i > 0) {
            return this;
        }

        isShowing = false;
        // Stored as the application context so the controller never holds an Activity. It must be
        // set before dp2px below, which returns 0 while mContext is null.
        this.mContext = context.getApplicationContext();

        mFloatingWindowClickPixThreshold = dp2px(10);
        mHandler = new Handler(Looper.getMainLooper());
        //初始化mWindowManager
        //获取WindowManager服务
        this.mWindowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        //创建LayoutParams
        buildParams();

        // 创建折叠态布局
        LayoutInflater flater = LayoutInflater.from(context);
        // Inflated without a parent because it is attached straight to the WindowManager, which
        // takes its size from mWindowParams.
        mFoldedView = (ViewGroup) flater.inflate(R.layout.andyutil_layout_floating_window_button, null);
        mFoldedView.setOnTouchListener(this);

        //绑定按钮
        mPlayButton = mFoldedView.findViewById(R.id.andyutil_mock_floating_folded_play);
        mPauseButton = mFoldedView.findViewById(R.id.andyutil_mock_floating_folded_pause);
        mUnfoldButton = mFoldedView.findViewById(R.id.andyutil_mock_floating_folded_unfold_btn);
        mInfoButton = mFoldedView.findViewById(R.id.andyutil_mock_floating_folded_info_btn);

        //获取statusBar 高度
        int statusHeight = dp2px(20);
        // The system status bar height is looked up by name in the android package. If it is
        // absent, the 20dp guess above is kept.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusHeight = context.getResources().getDimensionPixelSize(resourceId);
        }
        //获取屏幕宽高
        Point point = new Point();
        mWindowManager.getDefaultDisplay().getSize(point);
        //配置展开态大小
        mConfigFloatingWindowSize = new Point();
        // The factor of 1.0 makes the unfolded area the whole screen, so the x below is 0 and the
        // y is minus the status bar height.
        mConfigFloatingWindowSize.x = (int) (point.x * 1.0);
        mConfigFloatingWindowSize.y = (int) (point.y * 1.0);
        //配置展开态初始位置
        mConfigFloatingWindowPosition = new Point();
        mConfigFloatingWindowPosition.x = (point.x - mConfigFloatingWindowSize.x) / 2;
        mConfigFloatingWindowPosition.y = (point.y - mConfigFloatingWindowSize.y) / 2 - statusHeight;
        // Looked up before initFoldedView so the subclass receives the info TextView;
        // toggleInfoView later shows and hides this same view.
        infoText = mFoldedView.findViewById(R.id.andyutil_mock_floating_folded_info_tv);


        //初始化TextView
        initFoldedView(infoText);

        // 创建展开态视图布局
        mUnFoldedView = (ViewGroup) flater.inflate(R.layout.andyutil_layout_floating_window_info, null);

        mFoldButton = mUnFoldedView.findViewById(R.id.andyutil_playback_control_fold);
        // Local reference to this, captured by the click lambdas.
        BaseFloatingWindowController controller = this;
        // Fold, shuffle, close and resize are fixed panel buttons. Subclass buttons go into the
        // container passed to initUnFoldedView.
        mFoldButton.setOnClickListener(view -> {
            controller.foldNow();
        });
        mShuffleButton = mUnFoldedView.findViewById(R.id.andyutil_playback_control_shuffle);
        mShuffleButton.setOnClickListener(view -> {
            controller.shuffleView();
        });
        mCloseButton = mUnFoldedView.findViewById(R.id.andyutil_playback_control_close);
        mCloseButton.setOnClickListener(view -> {
            controller.destroy();
        });
        mResizeButton = mUnFoldedView.findViewById(R.id.andyutil_playback_control_resize);
        mResizeButton.setOnClickListener(view -> {
            controller.resizeView();
        });


        //交由开发者创建实例对象
        initUnFoldedView(new SettingViewBuilder(
                (LinearLayout) mUnFoldedView.findViewById(R.id.andyutil_fl_float_playback_btn_container)
                , flater));
        return this;
    }

    /**
     * Index of the band the panel sits in; it is 0 to mShuffleMax - 1 after any shuffle or resize.
     */
    private int mShuffle;
    /**
     * Number of bands the screen height is split into; resizeView keeps it between 1 and 4.
     */
    private int mShuffleMax;

    /**
     * 洗牌，重新排布浮窗
     */
    private void shuffleView() {
        // Moves the panel down one band and wraps back to the top. With 4 bands on a 1920 px
        // screen and a 72 px status bar, going from band 1 to band 2 sets y to -72 + 960 = 888;
        // from band 3 it wraps to 0 and y becomes -72.
        mShuffle++;
        mShuffle = mShuffle % (mShuffleMax);
        mWindowParams.height = mConfigFloatingWindowSize.y / mShuffleMax;

        mWindowParams.y = mConfigFloatingWindowPosition.y + (mShuffle * mConfigFloatingWindowSize.y / mShuffleMax);
        mWindowManager.updateViewLayout(mUnFoldedView, mWindowParams);
    }

    /**
     * 排布浮窗的大小，使其更大更小
     */
    private void resizeView() {
        // Cycles the band count 4, 1, 2, 3, 4: 4 + 1 = 5 wraps to 0, which is then replaced by 1,
        // so the divisions below never divide by zero. The panel goes back to band 0 at the top,
        // and with 1 band it fills the full screen height.
        mShuffleMax++;
        mShuffleMax = mShuffleMax % 5;
        if (mShuffleMax == 0) {
            mShuffleMax = 1;
        }
        mShuffle = 0;

        mWindowParams.height = mConfigFloatingWindowSize.y / mShuffleMax;

        mWindowParams.y = mConfigFloatingWindowPosition.y + (mShuffle * mConfigFloatingWindowSize.y / mShuffleMax);
        mWindowManager.updateViewLayout(mUnFoldedView, mWindowParams);
    }

    /**
     * Adding 0.5 before truncating rounds to the nearest pixel: 10dp at density 2.75 is 27.5 +
     * 0.5, giving 28 px.
     */
    public int dp2px(float dpValue) {
        if (mContext == null || mContext.getResources() == null) {
            return 0;
        }
        final float scale = mContext.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 立刻折叠浮窗，将悬浮窗变成更小的样子
     */
    public void foldNow() {
        if (!checkFloatingWindowPermission(mContext)) {
            return;
        }
        // Acts only when not already folded, so a repeated call does not remove the panel a second
        // time.
        if (foldState != FOLD_STATE_FOLD) {
            foldState = FOLD_STATE_FOLD;
            mWindowManager.removeView(mUnFoldedView);
            //最后将控件盖在上面
            mWindowParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
            mWindowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            // Restores the last dragged button position, since unfolding replaced x and y with the
            // panel's band position.
            mWindowParams.x = windowX;
            mWindowParams.y = windowY;
            mWindowManager.addView(mFoldedView, mWindowParams);
        }
    }

    public void showFloatingWindow() {
        // The foreground activity is preferred so that, without permission, the settings screen
        // can be started for a result; the application context can only show the toast.
        Activity activity = getActivity();
        // Runs on every call, including when the window is already showing.
        refreshUnfoldedView();
        if (isShowing) {
            return;
        }
        try {
            if (!checkFloatingWindowPermission(activity == null ? mContext : activity)) {
                requestSettingCanDrawOverlays(activity == null ? mContext : activity);
            } else {

                // Exceptions from addView are caught and printed, leaving isShowing false so a
                // later call can try again.
                mWindowManager.addView(mFoldedView, mWindowParams);
                foldState = FOLD_STATE_FOLD;
                isShowing = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除浮窗
     */
    public void removeFloatingWindow() {
        if (!isShowing) {
            return;
        }
        try {
            // Without permission the views are left in place, while the finally block still marks
            // the window as not showing.
            if (!checkFloatingWindowPermission(mContext)) {
                requestSettingCanDrawOverlays(mContext);
            } else {
                // Swaps an open panel back to the folded view before the removal below.
                foldNow();
                if (foldState == FOLD_STATE_UNFOLD) {
                    mWindowManager.removeView(mUnFoldedView);
                }
                mWindowManager.removeView(mFoldedView);
                foldState = FOLD_STATE_NONE;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs on every path, including a missing permission or a failed removal.
            isShowing = false;
        }
    }

    public boolean isShowing() {
        return isShowing;
    }

    /**
     * check permission to draw floating window
     * Android Sdk Version >= 23
     *
     * @param context context to check with
     * @return whether drawing overlays is allowed
     */
    private boolean checkFloatingWindowPermission(Context context) {
        // Null counts as not permitted, which turns unfold and fold into no-ops once destroy has
        // cleared mContext.
        if (context == null) {
            return false;
        }
        // Before API 23 the overlay permission is granted at install, so there is no runtime
        // check.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            return Settings.canDrawOverlays(context);
        } else {
            return true;
        }
    }

    /**
     * grant permission to draw float window
     * Android Sdk Version >= 23
     *
     * @param context context used to show the hint and open the settings page
     */
    private void requestSettingCanDrawOverlays(Context context) {

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            Toast.makeText(context, "请打开显示悬浮窗开关!", Toast.LENGTH_LONG).show();
            // Only an Activity can start the settings screen for a result; with any other context
            // the user sees only the toast.
            if (context instanceof Activity) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                // The package: URI opens the settings page for this app directly instead of the
                // list of all apps.
                intent.setData(Uri.parse("package:" + context.getPackageName()));
                ((Activity) context).startActivityForResult(intent, PERMISSION_CODE);
            }
        }
    }

    /**
     * The host activity must forward its onActivityResult here for the permission flow to finish.
     * Request codes other than PERMISSION_CODE also trigger onFloatPermissionGet, without a
     * permission check.
     */
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (requestCode == PERMISSION_CODE) {
            if (!checkFloatingWindowPermission(mContext)) {
                Toast.makeText(mContext, "您没有允许定位工具使用悬浮窗！", Toast.LENGTH_LONG).show();
            } else {
                onFloatPermissionGet();
            }
        } else {
            onFloatPermissionGet();
        }
    }

    public void destroy() {
        // Removes this caller's entry first; teardown goes ahead only when no registered caller
        // remains.
        if (TextUtils.isEmpty(TAG)) {
            holderList.clear();
        } else if (holderList.contains(TAG)) {
            holderList.remove(TAG);
        }
        if (holderList.size() > 0) {
            return;
        }

        // onDestroy runs before the views are removed, while the window manager and views are
        // still set.
        onDestroy();
        removeFloatingWindow();
        isShowing = false;
        // Clearing these references leaves holderList empty, so a later init performs full setup
        // again.
        mContext = null;
        mHandler = null;
        mWindowManager = null;
        mWindowParams = null;
        mFoldedView = null;
        mPlayButton = null;
    }

    /**
     * 刷新展开态的浮窗上的UI数据
     */
    public abstract void refreshUnfoldedView();

    /**
     * Flips between GONE and VISIBLE. An INVISIBLE text counts as not GONE, so it becomes GONE.
     */
    public void toggleInfoView() {
        if (infoText == null) {
            return;
        }
        if (infoText.getVisibility() == View.GONE) {
            infoText.setVisibility(View.VISIBLE);
        } else {
            infoText.setVisibility(View.GONE);
        }
    }

}
