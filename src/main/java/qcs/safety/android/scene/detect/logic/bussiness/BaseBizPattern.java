/*
 * Base for business patterns identified by an int type. It holds the callback that subclasses
 * notify, and setCallback and clearCallback change it only while that type's scene is enabled in
 * HornConfigManager's config. Types 4, 16 and 2 check the play-phone, phone-call and motion scene
 * switches, each behind the global safe-scene-detect switch. Any other type counts as disabled, so
 * its callback never changes.
 */
package qcs.safety.android.scene.detect.logic.bussiness;

import android.support.annotation.Nullable;

import qcs.safety.android.scene.detect.base.HornConfigManager;
import qcs.safety.android.scene.detect.logic.func.alita.bean.AlitaResult;

public abstract class BaseBizPattern implements Comparable {
    public interface IBizCallback {
        void onResult(int resultType, @Nullable AlitaResult result);
    }

    /**
     * Written only through setCallback and clearCallback; subclasses check it for null before each
     * onResult.
     */
    protected IBizCallback callback;

    public final int type;

    public BaseBizPattern(int ptnType) {
        type = ptnType;
    }

    public void setCallback(@Nullable IBizCallback cb) {
        if (!isSceneEnabled()) {
            return;
        }
        callback = cb;
    }

    public void clearCallback() {
        if (!isSceneEnabled()) {
            return;
        }
        callback = null;
    }

    @Override
    public int compareTo(Object o) {
        // Arguments are compared in reverse, so patterns sort by descending type: with types 16
        // and 4, 16 comes first. Passing any object that is not a BaseBizPattern throws
        // ClassCastException.
        return Integer.compare(((BaseBizPattern) o).type, type);
    }


    private final boolean isSceneEnabled() {
        // The config is read on every call, so a changed switch takes effect at the next
        // setCallback or clearCallback.
        HornConfigManager.Data data = HornConfigManager.getConfig();
        switch (type) {
            case 4:
                if (!data.safeSceneDetectSwitch) {
                    return false;
                }
                return data.playPhoneScene.sceneSwitch;
            case 16:
                if (!data.safeSceneDetectSwitch) {
                    return false;
                }
                return data.phoneCallScene.sceneSwitch;
            case 2:
                if (!data.safeSceneDetectSwitch) {
                    return false;
                }
                return data.motionScene.sceneSwitch;
            default:
                return false;
        }
    }
}
