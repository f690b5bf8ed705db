package com.meituan.android.yoda.interfaces;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;

/**
 * 使用者Activity的生命周期事件回调到yoda
 */
public interface ActivityLifecycleListener {

    /**
     * 使用者的Activity完成onCreate
     *
     * @param activity
     */
    void onCreate(Activity activity);

    /**
     * 使用者的Activity完成创建，带保存的状态
     *
     * @param activity
     * @param savedInstanceState
     */
    void onActivityCreated(Activity activity, Bundle savedInstanceState);

    /**
     * 使用者的Activity开始onStart
     *
     * @param activity
     */
    void onStart(Activity activity);

    /**
     * 使用者的Activity保存状态
     *
     * @param activity
     * @param outState
     */
    void onSaveState(Activity activity, Bundle outState);

    /**
     * 使用者的Activity开始onResume
     *
     * @param activity
     */
    void onResume(Activity activity);

    /**
     * 使用者的Activity onPause了
     *
     * @param activity
     */
    void onPause(Activity activity);

    /**
     * 使用者的Activity onDestroy了
     *
     * @param activity
     */
    void onDestroy(Activity activity);

    /**
     * 使用者的Activity收到返回键事件
     */
    boolean onBackPressed();

    /**
     * 使用者的Activity收到onActivityResult
     */
    void onActivityResult2(int requestCode, int resultCode, Intent data);

    /**
     * Callback for the result from requesting permissions.
     *
     * @param requestCode  The request code of the permission request.
     * @param permissions  The requested permissions. Never null.
     * @param grantResults The grant results for the corresponding permissions
     *                     which is either {@link android.content.pm.PackageManager#PERMISSION_GRANTED}
     *                     or {@link android.content.pm.PackageManager#PERMISSION_DENIED}. Never null.
     */
    void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                    @NonNull int[] grantResults);
}
