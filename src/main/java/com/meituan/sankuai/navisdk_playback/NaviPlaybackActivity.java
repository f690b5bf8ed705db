/*
 * Hosts the navigation playback screen. It inflates a layout holding a NaviView, keeps the display
 * on, and drives the playback controls and auto-play through delayed runnables posted on that
 * view. onCreate posts the control binding after 300 ms and, when the intent carries the autoStart
 * flag, posts playback start after 3000 ms; onNewIntent runs the same intent check. onDestroy
 * removes both pending runnables before teardown and then releases the floating playback UI. The
 * base class forwards lifecycle events to the NaviView, and the interface methods expose this
 * activity and its NaviView to playback code.
 */
package com.meituan.sankuai.navisdk_playback;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.sankuai.navisdk_playback.base.INaviPlaybackActivity;
import com.meituan.sankuai.navisdk_playback.base.LifecycleNaviActivity;
import com.meituan.sankuai.navisdk_playback.ui.FloatPlaybackUIBinder;
import com.meituan.sankuai.navisdk_playback.ui.FloatingWindowController;
import com.meituan.sankuai.navisdk_ui.NaviView;
import com.meituan.sankuai.navisdk_ui.guide.click.NaviViewListenerImpl;
import com.meituan.sankuai.navisdk_ui.utils.ToastUtil;
import com.sankuai.andytools.LogUtils;

import org.jetbrains.annotations.Nullable;

/**
 * 模拟回放界面
 */
public class NaviPlaybackActivity extends LifecycleNaviActivity implements INaviPlaybackActivity {
    /**
     * PatchProxy checks this at the top of each method; when it reports a patch, the call is
     * dispatched to the patch and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Wall-clock time in ms of the last back press that only showed the hint. Because it starts at
     * 0, the first press always shows the hint rather than exiting.
     */
    private long lastBackPressed;
    private static final String TAG = "NaviPlaybackActivity";
    public ViewGroup mRootView;
    private NaviView mNaviView;
    /**
     * Key of a boolean intent extra; when it is true, handleIntent schedules playback to start
     * without user input.
     */
    public static final String AUTO_START = "autoStart";

