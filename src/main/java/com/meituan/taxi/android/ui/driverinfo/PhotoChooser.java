package com.meituan.taxi.android.ui.driverinfo;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

import java.util.Calendar;
import java.util.Locale;

/**
 * The registration form's date picker: the date picked goes to the callback as "yyyy-MM-dd".
 */
public class PhotoChooser extends DialogFragment {
    private TimeCallback callback;

    public interface TimeCallback {
        void onTimeSelected(String time);
    }

    public void show(FragmentManager manager, TimeCallback callback) {
        this.callback = callback;
        show(manager, "time_chooser");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A picker that the system restored has lost its callback: it closes instead of taking a
        // date that would go nowhere.
        if (callback == null) {
            setShowsDialog(false);
            dismissAllowingStateLoss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Calendar today = Calendar.getInstance();
        return new DatePickerDialog(getActivity(), (view, year, month, day) -> {
            if (callback != null) {
                callback.onTimeSelected(String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, day));
            }
        }, today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
    }
}
