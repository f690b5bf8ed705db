package com.meituan.passport.dialogs;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meituan.passport.R;

import rx.Observable;
import rx.subjects.PublishSubject;

/**
 * The dialog for a mobile number that another account holds (error 101055): it shows the
 * server's message and answers with the user's choice, the confirm type that the request goes
 * again with: 1 for confirm, 2 for the other button; closing it answers nothing.
 */
public class UserPhoneBindedErrorFragment extends DialogFragment {
    public static final int TYPE_CONFIRM = 1;
    public static final int TYPE_CANCEL = 2;
    private static final String ARG_MESSAGE = "message";

    private final PublishSubject<Integer> result = PublishSubject.create();

    /** Shows the dialog with the message on the activity; the stream gives the user's choice. */
    public static Observable<Integer> showDialog(String message, FragmentActivity activity) {
        UserPhoneBindedErrorFragment fragment = new UserPhoneBindedErrorFragment();
        Bundle arguments = new Bundle();
        arguments.putString(ARG_MESSAGE, message);
        fragment.setArguments(arguments);
        fragment.show(activity.getSupportFragmentManager(), "phone_binded_error");
        return fragment.result;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.passport_fragment_phone_binded_error, container, false);
        ((TextView) view.findViewById(R.id.passport_phone_binded_message)).setText(getArguments().getString(ARG_MESSAGE));
        view.findViewById(R.id.passport_phone_binded_confirm).setOnClickListener(UserPhoneBindedErrorConfirmClickHandler.create(this));
        view.findViewById(R.id.passport_phone_binded_cancel).setOnClickListener(UserPhoneBindedErrorCancelClickHandler.create(this));
        view.findViewById(R.id.passport_phone_binded_close).setOnClickListener(UserPhoneBindedErrorCloseClickHandler.create(this));
        return view;
    }

    public static void onConfirmClick(UserPhoneBindedErrorFragment fragment, View view) {
        fragment.answer(TYPE_CONFIRM);
    }

    public static void onCancelClick(UserPhoneBindedErrorFragment fragment, View view) {
        fragment.answer(TYPE_CANCEL);
    }

    public static void onCloseClick(UserPhoneBindedErrorFragment fragment, View view) {
        fragment.dismissAllowingStateLoss();
        fragment.result.onCompleted();
    }

    private void answer(int type) {
        dismissAllowingStateLoss();
        result.onNext(type);
        result.onCompleted();
    }
}
