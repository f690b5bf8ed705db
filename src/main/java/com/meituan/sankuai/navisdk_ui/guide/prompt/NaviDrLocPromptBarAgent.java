/*
 * Shows and hides a prompt bar with an animated icon, driven by GPS signal-state messages from the
 * whiteboard. The constructor inflates the bar into its container, wraps the container in an
 * animator helper and registers the message handler. A change to state 4 shows the bar; a change
 * to any other state hides it. An 8-second delayed hide runs whenever the bar is shown. The icon
 * animation is started on show and stopped on hide.
 */
package com.meituan.sankuai.navisdk_ui.guide.prompt;

import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.sankuai.navisdk.shild.AgentManager;
import com.meituan.sankuai.navisdk.shild.whiteboard.Whiteboard;
import com.meituan.sankuai.navisdk.utils.TypeUtil;
import com.meituan.sankuai.navisdk_ui.R;
import com.meituan.sankuai.navisdk_ui.guide.notice.NaviNoticeBarAnimatorHelper;
import com.meituan.sankuai.navisdk_ui.shield.BaseNaviAgent;

public class NaviDrLocPromptBarAgent extends BaseNaviAgent {

    /**
     * Passed to every PatchProxy.isSupport check in this class; when a check succeeds, the call
     * goes to PatchProxy.accessDispatch instead and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private ImageView mPromptBarIcon;
    private ViewGroup mPromptBarContainer;
    private NaviNoticeBarAnimatorHelper mNaviNoticeBarAnimatorHelper;
    private Handler mHandler;
    /**
     * Last state taken from a message; it starts at 0, so a first message carrying 0 changes
     * nothing.
     */
    private int mLastGpsState;
    /**
     * Posted for the automatic hide and removed by hidePromptBar, so a later show starts a fresh
     * 8-second timer.
     */
    private Runnable mHideRunnable;

    public NaviDrLocPromptBarAgent(AgentManager agentManager, View rootView) {
        super(agentManager, rootView);
        if (PatchProxy.isSupport(new Object[]{agentManager, rootView}, this, changeQuickRedirect, false, "06044bacbbacf8bbe6c63ef31b6dbb0e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{agentManager, rootView}, this, changeQuickRedirect, false, "06044bacbbacf8bbe6c63ef31b6dbb0e");
            return;
        }
        mLastGpsState = 0;
        mHideRunnable = new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "cee6c6f957613736ee928161d47477c2", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "cee6c6f957613736ee928161d47477c2");
                    return;
                }
                hidePromptBar();
            }
        };
        mHandler = new Handler();
        // initView must run first: the helper below is built around mPromptBarContainer, which
        // initView assigns.
        initView();
        mNaviNoticeBarAnimatorHelper = new NaviNoticeBarAnimatorHelper(mPromptBarContainer);

        // Registered last, so the helper and icon already exist when a message can reach
        // showPromptBar or hidePromptBar.
        getWhiteboard().registerMessageHandler("update_gps_signal_strength", new Whiteboard.MessageHandler() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public Object handleMessage(Object msg) {
                if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, "fe401cc9bcd901629ce4e488fa803cb8", 4611686018427387904L)) {
                    return PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, "fe401cc9bcd901629ce4e488fa803cb8");
                }
                // A message that is not an Integer casts to null and is ignored.
                Integer gpsState = TypeUtil.safeCast(msg, Integer.class);
                if (gpsState != null) {
                    // Only a change of state acts. For example, 4 then 4 shows the bar once, and 4
                    // then 2 hides it.
                    if (mLastGpsState != gpsState) {
                        mLastGpsState = gpsState;
                        if (gpsState == 4) {
                            showPromptBar();
                        } else {
                            hidePromptBar();
                        }
                        return null;
                    }
                }
                return null;
            }
        });
    }

    private void showPromptBar() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e600d6129627571fb7599213f061e909", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e600d6129627571fb7599213f061e909");
            return;
        }
        // The isShowing guard keeps repeated show calls from restarting the animation or posting a
        // second timer.
        if (!mNaviNoticeBarAnimatorHelper.isShowing()) {
            mNaviNoticeBarAnimatorHelper.showNoticeBarAnimator();
            // 8_000 ms is 8 seconds; after that, mHideRunnable calls hidePromptBar.
            mHandler.postDelayed(mHideRunnable, 8_000);
            // The icon background is only animated if it really is an AnimationDrawable; otherwise
            // the cast gives null and nothing starts.
            AnimationDrawable animationDrawable = TypeUtil.safeCast(mPromptBarIcon.getBackground(), AnimationDrawable.class);
            if (animationDrawable != null) {
                animationDrawable.start();
            }
        }
    }

    private void hidePromptBar() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "fa89242bdf65fe5b4c2acffcfca3c62a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "fa89242bdf65fe5b4c2acffcfca3c62a");
            return;
        }
        // Guards a call that comes before the helper exists in the constructor.
        if (mNaviNoticeBarAnimatorHelper == null) {
            return;
        }
        mNaviNoticeBarAnimatorHelper.hideNoticeBar(null);
        // Cancels a pending auto-hide so it cannot fire after a manual hide. When this runs from
        // mHideRunnable itself, the call has no effect.
        mHandler.removeCallbacks(mHideRunnable);
        AnimationDrawable animationDrawable = TypeUtil.safeCast(mPromptBarIcon.getBackground(), AnimationDrawable.class);
        if (animationDrawable != null) {
            animationDrawable.stop();
        }
    }

    private void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "78c408574ee6ff4af7c95cec4eb7efdc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "78c408574ee6ff4af7c95cec4eb7efdc");
            return;
        }
        mPromptBarContainer = (ViewGroup) getView().findViewById(R.id.mtnv_fl_dr_loc_prompt_bar);
        // With attachToRoot set to true, inflate adds the layout to the container and returns the
        // container, so the lookup below searches inside it.
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.mtnv_layout_dr_loc_prompt_bar, mPromptBarContainer, true);
        mPromptBarIcon = (ImageView) rootView.findViewById(R.id.mtnv_tv_dr_loc_prompt_bar_icon);
        // The show and hide methods later read this background back and start or stop it as an
        // AnimationDrawable.
        mPromptBarIcon.setBackgroundResource(R.drawable.mtnv_anim_dr_loc_prompt_icon);
    }
}
