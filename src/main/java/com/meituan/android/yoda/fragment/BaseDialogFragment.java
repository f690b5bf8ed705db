package com.meituan.android.yoda.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.meituan.android.yoda.interfaces.ActionCallback;
import com.meituan.android.yoda.interfaces.YodaCallback;
import com.meituan.android.yoda.model.ActionReporter;

/**
 * A verification step shown as a dialog over the page (the picture captcha): it reads its request
 * code and action from the arguments ("request_code", "action"), tells its result listener how the
 * step ended, and the host screen of a cancel.
 */
public abstract class BaseDialogFragment extends DialogFragment {
    public String requestCode;
    public int action;
    /** Told of the passed step (its token) or of the error that ended it; the host when it listens. */
    public YodaCallback<String> resultListener;

    @SuppressWarnings("unchecked")
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (resultListener == null && context instanceof YodaCallback) {
            resultListener = (YodaCallback<String>) context;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        Bundle args = getArguments();
        if (args != null) {
            requestCode = args.getString(BaseFragment.KEY_REQUEST_CODE);
            action = args.getInt(BaseFragment.KEY_ACTION);
        }
    }

    @Override
    public void onDestroyView() {
        releaseViews();
        super.onDestroyView();
    }

    public String getPageId() {
        return null;
    }

    public int getPageType() {
        return 0;
    }

    public void releaseViews() {
    }

    /** True when the dialog's screen is gone or going. */
    public boolean isInvalid() {
        FragmentActivity activity = getActivity();
        return activity == null || activity.isFinishing() || !isAdded();
    }

    public void close() {
        if (getFragmentManager() != null) {
            dismissAllowingStateLoss();
        }
    }

    /** The user gave the step up: the dialog closes and the host hears of the cancel. */
    public void cancel() {
        FragmentActivity activity = getActivity();
        close();
        if (activity instanceof ActionCallback) {
            ((ActionCallback) activity).onCancel(requestCode);
        }
    }

    /** A report of a tap in the dialog: the view's bid with the step's request code and type. */
    public ActionReporter.PageInfo createReportParams(String bid) {
        ActionReporter.PageInfoImpl info = new ActionReporter.PageInfoImpl();
        info.setBid(bid).setPageCid(getPageId()).setRequestCode(requestCode)
                .setAction(String.valueOf(action)).setConfirmType(getPageType());
        return info;
    }

    /** Names the view for the action reports (its bid). */
    public void bindReportView(View view, String bid) {
        if (view instanceof ActionReporter.PageInfo) {
            ((ActionReporter.PageInfo) view).setBid(bid);
        } else if (view != null) {
            view.setTag(bid);
        }
    }
}
