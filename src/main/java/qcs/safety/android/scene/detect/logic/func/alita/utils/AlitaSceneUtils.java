/*
 * Helpers for the two scene-detection script names. They look up an index from a name and a name
 * from an index over SCENE_NAMES, and toEventMap flattens a script's JSON result into a map.
 */
package qcs.safety.android.scene.detect.logic.func.alita.utils;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class AlitaSceneUtils {
    /**
     * The array order fixes INDEX_PHONE_CALL and INDEX_APP_STATE, so reordering the entries
     * changes what those constants point to.
     */
    public static final String[] SCENE_NAMES = new String[] {
            "alita_safescenedetect-mobile-phonecalldetect", "alita_safescenedetect-mobile-appstatedetect"
    };
    public static final int INDEX_PHONE_CALL = 0;
    public static final int INDEX_APP_STATE = 1;

    @Nullable
    public static Map<String, Object> toEventMap(@Nullable Object src) {
        Map data = null;
        if (src != null && src instanceof String) {
            data = gson.fromJson((String) src, Map.class);
        }
        if (data == null) {
            data = new HashMap<>();
        }
        Object inner = data.get("data");
        if (inner != null && inner instanceof Map) {
            data = (Map) inner;
        }
        data.put("srcResult", src);
        return data;
    }

    /**
     * Returns 0 for the phone-call name, 1 for the app-state name, and -1 for anything else,
     * including null.
     */
    public static int indexOfScene(String method) {
        for (int i = 0; i < SCENE_NAMES.length; i++) {
            if (TextUtils.equals(SCENE_NAMES[i], method)) {
                return i;
            }
        }
        return -1;
    }

    public static String sceneNameAt(int sceneIndex) {
        if (sceneIndex >= 0 && sceneIndex < SCENE_NAMES.length) {
            return SCENE_NAMES[sceneIndex];
        }
        return null;
    }

    private static final Gson gson = new Gson();
}
