package qcs.safety.android.scene.detect.facade;

/**
 * What the host app tells the safety scene detection about itself, its user and its place; each
 * value is asked for when it is needed.
 */
public interface ISafetySceneDetectEnv {
    String cityId();

    String userId();

    String mtId();

    String vendor();

    String appType();

    String appVersion();

    String channel();

    String apkHash();

    String deviceId();

    String appName();

    int catAppId();

    /** How steady the vehicle must be before motion scenes count. */
    int getStableLevel();
}
