package com.meituan.android.yoda.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;
import com.meituan.android.yoda.bean.CallPackage;
import com.meituan.android.yoda.bean.YodaResult;
import com.meituan.android.yoda.interfaces.ActionCallback;
import com.meituan.android.yoda.interfaces.ResultCallback;
import com.meituan.android.yoda.model.ActionReporter;
import com.meituan.android.yoda.network.NetworkClient;
import com.meituan.android.yoda.retrofit.Error;
import com.meituan.android.yoda.widget.view.BaseButton;

import java.util.HashMap;

/**
 * A verification page of the Yoda screens: it reads its request code from the arguments
 * ("request_code", "action"), sends the page's data request and its verify action for that code,
 * and hands the outcome to the host's {@link ActionCallback} (the activity that shows the page).
 */
public abstract class BaseFragment extends Fragment {
    public static final String KEY_REQUEST_CODE = "request_code";
    public static final String KEY_ACTION = "action";

    public String requestCode;
    public int action;
    public ActionCallback callback;
    /** The verification's info and its ways to verify, as the host hands them to the page. */
    public CallPackage callPackage;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private ProgressDialog loadingDialog;
    private boolean dataError;
    private static final Gson GSON = new Gson();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof ActionCallback) {
            callback = (ActionCallback) context;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        Bundle args = getArguments();
        if (args != null) {
            requestCode = args.getString(KEY_REQUEST_CODE);
            action = args.getInt(KEY_ACTION);
        }
    }

    @Override
    public void onDestroyView() {
        handler.removeCallbacksAndMessages(null);
        hideLoading();
        // The loading dialog belongs to the current activity; the next one builds its own.
        loadingDialog = null;
        releaseViews();
        super.onDestroyView();
    }

    // The page's own settings; each page overrides those it has.
    public String getPageId() {
        return getPageCid();
    }

    public String getPageCode() {
        return getPageId();
    }

    public int getPageType() {
        return getBizType();
    }

    public int getSceneType() {
        return getStatusCode();
    }

    public int getPriority() {
        return 0;
    }

    public int getVerifyType() {
        return getPageType();
    }

    public String getPageName() {
        return getPageCode();
    }

    public void onPageEntered() {
    }

    public void onShowChanged(boolean show) {
        onVisibilityChanged(show);
    }

    public void onHidden() {
    }

    public void onVisibleChanged(boolean visible) {
        onVisibilityChanged(visible);
    }

    public void onReset() {
        onPageReset();
    }

    public void onPageReset() {
    }

    public int getTypeId() {
        return getPageType();
    }

    /** The host's title while this page shows; null keeps the host's own. */
    public String getToolbarTitle() {
        return null;
    }

    public void onReady() {
    }

    public void onVisibilityChanged(boolean visible) {
        onUserVisibilityChanged(visible);
    }

    // The same settings and hooks under the names that other pages give them.
    public String getPageCid() {
        return getCid();
    }

    public String getCid() {
        return null;
    }

    public int getBizType() {
        return 0;
    }

    public int getStatusCode() {
        return getBizCode();
    }

    public int getBizCode() {
        return 0;
    }

    public void onUserVisibilityChanged(boolean visible) {
    }

    /** Lets go of the page's views' listeners as the view goes. */
    public void releaseViews() {
        release();
    }

    public void release() {
        releaseResources();
        cancelCountDown();
    }

    public void cancelCountDown() {
    }

    public void releaseResources() {
    }

    /** How the host lays the page out (0: its default). */
    public int getLayoutStyle() {
        return getDisplayMode();
    }

    public int getDisplayMode() {
        return 0;
    }

    public boolean isViewDestroyed() {
        return getView() == null;
    }

    /** True when the page's screen is gone or going (nothing more to show). */
    public boolean isFinishing() {
        FragmentActivity activity = getActivity();
        return activity == null || activity.isFinishing() || !isAdded();
    }

    public void clearInput(boolean clear) {
        onReset(clear);
    }

    public void onReset(boolean clear) {
        clearInputs(clear);
    }

    public void clearInputs(boolean clear) {
    }

    /** A report of a tap on this page: the view's bid with the page's request code and type. */
    public ActionReporter.PageInfo createEvent(String bid) {
        ActionReporter.PageInfoImpl info = new ActionReporter.PageInfoImpl();
        info.setBid(bid).setPageCid(getPageName()).setRequestCode(requestCode)
                .setAction(String.valueOf(action)).setConfirmType(getVerifyType());
        return info;
    }

    /** Names the view for the action reports (its bid). */
    public void tagView(View view, String bid) {
        if (view instanceof ActionReporter.PageInfo) {
            ((ActionReporter.PageInfo) view).setBid(bid);
        } else if (view != null) {
            view.setTag(bid);
        }
    }

    public View bindClickListener(View root, int id, String bid, View.OnClickListener listener) {
        View view = root.findViewById(id);
        if (view != null) {
            tagView(view, bid);
            view.setOnClickListener(listener);
        }
        return view;
    }

    /** Runs the task on the main thread (from a loader's thread). */
    public void post(Runnable task) {
        handler.post(task);
    }

    public void runDelayed(Runnable task, long delayMillis) {
        handler.postDelayed(task, delayMillis);
    }

    public void setButtonEnabled(BaseButton button, boolean enabled) {
        if (button != null) {
            button.setEnabled(enabled);
        }
    }

    public void showLoading() {
        FragmentActivity activity = getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(activity);
            loadingDialog.setCancelable(false);
        }
        loadingDialog.show();
    }

    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public boolean isLoading() {
        return loadingDialog != null && loadingDialog.isShowing();
    }

    /** Loads the page's data for its request code. */
    public void loadInfo(HashMap<String, String> params, ResultCallback resultCallback) {
        NetworkClient.getInstance().fetchInfo(requestCode, action, params, resultCallback);
    }

    /** Sends the page's verify action with what the user entered. */
    public void verify(HashMap<String, String> params, ActionCallback actionCallback) {
        NetworkClient.getInstance().verify(requestCode, action, params, actionCallback);
    }

    /**
     * The data of a passed step as the page reads it (as JSON text for String); null when the
     * step did not pass or its data does not read as that type, which {@link #isDataError()} then
     * tells apart from a missing answer.
     */
    @SuppressWarnings("unchecked")
    public <T> T parseData(YodaResult result, Class<T> type) {
        dataError = false;
        if (result == null || result.status != 1 || result.data == null) {
            return null;
        }
        try {
            if (type == String.class) {
                return (T) GSON.toJson(result.data);
            }
            return GSON.fromJson(GSON.toJson(result.data), type);
        } catch (RuntimeException e) {
            dataError = true;
            return null;
        }
    }

    public boolean isDataError() {
        return dataError;
    }

    /**
     * Shows the error to the user. Returns true when the page is gone (nothing more to do), false
     * when the page stays for another try.
     */
    public boolean handleError(String requestCode, Error error, boolean fromVerify) {
        FragmentActivity activity = getActivity();
        if (activity == null || activity.isFinishing() || !isAdded()) {
            return true;
        }
        showError(error);
        return false;
    }

    /** Shows the error's message to the user. */
    public void showError(Error error) {
        FragmentActivity activity = getActivity();
        if (activity != null && error != null && error.message != null) {
            Toast.makeText(activity, error.message, Toast.LENGTH_SHORT).show();
        }
    }
}
