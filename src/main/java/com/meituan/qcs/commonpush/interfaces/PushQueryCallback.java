package com.meituan.qcs.commonpush.interfaces;

import android.app.Activity;
import android.support.annotation.NonNull;

/**
 * What the app tells the push module: which pushes may show, and the names, pages and
 * notification resources to show them with.
 */
public interface PushQueryCallback {

    /**
     * 返回是否存在 tag
     */
    boolean hasTag(String tag);

    /**
     * 根据 name2 屏蔽某个 push
     */
    boolean isBlocked(String name2);

    /**
     * 检查 push 是否启用
     */
    boolean isEnabled();

    /**
     * The app's name: the title of a notification whose push has none.
     */
    String getAppName();
    /**
     * The page opened by a notification whose push has no URL.
     */
    String getDefaultNotifyUri();
    /**
     * The name of the page that the activity shows.
     */
    String getCurrentPage(@NonNull Activity activity);
    /**
     * Notification accent colour (API 21+).
     */
    int getColorRes();
    /**
     * Notification large icon.
     */
    int getLargeIconRes();
    /**
     * Notification small icon before API 21.
     */
    int getAppIconRes();
    /**
     * Notification small icon from API 21.
     */
    int getSmallIconRes();
}
