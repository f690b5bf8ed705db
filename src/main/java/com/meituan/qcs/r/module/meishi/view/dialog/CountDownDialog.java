/*
 * Bottom-anchored dialog whose button counts down from three seconds and then calls its
 * CountDownListener. The caller supplies the button's click handler and the listener. onCreate
 * inflates the layout and attaches the handler to the button. show displays the dialog through
 * BaseDialog, then starts an Rx interval whose ticks arrive on the main thread and rewrite the
 * button text. Ticks keep coming until stopCountDown unsubscribes the interval held in
 * countDownSubscription. The back key is consumed.
 */
package com.meituan.qcs.r.module.meishi.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.meituan.qcs.r.module.meishi.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CountDownDialog extends BaseDialog {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Starting count: tick n shows COUNTDOWN_SECONDS minus n.
     */
    private static final int COUNTDOWN_SECONDS = 3;
    private Button jumpButton;
    private Context appContext;
    /**
     * The running interval, or null when none is running; it is replaced on each show and cleared
     * by stopCountDown.
     */
    private Subscription countDownSubscription;
    /**
     * Kept until onCreate, because the button it is attached to does not exist before the layout
     * is set.
     */
    private View.OnClickListener clickListener;
    private CountDownListener listener;

    public CountDownDialog(@NonNull Context context,View.OnClickListener onClickListener,CountDownListener listener) {
        super(context, R.style.MSExitDialog);
        if (PatchProxy.isSupport(new Object[]{context,onClickListener,listener}, this, changeQuickRedirect, false, "66ca2bd05e005c5197e49b06ed53a7ac", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context,onClickListener,listener}, this, changeQuickRedirect, false, "66ca2bd05e005c5197e49b06ed53a7ac");
            return;
        }
        this.clickListener = onClickListener;
        this.listener = listener;
        this.appContext = context.getApplicationContext();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "a83fd61e27be5b430c4f175240de4ce6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "a83fd61e27be5b430c4f175240de4ce6");
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_ms_count_down_dialog);
        jumpButton = findViewById(R.id.btn_jump_to_homepage);
        jumpButton.setOnClickListener(clickListener);
        adjustWindow();
    }

    @Override
    public void show() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "b09bb7d6e576ceb94be3cd24452139de", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "b09bb7d6e576ceb94be3cd24452139de");
            return;
        }
        // super.show comes first because on the first show it runs onCreate, which creates the
        // jumpButton that the ticks write to.
        super.show();
        startCountDown();
    }

    private void startCountDown() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "c295cc79976aca74e2f470994bc2975f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "c295cc79976aca74e2f470994bc2975f");
            return;
        }
        // Cancels any interval left from an earlier show, so two timers never update the button at
        // the same time.
        stopCountDown();
        // Ticks once per second, starting immediately
        countDownSubscription = Observable.interval(0L, 1L, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new rx.Subscriber() {

                    public static ChangeQuickRedirect changeQuickRedirect;

                    // Observable.interval never completes, so this is not reached.
                    @Override
                    public void onCompleted() {
                    }

                    // Errors end the subscription without effect: the button keeps its last text
                    // and the listener is not called.
                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(Object o) {
                        // The interval emits Long tick indices 0, 1, 2 and so on, so this cast
                        // holds.
                        updateCountDown((Long) o);
                    }

                    public void updateCountDown(Long interval) {
                        if (PatchProxy.isSupport(new Object[]{interval}, this, changeQuickRedirect, false, "417c0f566bb9549866464054c20d3f11", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{interval}, this, changeQuickRedirect, false, "417c0f566bb9549866464054c20d3f11");
                            return;
                        }
                        // Trace: tick 0 gives 3, tick 1 gives 2 and tick 2 gives 1, one second
                        // apart; tick 3, three seconds after show, gives 0.
                        long count = COUNTDOWN_SECONDS - interval.longValue();
                        if (count > 0) {
                            String text = CountDownDialog.this.appContext.getResources().getString(R.string.ms_camera_verify_jump_homepage_btn);
                            // The count is passed as a String, so the resource's placeholder must
                            // accept one, such as %s; a %d placeholder would throw
                            // IllegalFormatConversionException.
                            CountDownDialog.this.jumpButton.setText(String.format(text, String.valueOf(count)));
                        } else {
                            // Reached on tick 3 and, because the interval keeps running, again on
                            // every later tick with a negative count until stopCountDown
                            // unsubscribes.
                            CountDownDialog.this.listener.countDownNeedStop();
                        }
                    }
                });
    }

    public void stopCountDown() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "6c2ed6c4c37492a28d249196a922a37f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "6c2ed6c4c37492a28d249196a922a37f");
            return;
        }
        // The guard makes repeated calls harmless. Nulling the field lets the next start find no
        // running timer.
        if (countDownSubscription != null && !countDownSubscription.isUnsubscribed()) {
            countDownSubscription.unsubscribe();
            countDownSubscription = null;
        }
    }


    private void adjustWindow() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "1a2e6ae5901ae496030cfced8831ab2f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "1a2e6ae5901ae496030cfced8831ab2f");
            return;
        }
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(lp);
    }

    @Override
    public int getLayoutId() {
        return 10;
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        // Back is consumed, so the countdown dialog cannot be cancelled with it; other keys are
        // reported as unhandled.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                return true;
            default:
                break;
        }
        return false;
    }

    /**
     * Called on the main thread, because of observeOn, once the count reaches zero and on every
     * tick after that.
     */
    public interface CountDownListener {
        void countDownNeedStop();
    }

}
