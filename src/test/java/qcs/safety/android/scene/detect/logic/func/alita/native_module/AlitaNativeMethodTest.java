/*
 * Drives one call path from JS to the detector's native module. The detector from getInstance is
 * initialised with a fixed Env, attached to Alita and then given its remote config through
 * Horn.update. Two calls then go through a.a().invokeNativeModule with the same module and method
 * names but different action JSON. Each answer comes back through the last argument as a callback
 * id and a JSON string, and the test checks the code and data of each.
 */
package qcs.safety.android.scene.detect.logic.func.alita.native_module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.meituan.android.common.horn.Horn;
import com.sankuai.waimai.alita.platform.a;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import qcs.safety.android.scene.detect.base.HornConfigManager;
import qcs.safety.android.scene.detect.facade.ISafetySceneDetectEnv;
import qcs.safety.android.scene.detect.facade.SafetySceneDetector;

/**
 * The detector's native method as its JS reaches it: once the detector is started and attached to
 * Alita, a call on the detector's module reads a threshold from the remote config, and an action
 * it does not know is answered with an error.
 */
@RunWith(RobolectricTestRunner.class)
public class AlitaNativeMethodTest {

    @Test
    public void jsReadsTheConfiguredThresholdAndAnUnknownActionFails() throws Exception {
        SafetySceneDetector detector = SafetySceneDetector.getInstance();
        detector.init(RuntimeEnvironment.getApplication(), new Env());
        detector.attachToAlita();
        // Runs whatever init and attachToAlita queued on the main looper, so that work is done
        // before the module is first called.
        shadowOf(Looper.getMainLooper()).idle();
        // The config is set only after attaching; the 3 under phoneCall.eventThreshold is what the
        // test expects back as data for the key phoneCallEventThreshold.
        Horn.update(HornConfigManager.HORN_KEY, "{\"safeSceneDetectSwitch\":true,\"phoneCall\":{\"eventThreshold\":3}}");

        // The callback gets the callback id and the JSON answer, so put files each answer under
        // its id and cb-1 and cb-2 can be read apart.
        Map<String, String> answers = new HashMap<>();
        // Only the first call's return value is checked; the second call is judged by its answer
        // alone.
        assertTrue(a.a().invokeNativeModule("safescenedetect", "safescenedetect", "qcsddsNativeModuleMethod",
                "{\"action\":\"readHornConfigInfo\",\"param\":{\"key\":\"phoneCallEventThreshold\"}}", "cb-1", answers::put));
        a.a().invokeNativeModule("safescenedetect", "safescenedetect", "qcsddsNativeModuleMethod",
                "{\"action\":\"reboot\"}", "cb-2", answers::put);

        // No looper is idled between the calls and these reads, so both answers must already be in
        // the map; a missing one gives null and the JSON parse fails the test.
        JSONObject read = new JSONObject(answers.get("cb-1"));
        assertEquals(0, read.getInt("code"));
        assertEquals(3, read.getInt("data"));
        // An action the module does not know, reboot here, must come back as an answer with code
        // -1 rather than as a thrown error.
        assertEquals(-1, new JSONObject(answers.get("cb-2")).getInt("code"));
    }

    /**
     * Fixed identity values for init; the test asserts on none of them.
     */
    private static final class Env implements ISafetySceneDetectEnv {
        public String cityId() { return "1"; }
        public String userId() { return "driver-1"; }
        public String mtId() { return ""; }
        public String vendor() { return ""; }
        public String appType() { return "driver"; }
        public String appVersion() { return "1.0.0"; }
        public String channel() { return ""; }
        public String apkHash() { return ""; }
        public String deviceId() { return "device-1"; }
        public String appName() { return "driver"; }
        public int catAppId() { return 10; }
        public int getStableLevel() { return 0; }
    }
}
