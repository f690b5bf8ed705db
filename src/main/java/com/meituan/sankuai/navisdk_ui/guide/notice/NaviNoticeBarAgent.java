/*
 * Shows a short-lived notice bar during navigation in response to "notice_bar" whiteboard
 * messages. The constructor inflates the bar into a container from the agent view, then hands that
 * container to NaviNoticeBarAnimatorHelper, which owns the fade and the visible/gone state. A new
 * message that arrives while the bar is visible first fades the current bar out, and the new text
 * is shown when that fade ends. Each shown message schedules its own auto-hide, and the close
 * button, loading and style changes act on the same views.
 */
package com.meituan.sankuai.navisdk_ui.guide.notice;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.sankuai.navisdk.infrastructure.log.statistic.NaviOceanStatistic;
import com.meituan.sankuai.navisdk.shild.AgentManager;
import com.meituan.sankuai.navisdk.shild.whiteboard.Whiteboard;
import com.meituan.sankuai.navisdk.utils.TypeUtil;
import com.meituan.sankuai.navisdk_ui.R;
import com.meituan.sankuai.navisdk_ui.shield.BaseNaviAgent;
import com.meituan.sankuai.navisdk_ui.skin.MNStyleManager;

public class NaviNoticeBarAgent extends BaseNaviAgent {

    /**
     * Looked up in the agent view and may be null. If it is null, every show and hide returns
     * early and the helper is built with null.
     */
    private ViewGroup mNoticeBarContainer;

    private TextView tvMessage;
    private TextView tvContent;
    private ImageView ivLeftIcon;
    private ImageView ivClose;
    private NaviNoticeBarAnimatorHelper naviNoticeBarAnimatorHelper;
    /**
     * One shared instance, posted on the container, so that removeCallbacks can drop a hide that
     * is still pending.
     */
    private Runnable hideNoticeBarRunnable = new Runnable() {
        @Override
        public void run() {
            hideNoticeBar();
        }
    };

    public NaviNoticeBarAgent(AgentManager agentManager, View parentView) {
        super(agentManager, parentView);

        initView();

        // Must run after initView, because the helper keeps whatever mNoticeBarContainer holds at
        // this moment.
        naviNoticeBarAnimatorHelper = new NaviNoticeBarAnimatorHelper(mNoticeBarContainer);

        //注册通知栏黑板消息；正在显示时先隐藏，隐藏结束后再显示新消息
        getWhiteboard().registerMessageHandler("notice_bar", new Whiteboard.MessageHandler() {
            @Override
            public Object handleMessage(Object message) {
                // If the cast yields null, showNoticeBar returns without changing anything.
                final NoticeBarMessage noticeMessage = TypeUtil.safeCast(message, NoticeBarMessage.class);
                if (!naviNoticeBarAnimatorHelper.isShowing()) {
                    showNoticeBar(noticeMessage);
                } else {
                    // Waits for the old bar to finish fading out, so the new text is not swapped
                    // into a bar that is still visible.
                    naviNoticeBarAnimatorHelper.hideNoticeBar(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            showNoticeBar(noticeMessage);
                        }
                    });
                }
                return null;
            }
        });
    }

    @Override
    public void onLoading(int loadingType) {
        super.onLoading(loadingType);
        // Any visible bar is hidden while loading. The call does nothing if the bar is already
        // gone.
        hideNoticeBar();
    }

    private void initView() {
        mNoticeBarContainer = getView().findViewById(R.id.mtnv_fl_container_notice_bar);
        buildNoticeBar();
    }

    private void buildNoticeBar() {
        if (mNoticeBarContainer == null) {
            return;
        }
        // Clears the container so that building the bar again does not stack a second copy.
        mNoticeBarContainer.removeAllViews();
        // With attachToRoot set to true, inflate returns the container itself, so the lookups
        // below search inside it.
        View noticeBarView = LayoutInflater.from(getContext()).inflate(R.layout.mtnv_notice_bar, mNoticeBarContainer, true);
        mNoticeBarContainer.setBackgroundResource(MNStyleManager.getDrawableId(R.drawable.mtnv_notice_bar_bg));

        tvMessage = noticeBarView.findViewById(R.id.mtnv_tv_message);
        tvContent = noticeBarView.findViewById(R.id.mtnv_tv_content);
        ivLeftIcon = noticeBarView.findViewById(R.id.mtnv_iv_left_icon);
        ivClose = noticeBarView.findViewById(R.id.mtnv_iv_close);

        ivLeftIcon.setImageResource(R.drawable.mtnv_noticebar_success);
        ivClose.setImageResource(R.drawable.mtnv_noticebar_close);

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideNoticeBar();

                // Reports the close click as a statistics event.
                NaviOceanStatistic.ocean("b_ditu_vucm4asv_mc");
            }
        });
    }

    private void showNoticeBar(NoticeBarMessage message) {
        if (mNoticeBarContainer == null) {
            return;
        }
        if (message == null) {
            return;
        }
        // A null or empty message hides the current bar instead of showing an empty one.
        if (TextUtils.isEmpty(message.message)) {
            //提示文本为空时不显示
            hideNoticeBar();
            return;
        }
        if (tvMessage != null) {
            tvMessage.setText(message.message);
        }
        if (tvContent != null) {
            // Empty content is set to GONE so it takes up no space in the bar.
            tvContent.setVisibility(TextUtils.isEmpty(message.content) ? View.GONE : View.VISIBLE);
            tvContent.setText(message.content);
        }
        // Applies the current skin's colours and drawables before the bar appears.
        updateNoticeBarUI();

        // Restarts the 5000 ms timer rather than stacking timers. For example, messages at t=0 and
        // t=3000 ms leave a single pending hide, which fires at 8000 ms.
        mNoticeBarContainer.removeCallbacks(hideNoticeBarRunnable);
        mNoticeBarContainer.postDelayed(hideNoticeBarRunnable, 5000);

        // Always restarts the fade from alpha 0, even when the bar is already visible.
        naviNoticeBarAnimatorHelper.showNoticeBarAnimator();
    }

    private void updateNoticeBarUI() {
        if (tvMessage != null) {
            tvMessage.setTextColor(MNStyleManager.getColor(R.color.mtnv_color_noticebar_text));
        }
        if (tvContent != null) {
            tvContent.setTextColor(MNStyleManager.getColor(R.color.mtnv_color_noticebar_text));
        }
        if (ivLeftIcon != null) {
            ivLeftIcon.setImageResource(MNStyleManager.getDrawableId(R.drawable.mtnv_noticebar_success));
        }
        if (mNoticeBarContainer != null) {
            mNoticeBarContainer.setBackgroundResource(MNStyleManager.getDrawableId(R.drawable.mtnv_notice_bar_bg));
        }
        if (ivClose != null) {
            ivClose.setImageResource(MNStyleManager.getDrawableId(R.drawable.mtnv_noticebar_close));
        }
    }

    private void hideNoticeBar() {
        if (mNoticeBarContainer == null) {
            return;
        }
        // The helper ignores this call when the container is not VISIBLE.
        naviNoticeBarAnimatorHelper.hideNoticeBar(null);
    }

    @Override
    public void onStyleChanged(boolean isDarkStyle, boolean isCarStyle) {
        super.onStyleChanged(isDarkStyle, isCarStyle);
        // Fetches colours and drawables again so the bar follows the new dark or car style.
        updateNoticeBarUI();
    }

    /**
     * Payload of a "notice_bar" message. message is Spanned so it can carry styled text, and
     * content is an optional second line.
     */
    public static class NoticeBarMessage {

        public Spanned message;
        public String content;
    }

}
