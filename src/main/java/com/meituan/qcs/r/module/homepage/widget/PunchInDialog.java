/*
 * Shows a bottom-anchored, full-width dialog with the title and content of an optional push
 * message, and closes it 5 seconds after show. show starts an RxJava timer whose completion or
 * error calls dismiss. dismiss, reached from the close button, the timer or outside callers,
 * unsubscribes that timer. Both show and dismiss check ActivityUtils.isActivityDestroyed on the
 * owning activity: the dialog is never shown for a destroyed activity, and the window dismiss is
 * skipped for one. A PatchProxy check at the head of each method can route the call through
 * accessDispatch and skip the body.
 */
package com.meituan.qcs.r.module.homepage.widget;

import android.app.Activity;
import android.app.Dialog;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import com.meituan.qcs.commonpush.model.CommonPushMessage;
import com.meituan.qcs.rider.module.base.ActivityUtils;
import com.meituan.qcs.r.module.homepage.R;
import com.meituan.qcs.r.module.homepage.model.DispatchMessage;
import com.meituan.qcs.r.module.homepage.workbench.WorkbenchStatistics;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.TimeUnit;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class PunchInDialog extends Dialog {

    public static ChangeQuickRedirect patchRedirect;

    /**
     * Auto-dismiss delay of 5000 ms, so the dialog closes 5 seconds after a successful show.
     */
    private static final long autoDismissDelayMs = 5000;

    /**
     * Null until a show call gets past the destroyed-activity check; dismiss unsubscribes it when
     * it is still active.
     */
    @Nullable
    private Subscription timerSubscription;
    /**
     * Owning activity, checked for destruction before the window is shown or dismissed.
     */
    private Activity activity;

    /**
     * May be null; the two text views then keep whatever text the inflated layout gives them.
     */
    @Nullable
    private CommonPushMessage<DispatchMessage> pushMessage;

    public PunchInDialog(@NonNull Activity activity, @Nullable CommonPushMessage<DispatchMessage> pushMessage) {
        super(activity, R.style.QcsDialogThemeStyle);
        if (PatchProxy.isSupport(new Object[]{activity, pushMessage}, this, patchRedirect, false, "115d9890ca785338df348e70e0ec21b9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity, pushMessage}, this, patchRedirect, false, "115d9890ca785338df348e70e0ec21b9");
            return;
        }
        this.pushMessage = pushMessage;
        this.activity = activity;
        setupViews(activity);
    }

    private void setupViews(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, this, patchRedirect, false, "78db2aeefaf196af81eb92bdf573b162", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity}, this, patchRedirect, false, "78db2aeefaf196af81eb92bdf573b162");
            return;
        }
        View contentView = activity.getLayoutInflater().inflate(R.layout.dialog_punch_in, null);

        ((ImageButton) contentView.findViewById(R.id.btn_close)).setOnClickListener(this::onCloseClicked);

        // Without a message only the layout's own text is shown; nothing else depends on the
        // message.
        if (pushMessage != null) {
            ((TextView) contentView.findViewById(R.id.tv_punch_in_title)).setText(pushMessage.title);
            ((TextView) contentView.findViewById(R.id.tv_punch_in_content)).setText(pushMessage.content);
        }
        setContentView(contentView);
        applyWindowLayout();
    }

    private void onCloseClicked(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, patchRedirect, false, "db18bfa95444b5720eeadbf50099ee41", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, patchRedirect, false, "db18bfa95444b5720eeadbf50099ee41");
            return;
        }

        dismiss();
    }

    @Override
    public void show() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "74b7efd7f9ea3f8b74ee45f9c6ba85d5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "74b7efd7f9ea3f8b74ee45f9c6ba85d5");
            return;
        }
        // For a destroyed activity nothing happens: no window, no statistic and no timer.
        if (ActivityUtils.isActivityDestroyed(activity))
            return;
        super.show();
        WorkbenchStatistics.getInstance().reportOnce();
        // The timer emits one value after 5000 ms and then completes; observeOn moves the
        // completion to the main thread, where onCompleted dismisses the dialog.
        timerSubscription = rx.Observable.timer(autoDismissDelayMs, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new rx.Observer<Long>() {
                    public static ChangeQuickRedirect patchRedirect;

                    @Override
                    public void onCompleted() {
                        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "e8ca335a1a037b4aa89a5ccf554f0e42", 4611686018427387904L)){
                            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "e8ca335a1a037b4aa89a5ccf554f0e42");
                            return;
                        }
                        dismiss();
                    }

                    @Override
                    public void onError(@NonNull Throwable throwable) {
                        if (PatchProxy.isSupport(new Object[]{throwable}, this, patchRedirect, false, "4c75b0c774f0105063241d68795c4915", 4611686018427387904L)){
                            PatchProxy.accessDispatch(new Object[]{throwable}, this, patchRedirect, false, "4c75b0c774f0105063241d68795c4915");
                            return;
                        }
                        // A failing timer still closes the dialog, so it never stays open waiting
                        // for a completion that will not come.
                        dismiss();
                    }

                    @Override
                    public void onNext(@NonNull Long aLong) {
                    }
                });
    }

    @Override
    public void dismiss() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "37e82139e3589c6e5a863728ede45677", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "37e82139e3589c6e5a863728ede45677");
            return;
        }

        // The window is left alone once the activity is destroyed, but the code below still runs.
        if (!ActivityUtils.isActivityDestroyed(activity)) {
            super.dismiss();
        }
        //即使Activity销毁了，也要取消订阅
        if (timerSubscription != null && !timerSubscription.isUnsubscribed()) {
            timerSubscription.unsubscribe();
        }
    }

    private void applyWindowLayout() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "26742ead85a0423883dd9623ec339250", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "26742ead85a0423883dd9623ec339250");
            return;
        }
        // getWindow may return null; the dialog then keeps the layout set by its theme.
        if (getWindow() != null) {
            WindowManager.LayoutParams params = getWindow().getAttributes();
            // Bottom gravity, MATCH_PARENT width and zero decor padding together make the dialog
            // span the full width along the bottom edge of the screen.
            params.gravity = Gravity.BOTTOM;
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;

            getWindow().getDecorView().setPadding(0, 0, 0, 0);
            getWindow().setAttributes(params);
        }
    }

}
