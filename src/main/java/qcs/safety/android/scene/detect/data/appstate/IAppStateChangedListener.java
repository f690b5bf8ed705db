/*
 * Callback pair that AppStateManager invokes on each foreground or background transition it
 * receives.
 */
package qcs.safety.android.scene.detect.data.appstate;

public interface IAppStateChangedListener {

    void appToForeground();

    void appToBackground();
}
