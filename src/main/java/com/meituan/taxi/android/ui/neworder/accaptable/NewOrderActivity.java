/*
 * Shows an incoming acceptable order as a sheet that slides up from the bottom and can be dragged
 * down. createIntent puts the order under "extra_new_order". onCreate reads it back, builds a
 * NewOrderFragment, makes this activity its listener and hosts it inside a SlideDownLayout. The
 * layout reports drag progress to onSlide, which fades the dim background. onAccepted and
 * onDismiss both close through finish, which first updates PushManager's grab state and asks it to
 * check pending items. Every method begins with the same PatchProxy check, which can hand the call
 * to accessDispatch instead of running the body.
 */
package com.meituan.taxi.android.ui.neworder.accaptable;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.taxi.android.R;
import com.meituan.taxi.android.model.order.AcceptableOrder;
import com.meituan.taxi.android.push.core.manager.PushManager;
import com.meituan.taxi.android.ui.base.BaseActivity;
import com.meituan.taxi.android.ui.widget.SlideDownLayout;

public class NewOrderActivity extends BaseActivity implements NewOrderFragment.Listener, SlideDownLayout.SlideListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set only when the launching intent carried an order; onOrderDismissed and the slide layout's
     * trigger condition rely on it.
     */
    private NewOrderFragment orderFragment;
    /**
     * Bound in onCreate after the fragment is added; it stays unset when onCreate leaves early
     * because no order was passed.
     */
    private SlideDownLayout slideLayout;

    public NewOrderActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "bb3879d0983b5b46f3889042bf610c78", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "bb3879d0983b5b46f3889042bf610c78", new Class[0], Void.TYPE);
        }
    }

    /**
     * Goes through createIntent so the flags and the extra key match what onCreate expects.
     */
    public static void start(Context context, AcceptableOrder order) {
        if (PatchProxy.isSupport(new Object[]{context, order}, null, changeQuickRedirect, true, "23fd3649c58326af4301471c109de011", 4611686018427387904L, new Class[]{Context.class, AcceptableOrder.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, order}, null, changeQuickRedirect, true, "23fd3649c58326af4301471c109de011", new Class[]{Context.class, AcceptableOrder.class}, Void.TYPE);
        } else {
            context.startActivity(createIntent(context, order));
        }
    }

    public static Intent createIntent(Context context, AcceptableOrder order) {
        if (PatchProxy.isSupport(new Object[]{context, order}, null, changeQuickRedirect, true, "09f7c31250c4ad9417cd04c527883521", 4611686018427387904L, new Class[]{Context.class, AcceptableOrder.class}, Intent.class)) {
            return (Intent) PatchProxy.accessDispatch(new Object[]{context, order}, null, changeQuickRedirect, true, "09f7c31250c4ad9417cd04c527883521", new Class[]{Context.class, AcceptableOrder.class}, Intent.class);
        }
        Intent intent = new Intent(context, NewOrderActivity.class);
        // A new task is needed when started from outside an activity
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // CLEAR_TOP removes any activities above an existing instance in the task. In the standard
        // launch mode that instance is recreated with the new intent, so order screens do not
        // stack.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The key must match the one onCreate checks; the order is read back with
        // getParcelableExtra.
        intent.putExtra("extra_new_order", order);
        return intent;
    }

    /**
     * Background alpha falls linearly from 180 at percent 0 to 0 at percent 1; for example,
     * percent 0.5 gives (1 - 0.5) * 180 = 90.
     */
    @Override
    public final void onSlide(float percent) {
        if (PatchProxy.isSupport(new Object[]{Float.valueOf(percent)}, this, changeQuickRedirect, false, "4ec3b0c38549178dbf6a07a678f65452", 4611686018427387904L, new Class[]{Float.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Float.valueOf(percent)}, this, changeQuickRedirect, false, "4ec3b0c38549178dbf6a07a678f65452", new Class[]{Float.TYPE}, Void.TYPE);
            return;
        }
        slideLayout.getBackground().setAlpha((int) ((1.0f - percent) * 180.0f));
    }

    /**
     * Acts on the hosted fragment rather than on this activity, so orderFragment must be set.
     */
    @Override
    public final void onOrderDismissed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "76ee1f515811196e1daf168a7d00fbaa", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "76ee1f515811196e1daf168a7d00fbaa", new Class[0], Void.TYPE);
            return;
        }
        // A second redirect check, keyed to NewOrderFragment.redirect, can replace the steps
        // below. Otherwise they run in a fixed order: startSilently, stop the fragment's
        // presenter, then notifyAccepted.
        NewOrderFragment newOrderFragment = this.orderFragment;
        if (PatchProxy.isSupport(new Object[0], newOrderFragment, NewOrderFragment.redirect, false, "82d6e1dc6a463d42dd93bc8f643df8fe", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], newOrderFragment, NewOrderFragment.redirect, false, "82d6e1dc6a463d42dd93bc8f643df8fe", new Class[0], Void.TYPE);
            return;
        }
        newOrderFragment.startSilently();
        newOrderFragment.presenter.stop();
        newOrderFragment.notifyAccepted();
    }

    /**
     * overridePendingTransition is called right after finish so it applies to this close. It uses
     * a slide-out-to-bottom exit and no enter animation (0) for the screen beneath.
     */
    @Override
    public final void onDismiss() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "226cfde4c26d732446b440dcb8281bb5", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "226cfde4c26d732446b440dcb8281bb5", new Class[0], Void.TYPE);
            return;
        }
        finish();
        overridePendingTransition(0, R.anim.new_order_slide_out_to_bottom);
    }

    /**
     * Closes with the default exit transition, unlike onDismiss.
     */
    @Override
    public final void onAccepted() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f36f08c5c4676e10cc33b73b09e1f91a", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f36f08c5c4676e10cc33b73b09e1f91a", new Class[0], Void.TYPE);
        } else {
            finish();
        }
    }

    /**
     * Before the framework finish, reports the grab state as false with the reason "grabFinish"
     * and asks PushManager to check pending items. onAccepted and onDismiss both reach this, and
     * so does onCreate when no order was passed.
     */
    @Override // android.app.Activity
    public void finish() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "684881f28cf1b11cf39b36e8b0def0a0", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "684881f28cf1b11cf39b36e8b0def0a0", new Class[0], Void.TYPE);
            return;
        }
        PushManager.getInstance().updateGrabState(false, "grabFinish");
        PushManager.getInstance().checkPending();
        super.finish();
    }

    @Override // android.app.Activity
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "8dc60853e603a9cbbcafc505b0f1ebb6", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "8dc60853e603a9cbbcafc505b0f1ebb6", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_legacy_new_order);
        // The sheet enters by sliding up from the bottom; 0 means no exit animation for the
        // previous screen.
        overridePendingTransition(R.anim.new_order_slide_from_bottom_to_top, 0);
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9c61c67ba12c80776a2c42aedfb0fd90", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9c61c67ba12c80776a2c42aedfb0fd90", new Class[0], Void.TYPE);
        } else {
            Intent intent = getIntent();
            // With no intent or no order extra there is nothing to show. The activity closes at
            // once through onAccepted and returns before the slide layout is bound.
            if (intent == null || !intent.hasExtra("extra_new_order")) {
                onAccepted();
                return;
            } else {
                this.orderFragment = NewOrderFragment.newInstance((AcceptableOrder) intent.getParcelableExtra("extra_new_order"));
                // The listener is set before the transaction is committed, so it is already in
                // place when the fragment is attached.
                this.orderFragment.listener = this;
                getSupportFragmentManager().beginTransaction().replace(R.id.fragment_new_order_content, this.orderFragment).commit();
            }
            this.slideLayout = (SlideDownLayout) findViewById(R.id.sdl_cancel_order);
            // A starting alpha of 180 equals what onSlide gives at percent 0, so the first drag
            // frame does not make the background jump.
            this.slideLayout.getBackground().setAlpha(180);
            this.slideLayout.setSlideListener(this);
            // The hosted fragment serves as the layout's trigger condition; it is non-null here
            // because the early return above handles a missing order.
            this.slideLayout.setTriggerCondition(this.orderFragment);
            this.slideLayout.setThreshold(0.5f);
        }
    }

    // Back press is ignored while the order is shown
    @Override
    public void onBackPressed() {
    }

    /**
     * Only forwards to the superclass unless a redirect is present.
     */
    @Override // android.app.Activity
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "538a190b8085e074a44b5cea5a0f205c", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "538a190b8085e074a44b5cea5a0f205c", new Class[0], Void.TYPE);
        } else {
            super.onDestroy();
        }
    }
}
