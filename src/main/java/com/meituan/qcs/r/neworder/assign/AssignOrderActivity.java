/*
 * Hosts the assigned-order fragment full screen: start packs the order into the intent, onCreate
 * puts an AssignOrderFragment built from it into the fragment stub, and the fragment calls
 * onAssignDone to finish the activity. Back presses are ignored, so the page closes only through
 * that callback.
 */
package com.meituan.qcs.r.neworder.assign;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.meituan.android.common.sniffer.EventReporter;
import com.meituan.qcs.r.module.base.BaseActivity;
import com.meituan.qcs.r.module.bean.order.neworder.AcceptableOrder;
import com.meituan.qcs.r.neworder.R;

/**
 * 新订单指派页面的Activity
 * {@link AssignOrderFragment}直接嵌在{@link R.id#fragment_stub}中
 */
public class AssignOrderActivity extends BaseActivity implements AssignOrderFragment.AssignOrderCallback {

    /**
     * Either the fragment restored by the fragment manager or the one just created from the
     * intent's order.
     */
    private Fragment fragment;

    /**
     * 启动{@link AssignOrderActivity}
     *
     * @param context 上下文环境
     * @param order   即将被指派的新订单
     */
    public static void start(Context context, AcceptableOrder order) {
        Intent intent = new Intent(context, AssignOrderActivity.class);
        // Starting an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK, otherwise
        // startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // 清除栈中位于该页面之上的其他页面
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // 存储新订单详情
        intent.putExtra("extra_new_order", order);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assign_order);
        // 取出订单数据
        AcceptableOrder order = getIntent().getParcelableExtra("extra_new_order");
        // Reuse the fragment restored after recreation; only build one from the intent's order
        // when none is attached yet.
        fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_stub);
        if (fragment == null) {
            fragment = AssignOrderFragment.newInstance(order);
            // commitAllowingStateLoss lets the transaction go through even if state has already
            // been saved.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_stub, fragment)
                    .commitAllowingStateLoss();
        }
        // 关闭Activity切换动画
        overridePendingTransition(0, 0);
        // Reported on every onCreate, including recreation after a configuration change.
        EventReporter.report("qcs_r", "new_order", "assign_success");
    }

    /**
     * Left empty so the back key cannot dismiss the page during the countdown.
     */
    @Override
    public void onBackPressed() {
        // do nothing
    }

    @Override
    public final void onAssignDone() {
        finish();
    }
}
