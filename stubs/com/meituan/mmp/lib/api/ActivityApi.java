package com.meituan.mmp.lib.api;

import android.app.Activity;
import android.content.Context;

import com.meituan.mmp.lib.ContainerController;
import com.meituan.mmp.main.IApiCallback;
import com.meituan.mmp.main.MMPEnvHelper;

import org.json.JSONObject;

/**
 * Stand-in for the MMP SDK's base of APIs that need the page's activity: the names it answers,
 * the call, and the container it runs in (handed in by the container).
 */
public abstract class ActivityApi {

    private ContainerController containerController;

    public abstract String[] getApiNames();

    public abstract void invoke(String event, JSONObject data, IApiCallback callback);

    public void setContainerController(ContainerController containerController) {
        this.containerController = containerController;
    }

    public ContainerController getContainerController() {
        return containerController;
    }

    public Activity getActivity() {
        return containerController == null ? null : containerController.getActivity();
    }

    public Context getContext() {
        Activity activity = getActivity();
        return activity != null ? activity : MMPEnvHelper.getContext();
    }

    public String getAppId() {
        return containerController == null ? null : containerController.getAppId();
    }

    public boolean isInnerApp() {
        return containerController != null && containerController.isInnerApp();
    }
}
