/*
 * Declares the operations that SafetySceneDetector forwards to SafeSceneDetectorImpl: setup, test
 * mode, Alita attach and detach, per-type listener registration, release, debug screen and process
 * id.
 */
package qcs.safety.android.scene.detect.facade.impl;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import qcs.safety.android.scene.detect.facade.ISafetySceneDetectEnv;
import qcs.safety.android.scene.detect.facade.SafetySceneDetector;

public interface ISafeSceneDetector {

    void init(@NonNull Context context, @NonNull ISafetySceneDetectEnv env);

    void setEnv(boolean testMode);

    void attachToAlita();

    void detachFromAlita();

    /**
     * Returns false when the type is switched off by configuration, and the listener is then not
     * stored.
     */
    boolean register(int type, @NonNull SafetySceneDetector.OnDetectedListener listener);

    boolean unregister(int type, @NonNull SafetySceneDetector.OnDetectedListener listener);

    void release();

    void openDebugActivity();

    void setProcessId(@Nullable String processId);

}
