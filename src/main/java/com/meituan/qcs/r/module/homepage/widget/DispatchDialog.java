/*
 * Bottom-anchored dialog built from a push message: it shows an arrival time and destination,
 * counts down five seconds and then opens a Flutter heat-navigation route. The constructor stores
 * the message and activity and builds the view. show starts an Rx interval that updates the
 * countdown text each second and, on completion, calls openHeatNav and then dismiss. The cancel
 * button reports and dismisses, while the navigate button reports, opens the route at once and
 * dismisses. dismiss always unsubscribes the countdown, so a closed dialog cannot trigger
 * navigation later. openHeatNav routes only when the dialog's activity is on top and the app is in
 * the foreground.
 */
package com.meituan.qcs.r.module.homepage.widget;

import android.app.Activity;
import android.app.Dialog;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.meituan.qcs.commonpush.model.CommonPushMessage;
import com.meituan.qcs.logger.Logger;
import com.meituan.qcs.magnet.ServiceLocator;
import com.meituan.qcs.rider.module.base.ActivityUtils;
import com.meituan.qcs.r.module.flutter.api.IFlutterRouter;
import com.meituan.qcs.r.module.homepage.R;
import com.meituan.qcs.r.module.homepage.model.DispatchMessage;
import com.meituan.qcs.r.module.homepage.workbench.WorkbenchStatistics;
import com.meituan.qcs.rider.module.toolkit.app.ForegroundTracker;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.Observer;

public class DispatchDialog extends Dialog {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final int COUNTDOWN_SECONDS = 5;
    private static final String FLUTTER_ROUTE_ID = "c_qcs_gu5fslar";
    private static final String LAT_KEY = "lat";
    private static final String LNG_KEY = "lng";
    private static final String LOG_TAG = "DispatchDialog";
    /**
     * Route name handed to IFlutterRouter.startFlutterActivity in openHeatNav.
     */
    private static final String ROUTE_NAME = "qcsHeatNav";
    @Nullable
    private Subscription countdownSubscription;
    private TextView countdownView;
    @Nullable
    private CommonPushMessage<DispatchMessage> pushMessage;
    /**
     * Used for the destroyed-activity checks in show and dismiss and compared with the foreground
     * top activity before navigating.
     */
    private Activity activity;

