/*
 * Shows a bottom sheet with two share targets, friend and circle, for content passed in as a
 * ShareBaseBean. Callers launch it through start, which puts the bean in the intent. onCreate
 * inflates the layout, reads the bean into shareBean, wires both target views to onClick, and then
 * stretches the window to screen width at the bottom. A tap passes shareBean and the chosen
 * ShareType to ShareUtils and closes the activity.
 */
package com.meituan.qcs.r.android.module.share;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.meituan.qcs.logger.Logger;
import com.meituan.qcs.rider.module.base.BaseActivity;
import com.meituan.qcs.r.module.toolkit.DisplayUtils;
import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.interfaces.IShareBase;
import com.sankuai.android.share.util.ShareUtils;

/**
 * 分享弹层
 *
 */
public class ShareActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Intent key shared by start, which writes the bean, and readIntentExtras, which reads it
     * back.
     */
    public static final String EXTRA_SHARE_DATA = "extra_share_data";
    private static final String TAG = "ShareActivity";
    /**
     * Stays null when the intent or the extra is missing, and is then passed on as null when a
     * target is tapped.
     */
    private ShareBaseBean shareBean;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before bindClickListeners, because findViewById only finds views after the
        // layout is set.
        setContentView(R.layout.activity_share);
        // Runs before the listeners are bound, so shareBean is already set when a tap can arrive.
        readIntentExtras();
        bindClickListeners();
        initWindow();
    }

    /**
     * Any exception while changing window attributes is logged and swallowed, so the sheet still
     * shows with the default window layout.
     */
    private void initWindow() {
        try {
            Window window = getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            // Full screen width, so the sheet spans the bottom edge instead of the narrower
            // default dialog width.
            lp.width = DisplayUtils.getScreenWidth(this);
            window.setWindowAnimations(R.style.QcsShareDialogAnim);
            window.setAttributes(lp);
            window.setGravity(Gravity.BOTTOM);
        } catch (Throwable e) {
            Logger.trace(TAG, Log.getStackTraceString(e));
        }
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        // Reads the bean back as a Parcelable under the key that start wrote.
        shareBean = intent.getParcelableExtra(EXTRA_SHARE_DATA);
        if (shareBean != null) {
            Logger.trace(TAG, "Sharebean is :" + shareBean.toString());
        }
    }

    private void bindClickListeners() {
        // Both ids must exist in activity_share as TextViews, or the cast or the
        // setOnClickListener calls fail.
        TextView friend = (TextView) findViewById(R.id.tv_weixin_friend);
        TextView circle = (TextView) findViewById(R.id.tv_weixin_circle);
        friend.setOnClickListener(this);
        circle.setOnClickListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Views other than the two targets are ignored, and the sheet stays open.
        int id = v.getId();
        if (id == R.id.tv_weixin_friend) {
            // The activity finishes right after the share call, so the sheet closes whatever the
            // share outcome.
            share(IShareBase.ShareType.WEIXIN_FRIEDN, shareBean);
            finish();
        } else if (id == R.id.tv_weixin_circle) {
            share(IShareBase.ShareType.WEIXIN_CIRCLE, shareBean);
            finish();
        }
    }

    /**
     * @param activity 调用ShareActivity的宿主
     * @param shareBean 分享的内容
     */
    public static void start(final Activity activity, final ShareBaseBean shareBean) {
        // A null activity makes the launch a silent no-op.
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, ShareActivity.class);
        // A null shareBean is still stored and reaches the activity as a null extra.
        intent.putExtra(ShareActivity.EXTRA_SHARE_DATA, shareBean);
        activity.startActivity(intent);
    }

    private void share(final IShareBase.ShareType type, final ShareBaseBean bean) {
        ShareUtils.share(this, type, bean, null);
    }
}
