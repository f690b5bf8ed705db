package com.meituan.mmp.lib;

import android.app.Activity;

/**
 * Stand-in for the MMP SDK's container controller: the mini-program page's activity and app id
 * as the container hands them to its APIs (no engine runs); it keeps the last link the page opened.
 */
public class ContainerController {

    private final Activity activity;
    private final String appId;
    private final boolean innerApp;
    private String openedLink;

    public ContainerController(Activity activity, String appId, boolean innerApp) {
        this.activity = activity;
        this.appId = appId;
        this.innerApp = innerApp;
    }

    public Activity getActivity() {
        return activity;
    }

    public String getAppId() {
        return appId;
    }

    /** Whether the mini-program is one of the host's own (inner) apps. */
    public boolean isInnerApp() {
        return innerApp;
    }

    /** The page leaves for a link: kept so that its return can be told. */
    public void onOpenLink(String url) {
        openedLink = url;
    }

    public String getOpenedLink() {
        return openedLink;
    }
}
