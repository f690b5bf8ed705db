/*
 * Safety-scene kind of VoiceBiz that adds an init step taking an Android Context and a detection
 * environment.
 */
package com.meituan.qcs.r.module.xvoice.biz;

import android.content.Context;
import android.support.annotation.NonNull;

import qcs.safety.android.scene.detect.facade.ISafetySceneDetectEnv;

public interface SafetySceneBiz extends VoiceBiz {

    void init(@NonNull Context context, @NonNull ISafetySceneDetectEnv env);
}
