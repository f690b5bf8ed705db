package com.dianping.titans.ui;

/**
 * Stand-in for the web container's title bar icon set: the drawable resources of the share, back,
 * search and custom back buttons, as the app hands them to a page host.
 */
public class TitleBarIcons {
    private final int shareIconId;
    private final int backIconId;
    private final int searchIconId;
    private final int customBackIconId;

    public TitleBarIcons(int shareIconId, int backIconId, int searchIconId, int customBackIconId) {
        this.shareIconId = shareIconId;
        this.backIconId = backIconId;
        this.searchIconId = searchIconId;
        this.customBackIconId = customBackIconId;
    }

    public int getShareIconId() {
        return shareIconId;
    }

    public int getBackIconId() {
        return backIconId;
    }

    public int getSearchIconId() {
        return searchIconId;
    }

    public int getCustomBackIconId() {
        return customBackIconId;
    }
}