    /**
     * Starts playback on the shared ReplayPlayback instance. handleIntent posts it with a delay,
     * and onDestroy removes it if it is still pending.
     */
    private final Runnable mAutoStartRunnable = () -> {
        if (PatchProxy.isSupport(new Object[]{}, null, changeQuickRedirect, true, "f9ac0a38f197a1bfc228e8319c29175f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, null, changeQuickRedirect, true, "f9ac0a38f197a1bfc228e8319c29175f");
            return;
        }
        ReplayPlayback.getUniqueInstance().play();
    };

    /**
     * Binds the floating playback controls with a null argument. It is posted 300 ms into onCreate
     * and removed in onDestroy if it has not run yet.
     */
    private final Runnable mBindControlRunnable = () -> {
        if (PatchProxy.isSupport(new Object[]{}, null, changeQuickRedirect, true, "7f9ecdab9c8fa8aa9c9ea925821e46c2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, null, changeQuickRedirect, true, "7f9ecdab9c8fa8aa9c9ea925821e46c2");
            return;
        }
        FloatPlaybackUIBinder.bindPlaybackControl(null);
    };

    public NaviPlaybackActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4d93aee496ba349132b89783f0410f51", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4d93aee496ba349132b89783f0410f51");
            return;
        }
        this.lastBackPressed = 0;
    }

    /**
     * Returns null until onCreate has looked up the view, which is why the base class null-checks
     * it before forwarding.
     */
    @Override
    public NaviView getNavigationView() {
        return mNaviView;
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void restart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "fe2d3e6cc49e5dff7d71affe2a9a4e6d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "fe2d3e6cc49e5dff7d71affe2a9a4e6d");
            return;
        }
        // Finishes this screen, then sends a view intent for a fixed deep-link URI, which the
        // system resolves to whatever activity handles that link.
        finish();
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("mapdemo://www.mapdemo.example/navisdkplayback")));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "3f1ba2c0f3a68dfa2fb9c4c3a8e6a5b5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "3f1ba2c0f3a68dfa2fb9c4c3a8e6a5b5");
            return;
        }

        super.onCreate(savedInstanceState);

        FloatPlaybackUIBinder.naviInit(getApplicationContext());

        setContentView(R.layout.mtnv_navi_playback_activity);
        mRootView = findViewById(R.id.mtnv_rl_activity_root_view);
        // The NaviView is found inside the root view; every later post, remove and listener call
        // assumes it is non-null.
        mNaviView = mRootView.findViewById(R.id.mtnv_rl_navigation_map);

        // Keeps the display on while this screen exists; onDestroy clears the flag again.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Posting on the view runs the binding on the main thread 300 ms later, after the layout
        // has been set.
        mNaviView.postDelayed(mBindControlRunnable, 300);

        handleIntent(getIntent());

        // Closing the navigation UI runs the base listener's default handling and then finishes
        // this screen.
        mNaviView.addNaviViewListener(new NaviViewListenerImpl() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onNaviCloseClicked() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8b2ee10e7e5d325c086292184bf6e984", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8b2ee10e7e5d325c086292184bf6e984");
                    return;
                }
                super.onNaviCloseClicked();
                NaviPlaybackActivity.this.finish();
            }
        });
    }

    private void handleIntent(Intent intent) {
        if (PatchProxy.isSupport(new Object[]{intent}, this, changeQuickRedirect, false, "3029c186cc615bd57797d6c1fd3a958e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{intent}, this, changeQuickRedirect, false, "3029c186cc615bd57797d6c1fd3a958e");
            return;
        }
        // The extras check short-circuits when the intent has none; otherwise a missing flag reads
        // as false. Each matching intent posts one more delayed play, so two such intents within 3
        // s lead to two play calls. onDestroy removes all of them at once.
        if (intent != null && intent.getExtras() != null && intent.getBooleanExtra(AUTO_START, false)) {
            LogUtils.debug(TAG, (CharSequence) "onCreate() called with: AUTO_START");
            mNaviView.postDelayed(mAutoStartRunnable, 3000);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        if (PatchProxy.isSupport(new Object[]{intent}, this, changeQuickRedirect, false, "74796fcb1e13d1f5c4bd689bcb30682b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{intent}, this, changeQuickRedirect, false, "74796fcb1e13d1f5c4bd689bcb30682b");
            return;
        }
        super.onNewIntent(intent);
        // An intent re-delivered to this existing instance gets the same autoStart handling as the
        // launch intent.
        handleIntent(intent);
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f1c4407e690bfb1a62143159b6e8be83", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f1c4407e690bfb1a62143159b6e8be83");
            return;
        }
        // Pending runnables are dropped before super.onDestroy, which forwards destruction to the
        // NaviView. This way neither the binding nor playback starts on a torn-down screen.
        mNaviView.removeCallbacks(mBindControlRunnable);
        mNaviView.removeCallbacks(mAutoStartRunnable);
        super.onDestroy();

        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        FloatPlaybackUIBinder.destroy();
        FloatPlaybackUIBinder.unbindPlaybackControl(null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @android.support.annotation.Nullable Intent data) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, "b76fb6c9127ed2e3d765a2afc5fd7acc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, "b76fb6c9127ed2e3d765a2afc5fd7acc");
            return;
        }
        // Every result goes to the floating window controller whatever its request code, and super
        // is not called.
        FloatingWindowController.getIns().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "fab3dc9461ef6900fd2006344739b0ec", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "fab3dc9461ef6900fd2006344739b0ec");
            return;
        }
        // A second press within 2000 ms exits. Example: a press at 10000 ms (last 0) toasts and
        // stores 10000; a press at 11500 finishes, since the gap of 1500 is not over 2000; a press
        // at 12500 instead would toast again and store 12500.
        long time = System.currentTimeMillis();
        if (time - lastBackPressed > 2000) {
            lastBackPressed = time;
            ToastUtil.toast("再次点击退出");
        } else {
            finish();
        }
    }
}
