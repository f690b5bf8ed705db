/*
 * Declares on and off switches for app state, user action and motion.
 */
package qcs.safety.android.scene.detect.logic.bussiness;

public interface IBizController {
    void switchOnAppState();

    void switchOffAppState();

    void switchOnUserAction();

    void switchOffUserAction();

    void switchOnMotion();

    void switchOffMotion();
}
