/*
 * Plain holder for what a scene-detection script returns: a status code, a message and an optional
 * AlitaEvent, filled in field by field by AlitaResultParser's deserializer.
 */
package qcs.safety.android.scene.detect.logic.func.alita.bean;

import android.support.annotation.Keep;

@Keep
public class AlitaResult {

    public int code;
    public AlitaEvent data;
    public String msg;

    public static class AlitaEvent {
        /**
         * Set by the parser from eventType, ignoring case: 21 for PlayPhoneEvent, 41 for
         * PhoneCallEvent, otherwise left at 0.
         */
        public int eventId;
        public String eventType;
        /**
         * The parser puts 10 here when the JSON value is missing or unreadable.
         */
        public int eventThreshold;
        public long sendTime;
        /**
         * Holds a SceneDetectInfo when the JSON eventData is an object, or its string form when it
         * is any other value. It stays null when the key is absent.
         */
        public Object eventData;

        public static class SceneDetectInfo {
            public long startDate;
            public long endDate;
            public boolean doHit;
            public int duration;
            public boolean infoDataValid;

            @Override
            public String toString() {
                StringBuilder sb = new StringBuilder();
                sb.append('{');
                sb.append("startDate: ").append(startDate).append(", ");
                sb.append("endDate: ").append(endDate).append(", ");
                sb.append("duration: ").append(duration).append(", ");
                sb.append("infoDataValid: ").append(infoDataValid).append(", ");
                sb.append("doHit: ").append(doHit);
                sb.append('}');
                return sb.toString();
            }
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append('{');
            sb.append("eventId: ").append(eventId).append(", ");
            sb.append("eventType: '").append(eventType).append(", ");
            sb.append("eventData: ").append(eventData).append(", ");
            sb.append("eventThreshold: ").append(eventThreshold).append(", ");
            sb.append("sendTime: ").append(sendTime);
            sb.append('}');
            return sb.toString();
        }
    }
}
