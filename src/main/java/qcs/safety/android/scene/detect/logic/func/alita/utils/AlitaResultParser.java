/*
 * Turns the JSON string a scene script returns into an AlitaResult. parse lazily builds one shared
 * Gson with a hand-written deserializer, which walks code, msg, data and data.eventData field by
 * field. readOrDefault converts each value, so a missing or unconvertible field falls back to a
 * default instead of failing the whole parse. The two event type strings at the end decide the
 * eventId numbers.
 */
package qcs.safety.android.scene.detect.logic.func.alita.utils;

import android.support.annotation.Keep;
import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.internal.Primitives;
import com.meituan.qcs.logger.Logger;

import java.lang.reflect.Type;

import qcs.safety.android.scene.detect.logic.func.alita.bean.AlitaResult;

public class AlitaResultParser {

    private static final String TAG = "[SSD]" + AlitaResultParser.class.getSimpleName();

    private static Gson gson;

    /**
     * A top-level value that is not a JSON object makes getAsJsonObject throw inside the
     * deserializer, so parse throws rather than returning a partial result.
     */
    public static AlitaResult parse(String result) {
        initGson();
        return gson.fromJson(result, AlitaResult.class);
    }


    private static void initGson() {
        if (gson != null) {
            return;
        }
        gson = new GsonBuilder().registerTypeAdapter(
                AlitaResult.class, new Deserializer()).create();
    }

    @Keep
    private static class Deserializer implements JsonDeserializer<AlitaResult> {
        @Override
        public AlitaResult deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            JsonObject resultJson = json.getAsJsonObject();
            AlitaResult result = new AlitaResult();
            // code defaults to 0 and msg to the empty string when they are absent or cannot be
            // converted.
            result.code = readOrDefault(resultJson.get("code"), Integer.class, 0);
            result.msg = readOrDefault(resultJson.get("msg"), String.class, "");
            JsonElement dataJson = resultJson.get("data");
            // A missing "data", an explicit JSON null (JsonNull) or any non-object value leaves
            // result.data null.
            if (dataJson == null || !dataJson.isJsonObject()) {
                return result;
            }
            result.data = new AlitaResult.AlitaEvent();
            JsonObject eventJson = dataJson.getAsJsonObject();
            JsonElement eventType = eventJson.get("eventType");
            if (eventType != null && !eventType.isJsonNull()) {
                result.data.eventType = eventType.getAsString();
                // Matching ignores case, so "phonecallevent" also gives 41. Any other type leaves
                // eventId at 0 while eventType keeps the raw text.
                if (PLAY_PHONE_EVENT.equalsIgnoreCase(result.data.eventType)) {
                    result.data.eventId = 21;
                } else if (PHONE_CALL_EVENT.equalsIgnoreCase(result.data.eventType)) {
                    result.data.eventId = 41;
                }
            }
            // A missing or unreadable threshold becomes 10, and sendTime falls back to 0.
            result.data.eventThreshold = readOrDefault(eventJson.get("eventThreshold"), Integer.class, 10);
            result.data.sendTime = readOrDefault(eventJson.get("sendTime"), Long.class, 0L);

            JsonElement eventDataJson = eventJson.get("eventData");
            // There are three outcomes. A missing key leaves eventData null. A primitive or other
            // non-object, including JSON null, is stored as its string form, or as "" if it cannot
            // convert (e.g. 5 becomes "5"). Only an object is parsed into SceneDetectInfo.
            if (eventDataJson == null) {
                return result;
            } else if (!eventDataJson.isJsonObject()) {
                result.data.eventData = readOrDefault(eventDataJson, String.class, "");
                return result;
            }

            AlitaResult.AlitaEvent.SceneDetectInfo sceneDetectInfo = new AlitaResult.AlitaEvent.SceneDetectInfo();
            JsonObject infoJson = eventDataJson.getAsJsonObject();
            // Each field defaults on its own, so {"doHit":true} yields doHit true with zero dates,
            // zero duration and infoDataValid false.
            sceneDetectInfo.endDate = readOrDefault(infoJson.get("endDate"), Long.class, 0L);
            sceneDetectInfo.startDate = readOrDefault(infoJson.get("startDate"), Long.class, 0L);
            sceneDetectInfo.duration = readOrDefault(infoJson.get("duration"), Integer.class, 0);
            sceneDetectInfo.infoDataValid = readOrDefault(infoJson.get("infoDataValid"), Boolean.class, false);
            sceneDetectInfo.doHit = readOrDefault(infoJson.get("doHit"), Boolean.class, false);
            result.data.eventData = sceneDetectInfo;

            return result;
        }
    }

    /**
     * Returns defaultValue when element is absent, when classOfT is not one of the four handled
     * types, or when the Gson accessor throws; e.g. "abc" read as Integer throws
     * NumberFormatException and gives the default. Primitives.wrap leaves these wrapper classes as
     * they are, so the cast only checks the type of the boxed value.
     */
    private static <T> T readOrDefault(JsonElement element, @NonNull Class<T> classOfT, @NonNull T defaultValue) {
        if (element == null) {
            return defaultValue;
        }
        try {
            Object value;
            if (classOfT == Integer.class) {
                value = element.getAsInt();
            } else if (classOfT == Long.class) {
                value = element.getAsLong();
            } else if (classOfT == Boolean.class) {
                value = element.getAsBoolean();
            } else if (classOfT == String.class) {
                value = element.getAsString();
            } else {
                Logger.debug(TAG, "Out-Of-Control classOfT: " + classOfT.getSimpleName());
                return defaultValue;
            }
            return Primitives.wrap(classOfT).cast(value);
        } catch (Exception e) {
            Logger.trace(TAG, "exception when convert number: " + e.getMessage());
            return defaultValue;
        }
    }

    private static final String PLAY_PHONE_EVENT = "PlayPhoneEvent";
    private static final String PHONE_CALL_EVENT = "PhoneCallEvent";
}
