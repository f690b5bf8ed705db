/*
 * Hosts a GrabOrderFragment on a transition screen for a new order and closes once the fragment
 * reports back. start builds an Intent that carries the order under "extra_new_order". onCreate
 * inflates the layout and slides it in from the top. initData then either attaches the fragment or
 * finishes at once when the extra is absent. The fragment calls back through GrabListener:
 * onDismiss finishes with a slide-out animation and onSuccess finishes plainly. createTime is
 * stamped in onCreate, and onDestroy hands the elapsed milliseconds to RuntimeConfig.
 */
package com.meituan.qcs.r.neworder.grab;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.FrameLayout;

import com.meituan.android.common.sniffer.Sniffer;
import com.meituan.qcs.r.module.base.BaseActivity;
import com.meituan.qcs.r.module.bean.order.neworder.AcceptableOrder;
import com.meituan.qcs.r.module.toolkit.AnalyticsReporter;
import com.meituan.qcs.r.neworder.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 新订单过渡界面，仅用于显示对话框
 */
public class GrabOrderActivity extends BaseActivity implements GrabOrderFragment.GrabListener {

    /**
     * Checked at the head of most methods below; when it supports a method, the call goes to
     * PatchProxy.accessDispatch and the local body is skipped.
     */
    public static ChangeQuickRedirect patchRedirect;

    /**
     * Assigned in initData, either newly created or found again by tag after recreation, and wired
     * back to this activity as its listener.
     */
    private GrabOrderFragment orderFragment;
    private FrameLayout cancelOrderLayout;

    /**
     * Wall-clock milliseconds taken in onCreate, subtracted from the time in onDestroy to get how
     * long the screen stayed open.
     */
    private long createTime = 0L;

    public GrabOrderActivity() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "8459d4d96f2ddd0f1fcbaf0c26196cd2", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "8459d4d96f2ddd0f1fcbaf0c26196cd2", new Class[0], Void.TYPE);
        }
    }

    public static void start(Context context, AcceptableOrder order) {
        if (PatchProxy.isSupport(new Object[]{context, order}, null, patchRedirect, true, "e390daa81b6fc57ce3225466b4d1ae86", 4611686018427387904L, new Class[]{Context.class, AcceptableOrder.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, order}, null, patchRedirect, true, "e390daa81b6fc57ce3225466b4d1ae86", new Class[]{Context.class, AcceptableOrder.class}, Void.TYPE);
        } else {
            context.startActivity(createIntent(context, order));
        }
    }

    private static Intent createIntent(Context context, AcceptableOrder order) {
        if (PatchProxy.isSupport(new Object[]{context, order}, null, patchRedirect, true, "5b1cb42785c3bd55148563d4940a56f1", 4611686018427387904L, new Class[]{Context.class, AcceptableOrder.class}, Intent.class)) {
            return (Intent) PatchProxy.accessDispatch(new Object[]{context, order}, null, patchRedirect, true, "5b1cb42785c3bd55148563d4940a56f1", new Class[]{Context.class, AcceptableOrder.class}, Intent.class);
        }
        Intent intent = new Intent(context, GrabOrderActivity.class);
        // Starting an activity from a non-Activity context such as a service or the application
        // requires FLAG_ACTIVITY_NEW_TASK, otherwise startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); //防止同一个clz的activity实例被实例化两次
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT); // 新订单出现在栈顶
        // initData reads this extra back with getParcelableExtra under the same key, so the two
        // key strings must stay identical.
        intent.putExtra("extra_new_order", order);
        return intent;
    }

    /**
     * Left empty, so the back key does nothing and the screen closes only through onDismiss or
     * onSuccess.
     */
    @Override
    public void onBackPressed() {
        //禁止back
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, patchRedirect, false, "06d6d995ee874df71be27f91a9c72b04", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, patchRedirect, false, "06d6d995ee874df71be27f91a9c72b04", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_order);
        overridePendingTransition(R.anim.slide_in_from_top, 0);
        // initData may call onSuccess and finish here, but the lines below still run because
        // finish only schedules the close.
        initData(savedInstanceState);

        AnalyticsReporter.register(this);
        AnalyticsReporter.unregister(this);
        createTime = System.currentTimeMillis();
        Sniffer.report("qcs_r", "new_order", "grab_success");

    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "4a620c01b01267eae7615cfb724e589e", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "4a620c01b01267eae7615cfb724e589e", new Class[0], Void.TYPE);
            return;
        }
        super.onDestroy();
        // Example: created at 1000 ms and destroyed at 6500 ms records a duration of 5500 ms.
        long grabDuration = System.currentTimeMillis() - createTime;
        RuntimeConfig.getInstance().recordDuration(grabDuration);
    }

    /**
     * 处理传递的数据, 并显示数据
     */
    private void initData(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, patchRedirect, false, "8a4a49c36312c672a696bed39566a42c", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, patchRedirect, false, "8a4a49c36312c672a696bed39566a42c", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        Intent intent = getIntent();
        // Without the order extra there is nothing to show, so the activity closes at once through
        // onSuccess.
        if (intent == null || !intent.hasExtra("extra_new_order")) {
            onSuccess();
            return;
        }
        AcceptableOrder order = intent.getParcelableExtra("extra_new_order");

        // On first creation a fresh fragment is added. After recreation the FragmentManager has
        // already restored it, so it is looked up by the same tag instead of a second copy being
        // added.
        if (savedInstanceState == null) {
            orderFragment = GrabOrderFragment.newInstance(order);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_new_order_content, orderFragment, "tag_new_order_fragment")
                    .commit();
        } else {
            orderFragment = (GrabOrderFragment) getSupportFragmentManager().findFragmentByTag("tag_new_order_fragment");
        }
        // Set on both branches so that a restored fragment also reports to this activity instance.
        orderFragment.listener = this;
        cancelOrderLayout = findViewById(R.id.sdl_cancel_order);
        // An alpha of 180 out of 255 leaves the background about 71% opaque.
        cancelOrderLayout.getBackground().setAlpha(180);
    }

    @Override
    public final void onDismiss() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "c7c5b0d23627c9194f69e4585200e77d", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "c7c5b0d23627c9194f69e4585200e77d", new Class[0], Void.TYPE);
            return;
        }
        finish();
        // Called right after finish so that the closing transition slides the screen out toward
        // the top.
        overridePendingTransition(0, R.anim.slide_out_to_top);
    }

    @Override
    public final void onSuccess() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "0743e1e6927d664db7d780b118a51927", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "0743e1e6927d664db7d780b118a51927", new Class[0], Void.TYPE);
            return;
        }
        finish();
    }

}
