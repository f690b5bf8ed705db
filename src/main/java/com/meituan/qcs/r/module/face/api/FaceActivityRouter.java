/*
 * Contract for starting the face recognition screen from a given activity.
 */
package com.meituan.qcs.r.module.face.api;

import android.app.Activity;

public interface FaceActivityRouter {
    /**
     * @param activity 启动人脸识别Activity的Activity
     */
    void startFaceActivity(Activity activity);
}
