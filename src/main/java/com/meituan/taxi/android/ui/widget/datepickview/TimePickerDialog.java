/*
 * Shows date and time wheels built from a TimePickerConfig and reports the chosen moment as epoch
 * milliseconds. newInstance attaches the config. onCreateDialog inflates the layout, routes both
 * buttons to onClick and builds DatePickerWheels only when a config exists. onResume pins the
 * window to the bottom of the screen. On confirm, onClick turns the wheel values into a Calendar
 * time, stores it, passes it to config.onTimeSetListener and closes the dialog. Each method first
 * asks PatchProxy for a redirect; if one is installed, it hands the call to accessDispatch and
 * skips its own body.
 */
package com.meituan.taxi.android.ui.widget.datepickview;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.taxi.android.R;
import com.meituan.taxi.android.ui.widget.datepickview.config.TimePickerConfig;

import java.util.Calendar;

public class TimePickerDialog extends DialogFragment implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Held only in this field and not in the fragment arguments, so an instance built through the
     * no-argument constructor has null here. onCreateDialog then builds no wheels, and confirm
     * only closes the dialog.
     */
    public TimePickerConfig config;
    /**
     * Made in onCreateDialog from the inflated view. It stays null without a config, which onClick
     * checks before reading any wheel.
     */
    private DatePickerWheels datePicker;
    private long selectedTime;

    public static class TimePickerModel {
        public static ChangeQuickRedirect changeQuickRedirect;
        public TimePickerConfig config;

        public TimePickerModel() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "455e04809e76b4e99db75cd04a57d3c2", 4611686018427387904L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "455e04809e76b4e99db75cd04a57d3c2", new Class[0], Void.TYPE);
                return;
            }
            this.config = new TimePickerConfig();
        }
    }

    /**
     * Public no-argument constructor, which the fragment framework needs to recreate the dialog.
     * It sets no config.
     */
    public TimePickerDialog() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "937a216771e839acbbb1ac3214aef669", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "937a216771e839acbbb1ac3214aef669", new Class[0], Void.TYPE);
        }
    }

    /**
     * Assigns the config straight to the field. A null config is accepted and leads to the
     * no-wheel path.
     */
    public static TimePickerDialog newInstance(TimePickerConfig timePickerConfig) {
        if (PatchProxy.isSupport(new Object[]{timePickerConfig}, null, changeQuickRedirect, true, "63e0646dd7b98bf26fd48e775ed71fe2", 4611686018427387904L, new Class[]{TimePickerConfig.class}, TimePickerDialog.class)) {
            return (TimePickerDialog) PatchProxy.accessDispatch(new Object[]{timePickerConfig}, null, changeQuickRedirect, true, "63e0646dd7b98bf26fd48e775ed71fe2", new Class[]{TimePickerConfig.class}, TimePickerDialog.class);
        }
        TimePickerDialog timePickerDialog = new TimePickerDialog();
        timePickerDialog.config = timePickerConfig;
        return timePickerDialog;
    }

    @Override
    public void onClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "6cff32f79f2ecb7227a68665a3c654d7", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "6cff32f79f2ecb7227a68665a3c654d7", new Class[]{View.class}, Void.TYPE);
            return;
        }
        int id = view.getId();
        if (id == R.id.tv_cancel) {
            dismiss();
        } else if (id == R.id.tv_sure) {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a95e7ad9661ab1ad4d7c637e1f11b032", 4611686018427387904L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a95e7ad9661ab1ad4d7c637e1f11b032", new Class[0], Void.TYPE);
            } else if (this.config == null || this.datePicker == null) {
                // With no config or no wheels there is nothing to read, so the dialog just closes.
                // dismissAllowingStateLoss does not throw if the host state is already saved.
                dismissAllowingStateLoss();
            } else {
                Calendar instance = Calendar.getInstance();
                // clear() resets every field, so seconds and milliseconds end up 0 instead of
                // carrying over from the current time.
                instance.clear();
                // Field 1 is Calendar.YEAR, 2 is MONTH, 5 is DAY_OF_MONTH, 11 is HOUR_OF_DAY and
                // 12 is MINUTE.
                instance.set(1, this.datePicker.getYear());
                // Calendar months count from 0, and the subtraction treats the wheel month as
                // counting from 1. A wheel month of 3 is therefore stored as 2, which is March.
                instance.set(2, this.datePicker.getMonth() - 1);
                instance.set(5, this.datePicker.getDay());
                instance.set(11, this.datePicker.getHour());
                DatePickerWheels picker = this.datePicker;
                int minute;
                if (PatchProxy.isSupport(new Object[0], picker, DatePickerWheels.changeQuickRedirect, false, "5e1b79dcffd79653d7b377c47b52da9a", 4611686018427387904L, new Class[0], Integer.TYPE)) {
                    minute = ((Integer) PatchProxy.accessDispatch(new Object[0], picker, DatePickerWheels.changeQuickRedirect, false, "5e1b79dcffd79653d7b377c47b52da9a", new Class[0], Integer.TYPE)).intValue();
                } else {
                    // The date and hour let timeLimits find where this hour's minute list starts.
                    // With a start of 30 and the wheel at index 5, the minute is 35.
                    int year = picker.getYear();
                    int month = picker.getMonth();
                    int day = picker.getDay();
                    int hour = picker.getHour();
                    int currentItem = picker.minuteWheel.getCurrentItem();
                    // the wheel index is relative to the first selectable minute of that hour
                    minute = picker.timeLimits.getStartMinute(year, month, day, hour) + currentItem;
                }
                instance.set(12, minute);
                // Calendar.getInstance() uses the default time zone, so the wheel values are read
                // as local time when converted to milliseconds.
                this.selectedTime = instance.getTimeInMillis();
                // The listener is optional. Without it, the time is still stored and the dialog
                // still closes.
                if (this.config.onTimeSetListener != null) {
                    this.config.onTimeSetListener.onTimeSet(this, this.selectedTime);
                }
                dismiss();
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, this, changeQuickRedirect, false, "81da26fad8b8fe5e27076fb9be924179", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, changeQuickRedirect, false, "81da26fad8b8fe5e27076fb9be924179", new Class[]{Bundle.class}, Void.TYPE);
        } else {
            super.onCreate(bundle);
        }
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, this, changeQuickRedirect, false, "5c675757730649c5a0cb34e7520449e9", 4611686018427387904L, new Class[]{Bundle.class}, Dialog.class)) {
            return (Dialog) PatchProxy.accessDispatch(new Object[]{bundle}, this, changeQuickRedirect, false, "5c675757730649c5a0cb34e7520449e9", new Class[]{Bundle.class}, Dialog.class);
        }
        Dialog dialog = new Dialog(getActivity(), R.style.Dialog_TimePicker);
        // Feature 1 is Window.FEATURE_NO_TITLE, and it has to be requested before setContentView.
        dialog.requestWindowFeature(1);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        View view;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b73cf399eab8702c0e5953d915d56ae9", 4611686018427387904L, new Class[0], View.class)) {
            view = (View) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b73cf399eab8702c0e5953d915d56ae9", new Class[0], View.class);
        } else {
            // Inflated with no parent because the dialog window becomes its container. The window
            // size is set later, in onResume.
            view = LayoutInflater.from(getContext()).inflate(R.layout.widget_timepicker, null);
            ((TextView) view.findViewById(R.id.tv_cancel)).setOnClickListener(this);
            ((TextView) view.findViewById(R.id.tv_sure)).setOnClickListener(this);
            if (this.config != null) {
                this.datePicker = new DatePickerWheels(view, this.config);
            }
        }
        dialog.setContentView(view);
        return dialog;
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "027088f79310eeef12a365766348597e", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "027088f79310eeef12a365766348597e", new Class[0], Void.TYPE);
            return;
        }
        super.onResume();
        Window window = getDialog().getWindow();
        // -1 is MATCH_PARENT and -2 is WRAP_CONTENT, so the window spans the screen width and is
        // as tall as its content. 80 is Gravity.BOTTOM.
        window.setLayout(-1, -2);
        window.setGravity(80);
    }

    @Override
    public void show(FragmentManager fragmentManager, String str) {
        if (PatchProxy.isSupport(new Object[]{fragmentManager, str}, this, changeQuickRedirect, false, "1514531f8b0e398da040f3b420476433", 4611686018427387904L, new Class[]{FragmentManager.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{fragmentManager, str}, this, changeQuickRedirect, false, "1514531f8b0e398da040f3b420476433", new Class[]{FragmentManager.class, String.class}, Void.TYPE);
            return;
        }
        // show commits a fragment transaction, which throws IllegalStateException once the host
        // has saved its state. The exception is swallowed here, so the caller gets no sign that
        // the dialog was not added.
        try {
            super.show(fragmentManager, str);
        } catch (IllegalStateException unused) {
        }
    }
}