    public DispatchDialog(@NonNull Activity activity2, @Nullable CommonPushMessage<DispatchMessage> commonPushMessage) {
        super(activity2, R.style.QcsDialogThemeStyle);
        Object[] objArr = {activity2, commonPushMessage};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "4cfece8fbdce1a86a0bc4d0d6b2cdd1d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "4cfece8fbdce1a86a0bc4d0d6b2cdd1d");
            return;
        }
        this.pushMessage = commonPushMessage;
        this.activity = activity2;
        // Builds the view in the constructor, so texts are filled from the message before show is
        // ever called.
        initView(activity2);
    }

    private void initView(Activity activity2) {
        Object[] objArr = {activity2};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "7c590d0c8109a95a43025895f3e297e4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "7c590d0c8109a95a43025895f3e297e4");
            return;
        }
        // Inflated without a parent and later set as the dialog's content.
        View inflate = activity2.getLayoutInflater().inflate(R.layout.dialog_dispatch, null);
        ((Button) inflate.findViewById(R.id.btn_cancel)).setOnClickListener(view -> onCancelClicked(view));
        ((ViewGroup) inflate.findViewById(R.id.btn_start_navigate)).setOnClickListener(view -> onStartNavigateClicked(view));
        CommonPushMessage<DispatchMessage> commonPushMessage = this.pushMessage;
        // All four levels must be non-null to fill the texts; otherwise the arrival and
        // destination views keep their layout defaults.
        if (!(commonPushMessage == null || commonPushMessage.extra == null || this.pushMessage.extra.message == null || this.pushMessage.extra.message.data == null)) {
            // loginState and PackagesPreparedTask fill the format arguments of
            // dispatch_dialog_arrive_time, and the result goes through highlightTime before
            // display.
            String string = activity2.getString(R.string.dispatch_dialog_arrive_time, new Object[]{this.pushMessage.extra.message.data.loginState, this.pushMessage.extra.message.data.PackagesPreparedTask});
            ((TextView) inflate.findViewById(R.id.tv_arrive_time)).setText(highlightTime(string));
            ((TextView) inflate.findViewById(R.id.tv_destination)).setText(this.pushMessage.extra.message.data.ServiceReadyTask);
        }
        // Kept in a field because the countdown observer writes to it each tick.
        this.countdownView = (TextView) inflate.findViewById(R.id.tv_timer);
        setContentView(inflate);
        // Runs after setContentView so the position and width changes apply to the window that now
        // holds the inflated layout.
        applyWindowLayout();
    }

    private void onCancelClicked(View view) {
        Object[] objArr = {view};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "cfee6f639421c5ab3c6ca9e81a4a26f0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "cfee6f639421c5ab3c6ca9e81a4a26f0");
            return;
        }
        // Reports the statistic before dismissing; dismiss also stops the countdown, so no
        // navigation follows a cancel.
        WorkbenchStatistics.getInstance().reportBack();
        dismiss();
    }

    private void onStartNavigateClicked(View view) {
        Object[] objArr = {view};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "92c3b4631ab1556c259ab446522070dd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "92c3b4631ab1556c259ab446522070dd");
            return;
        }
        WorkbenchStatistics.getInstance().reportHome();
        // Navigation starts before dismiss; the unsubscribe inside dismiss then stops onCompleted
        // from opening the route a second time.
        openHeatNav();
        dismiss();
    }

    @Override
    public void show() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "53ec07ab37f4206fc58412da819d3213", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "53ec07ab37f4206fc58412da819d3213");
            return;
        }
        // For a destroyed activity nothing happens: no window, no statistic and no countdown.
        if (ActivityUtils.isActivityDestroyed(this.activity)) {
            return;
        }
        super.show();
        // Reported only after super.show, so it counts dialogs that were actually shown.
        WorkbenchStatistics.getInstance().reportOnceAlt();
        // Ticks once per second from 5 down to 0, then opens heat navigation on completion
        this.countdownSubscription = Observable.interval(1L, TimeUnit.SECONDS).take(6).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Long>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onNext(@NonNull Long l) {
                Object[] objArr = {l};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b60bdd97b9b915a8beec3d9f1ea495d6", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b60bdd97b9b915a8beec3d9f1ea495d6");
                    return;
                }
                // The tick value counts up from 0, so the shown number runs 5, 4, 3, 2, 1, 0; for
                // example l = 2 displays 3.
                DispatchDialog.this.countdownView.setText(DispatchDialog.this.getContext().getString(R.string.dispatch_dialog_countdown, Long.valueOf(5L - l.longValue())));
            }

            @Override
            public void onError(@NonNull Throwable th) {
                Object[] objArr = {th};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "74e7ee3e7d22bb0d0999766e0c636159", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "74e7ee3e7d22bb0d0999766e0c636159");
                    return;
                }
                // An error in the timer closes the dialog without navigating.
                DispatchDialog.this.dismiss();
            }

            @Override
            public void onCompleted() {
                Object[] objArr = new Object[0];
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "66debe76c993799cf7f6a02036109e0b", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "66debe76c993799cf7f6a02036109e0b");
                    return;
                }
                // Reached about six seconds after show unless dismiss unsubscribed first;
                // navigation is attempted before the dialog closes.
                DispatchDialog.this.openHeatNav();
                DispatchDialog.this.dismiss();
            }
        });
    }

    @Override
    public void dismiss() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "633a7eb6980e2d77e98f0eccffb28750", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "633a7eb6980e2d77e98f0eccffb28750");
            return;
        }
        // Window dismissal is skipped for a destroyed activity, but the countdown is still
        // unsubscribed below in either case.
        if (!ActivityUtils.isActivityDestroyed(this.activity)) {
            super.dismiss();
        }
        Subscription subscription = this.countdownSubscription;
        // The isUnsubscribed check skips a second unsubscribe when the subscription has already
        // ended, for example after completion.
        if (subscription != null && !subscription.isUnsubscribed()) {
            this.countdownSubscription.unsubscribe();
        }
    }

    private void applyWindowLayout() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "5bb4eec33df8ab775628a94efd4c8b6c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "5bb4eec33df8ab775628a94efd4c8b6c");
            return;
        }
        // getWindow can be null, and then the default window layout is kept.
        if (getWindow() != null) {
            WindowManager.LayoutParams attributes = getWindow().getAttributes();
            // The dialog sits at the bottom at full width. Zero decor padding lets the content
            // reach the screen edges.
            attributes.gravity = Gravity.BOTTOM;
            attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
            getWindow().getDecorView().setPadding(0, 0, 0, 0);
            // The modified attributes take effect only once they are written back to the window.
            getWindow().setAttributes(attributes);
        }
    }

    /**
     * Returns a copy of the text in which every hours:minutes run gets a fixed color and a 24 dp
     * size.
     */
    private Spannable highlightTime(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e6f5ac3c6f8463761554fd9b5737ac59", 4611686018427387904L)) {
            return (Spannable) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e6f5ac3c6f8463761554fd9b5737ac59");
        }
        SpannableString spannableString = new SpannableString(str);
        // Matches one or more digits, a colon and one or more digits; in "about 12:30" the match
        // covers indices 6 to 11, and "10:05-10:20" yields two separate matches.
        Matcher matcher = Pattern.compile("\\d+:\\d+").matcher(str);
        while (matcher.find()) {
            int start = matcher.start();
            int end = matcher.end();
            spannableString.setSpan(new ForegroundColorSpan(-14387969), start, end, 18);
            // The true flag makes 24 a dip size rather than pixels, so the time scales with screen
            // density.
            spannableString.setSpan(new AbsoluteSizeSpan(24, true), start, end, 18);
        }
        return spannableString;
    }

    private void openHeatNav() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b3de2d9c3674302ac3f3142ca4e153a8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b3de2d9c3674302ac3f3142ca4e153a8");
            return;
        }
        // Returns silently unless this dialog's activity is the foreground top activity, so
        // navigation is not started over another screen.
        if (ForegroundTracker.getInstance().getTopActivity() != this.activity) {
            return;
        }
        if (!ForegroundTracker.getInstance().isForeground()) {
            return;
        }
        CommonPushMessage<DispatchMessage> commonPushMessage = this.pushMessage;
        // Without a complete message chain no route is opened and nothing is logged.
        if (!(commonPushMessage == null || commonPushMessage.extra == null || this.pushMessage.extra.message == null || this.pushMessage.extra.message.data == null)) {
            // Looked up on each call; a missing router logs an error and skips navigation.
            IFlutterRouter iFlutterRouter = ServiceLocator.getDefaultService(IFlutterRouter.class);
            if (iFlutterRouter == null) {
                Logger.error("DispatchDialog", "flutterRouter is null");
                return;
            }
            // Two entries, so initial capacity 2.
            Map<String, Object> hashMap = new HashMap<>(2);
            // vdrMode and orderGoing are placed under the "lat" and "lng" keys exactly as they
            // are.
            hashMap.put("lat", this.pushMessage.extra.message.data.vdrMode);
            hashMap.put("lng", this.pushMessage.extra.message.data.orderGoing);
            iFlutterRouter.startFlutterActivity(getContext(), ROUTE_NAME, "c_qcs_gu5fslar", hashMap);
        }
    }
}
