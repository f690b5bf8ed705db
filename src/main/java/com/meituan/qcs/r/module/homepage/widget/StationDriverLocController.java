/*
 * Shows a QcsDialog that lists the station items of a bound StationPush as radio buttons. On
 * confirmation it reports the chosen item's name and uploads its key through
 * IHomepageActivityService. bindStation stores the push and registers the controller with the
 * DispatchQueue singleton, so every enqueued dispatch event closes the open dialog through
 * onEnqueue. show, hide and dismissOnRequest do nothing while the activity is finishing. hide
 * reports "0" and dismissOnRequest reports "1" when either closes a visible dialog. The inner
 * StationListView stores the tapped item in selectedStation and enables the dialog's continue
 * button, and onConfirmClicked then reads that item. A PatchProxy check at the head of each method
 * can divert the call and skip its body.
 */
package com.meituan.qcs.r.module.homepage.widget;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.meituan.qcs.logger.Logger;
import com.meituan.qcs.request.dispatchqueue.DispatchEvent;
import com.meituan.qcs.request.dispatchqueue.DispatchListener;
import com.meituan.qcs.request.dispatchqueue.internal.DispatchQueue;
import com.meituan.qcs.r.module.homepage.R;
import com.meituan.qcs.r.module.homepage.api.IHomepageActivityService;
import com.meituan.qcs.r.module.homepage.model.StationPush;
import com.meituan.qcs.r.module.homepage.workbench.WorkbenchStatistics;
import com.meituan.qcs.r.module.network.NetworkServiceSingleton;
import com.meituan.qcs.r.module.network.callback.ApiCallback;
import com.meituan.qcs.r.module.network.exception.ApiException;
import com.meituan.qcs.r.module.toolkit.DisplayUtils;
import com.meituan.qcs.uicomponents.widgets.dialog.QcsDialog;
import com.meituan.qcs.uicomponents.widgets.toast.ToastHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.android.schedulers.AndroidSchedulers;

public class StationDriverLocController implements DispatchListener {
    public static ChangeQuickRedirect patchRedirect;
    private static final String TAG = "StationDriverLocDialog";

    /**
     * Host for the dialog, the list view and the success toast; the finishing checks let a null
     * activity through.
     */
    private Activity activity;
    /**
     * Set by bindStation; execute and StationListView read its subTitle, subContent, pushList and
     * pushScene, so bindStation has to run before show.
     */
    protected StationPush stationInfo;

    /**
     * Only the most recently built dialog; show replaces it and closes the old one first if it is
     * still visible.
     */
    private QcsDialog dialog;

    /**
     * Null until a radio button is tapped, and nothing clears it, so it keeps the last tap even
     * across dialogs built by later show calls.
     */
    private StationPush.PushItem selectedStation;

    public StationDriverLocController(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, this, patchRedirect, false, "cee45a1e19be66180e306e16adabc214", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity}, this, patchRedirect, false, "cee45a1e19be66180e306e16adabc214");
            return;
        }
        this.activity = activity;
    }

    public void bindStation(StationPush push) {
        if (PatchProxy.isSupport(new Object[]{push}, this, patchRedirect, false, "62a6a3589b27b7b576343b277cf2192f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{push}, this, patchRedirect, false, "62a6a3589b27b7b576343b277cf2192f");
            return;
        }
        stationInfo = push;
        // Removes this controller from the queue's listeners before adding it again, so each bind
        // ends with the add call.
        DispatchQueue.getInstance().removeListener(this);
        DispatchQueue.getInstance().addListener(this);
    }

    public void show() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "51301cdc143f3494cba94dd28fd88aa9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "51301cdc143f3494cba94dd28fd88aa9");
            return;
        }
        if (activity != null && activity.isFinishing()) {
            return;
        }

        // Replacing a visible dialog closes it without reporting a statistic, unlike hide and
        // dismissOnRequest.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

        dialog = execute();
        // The continue button starts disabled; only onStationSelected turns it on, after a tap in
        // this dialog's list.
        dialog.setContinueEnabled(false);
        dialog.setContentPadding(0, 0, 0, 0);
        // If dialog.show throws, the error is only logged, and reportTap is not reached because it
        // comes after show in the try.
        try {
            dialog.show();
            WorkbenchStatistics.getInstance().reportTap();
        } catch (Exception e) {
            Logger.error(TAG, "show failed: " + e.getMessage());
        }
    }

    public void hide() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "d3be4e7c7fbdf41c74d3c329b2e4864a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "d3be4e7c7fbdf41c74d3c329b2e4864a");
            return;
        }
        if (activity != null && activity.isFinishing()) {
            return;
        }
        try {
            // Only a visible dialog is closed and reported; "0" marks a close through hide, and
            // dismissOnRequest sends "1" for the same step.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
                WorkbenchStatistics.getInstance().reportMessageAsync("0");
            }
        } catch (Exception e) {
            Logger.error(TAG, "hide failed: " + e.getMessage());
        }
    }

    /**
     * Builds a fresh dialog on every call, with a new StationListView as the body,
     * stationInfo.subTitle as the title and every button click routed to onConfirmClicked.
     */
    private QcsDialog execute() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "40f1b56f21a1b82829c678e0fce55df1", 4611686018427387904L)) {
            return (QcsDialog) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "40f1b56f21a1b82829c678e0fce55df1");
        }
        View view = new StationListView(this.activity);
        return new QcsDialog.Builder(this.activity, stationInfo.subTitle)
                .setCustomViewObject(view)
                .setPositiveText("确认")
                .setButtonClickListener(this::onConfirmClicked)
                .create();
    }

    /**
     * Receives every button click from the dialog; only BUTTON_POSITIVE reports and uploads, and
     * every click ends in dismiss.
     */
    private void onConfirmClicked(DialogInterface dialog, int which) {
        if (PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, patchRedirect, false, "18b415d7a4494cdd4244a83bab8cf5f8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, this, patchRedirect, false, "18b415d7a4494cdd4244a83bab8cf5f8");
            return;
        }

        if (which == DialogInterface.BUTTON_POSITIVE) {
            // 上报状态
            WorkbenchStatistics.getInstance().reportMessage(selectedStation.itemName);
            // The request runs on the io scheduler and its result arrives on the main thread,
            // where the success toast is shown; onFailed does nothing, so a failed upload shows no
            // message.
            NetworkServiceSingleton.getInstance()
                    .create(IHomepageActivityService.class)
                    .uploadListenerOrderLocation(stationInfo.pushScene, selectedStation.itemKey)
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ApiCallback<Object>() {
                        public static ChangeQuickRedirect patchRedirect;

                        @Override
                        public void onResponse(Object responseBody) {
                            if (PatchProxy.isSupport(new Object[]{responseBody}, this, patchRedirect, false, "daf6b35ddbafb05386885f258f27b7c5", 4611686018427387904L)){
                                PatchProxy.accessDispatch(new Object[]{responseBody}, this, patchRedirect, false, "daf6b35ddbafb05386885f258f27b7c5");
                                return;
                            }
                            ToastHelper.showSuccess(activity, R.string.station_driver_loc_upload_success);
                        }

                        @Override
                        public void onFailed(@NonNull ApiException exception) {
                        }
                    });
        }
        // The dialog closes right after the upload is started, without waiting for the response.
        dialog.dismiss();
    }

    @Override
    public void onEnqueue(DispatchEvent dispatchEvent) {
        if (PatchProxy.isSupport(new Object[]{dispatchEvent}, this, patchRedirect, false, "7a8f4a38fa8e49786df3387b25e1920c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{dispatchEvent}, this, patchRedirect, false, "7a8f4a38fa8e49786df3387b25e1920c");
            return;
        }
        dismissOnRequest();
    }

    /**
     * Public, so callers can use the same close-and-report-"1" path that onEnqueue uses.
     */
    public void dismissOnRequest() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "ac8c0409b9f9daeac5ed8f757f8d8d40", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "ac8c0409b9f9daeac5ed8f757f8d8d40");
            return;
        }
        if (activity != null && activity.isFinishing()) {
            return;
        }
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
                WorkbenchStatistics.getInstance().reportMessageAsync("1");
            }
        } catch (Exception e) {
            Logger.error(TAG, "onRequestShouldShow dismiss failed: " + e.getMessage());
        }
    }
    /**
     * Finish and remove events from the queue are ignored; only enqueue events affect the dialog.
     */
    @Override
    public void onFinish(DispatchEvent dispatchEvent) {
    }

    @Override
    public void onRemove(DispatchEvent dispatchEvent) {

    }

    /**
     * Unregisters this controller from the dispatch queue; bindStation registers it again.
     */
    public void reset() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "95e5c147ea6aba77f360faec2fb7b62e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "95e5c147ea6aba77f360faec2fb7b62e");
            return;
        }
        DispatchQueue.getInstance().removeListener(this);
    }

    /**
     * Inner class, so it reads stationInfo and writes selectedStation and dialog on the enclosing
     * controller.
     */
    public class StationListView extends LinearLayout {
        public static ChangeQuickRedirect patchRedirect;
        private TextView subContentView;
        private RadioGroup stationListGroup;

        public StationListView(Context context) {
            super(context);
            if (PatchProxy.isSupport(new Object[]{StationDriverLocController.this, context}, this, patchRedirect, false, "856374288f459872fe7a147d8fd98bcb", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{StationDriverLocController.this, context}, this, patchRedirect, false, "856374288f459872fe7a147d8fd98bcb");
                return;
            }
            LayoutInflater.from(context).inflate(R.layout.layout_station_driver_loc_content, this);
            subContentView = findViewById(R.id.tv_sub_content);
            // Filled from the bound push when the view is built; a later bindStation does not
            // change a list view that already exists.
            subContentView.setText(stationInfo.subContent);

            stationListGroup = findViewById(R.id.rg_station_list);

            // Each item adds a radio button and then a 1-pixel divider, so n items give 2n
            // children; three stations give six views alternating button and divider.
            for (StationPush.PushItem pushItem :
                    stationInfo.pushList) {
                RadioButton radioButton = new RadioButton(getContext());
                radioButton.setLayoutParams(new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.WRAP_CONTENT));
                radioButton.setPadding(
                        DisplayUtils.dpToPx(getContext(), 15), DisplayUtils.dpToPx(getContext(), 18),
                        DisplayUtils.dpToPx(getContext(), 15), DisplayUtils.dpToPx(getContext(), 18));
                radioButton.setCompoundDrawablePadding(DisplayUtils.dpToPx(getContext(), 6));
                radioButton.setBackground(getContext().getResources().getDrawable(R.drawable.bg_station_driver_loc_item));
                radioButton.setCompoundDrawablesWithIntrinsicBounds(getContext().getResources().getDrawable(R.drawable.bg_station_driver_loc_radio), null, null, null);
                // A transparent button drawable hides the default radio mark, and the left
                // compound drawable set above takes its place, 6 dp from the text.
                radioButton.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
                radioButton.setText(pushItem.itemName);
                radioButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                radioButton.setTextColor(getContext().getResources().getColor(R.color.homepage_text_color_primary));
                // The lambda captures this iteration's item, so each button passes its own
                // PushItem; the RadioGroup keeps one button checked at a time.
                radioButton.setOnClickListener(v -> onStationSelected(pushItem, v));
                stationListGroup.addView(radioButton);
                View divider = new View(getContext());
                RadioGroup.LayoutParams dividerParams = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, 1);
                // The divider is indented 15 dp from the left, matching the buttons' 15 dp
                // horizontal padding.
                dividerParams.setMargins(DisplayUtils.dpToPx(context, 15), 0, 0, 0);
                divider.setLayoutParams(dividerParams);
                divider.setBackgroundColor(getContext().getResources().getColor(R.color.workbench_divider));
                stationListGroup.addView(divider);
            }
        }

        private void onStationSelected(StationPush.PushItem push, View view) {
            if (PatchProxy.isSupport(new Object[]{push, view}, this, patchRedirect, false, "2c10c9cd19533516b22ec6054b0d6fd3", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{push, view}, this, patchRedirect, false, "2c10c9cd19533516b22ec6054b0d6fd3");
                return;
            }
            // Overwrites any earlier choice, so the item tapped last is the one onConfirmClicked
            // uploads.
            selectedStation = push;
            dialog.setContinueEnabled(true);
        }
    }
}
