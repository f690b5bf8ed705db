/*
 * Turns JSON event messages from the qcsRecordSDK source into calls on one static Listener: the
 * module picks the type (audio, RTMP or file) and the message's tag picks a state change or a
 * count. Messages from other sources, with no module, or arriving while no listener is set are
 * dropped, and unknown modules or tags do nothing. A malformed message or a missing key throws
 * JSONException, which is printed and ends handling without any callback.
 */
package com.meituan.rtmp.base.util;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class RecordEventReporter {

    /**
     * Static and never reset, so the full local_file_num total is forwarded at most once per
     * process; later file counts arrive as increments of 1.
     */
    private static boolean localFileNumSent;
    private static Listener listener;

    public static void setListener(Listener l) {
        listener = l;
    }

    public static void reportEvent(String sdk, String module, String msg){
        if (listener == null || TextUtils.isEmpty(sdk) || !sdk.equals("qcsRecordSDK") || TextUtils.isEmpty(module)) {
            return;
        }
        try {
            JSONObject json = new JSONObject(msg);
            if (module.equals("audioCapture")) {
                String tag = String.valueOf(json.get("tag"));
                if (TextUtils.isEmpty(tag)) {
                    return;
                }
                if (tag.equals("start_audio_success")) {
                    listener.updateState(Listener.TYPE_AUDIO, Listener.STATE_SUCCESS);
                } else if (tag.equals("release_audio_success")) {
                    listener.updateState(Listener.TYPE_AUDIO, Listener.STATE_IDLE);
                } else if (tag.equals("start_record_fail")) {
                    listener.updateState(Listener.TYPE_AUDIO, Listener.STATE_FAILED);
                }
            } else if (module.equals("rtmp")) {
                String tag = String.valueOf(json.get("tag"));
                if (TextUtils.isEmpty(tag)) {
                    return;
                }
                if (tag.equals("start_connect_success")) {
                    listener.updateState(Listener.TYPE_RTMP, Listener.STATE_SUCCESS);
                } else if (tag.equals("start_connect_fail")) {
                    // An EOF while reading the packet header counts as a normal disconnect
                    if (", Unexpected EOF while reading RTMP packet basic header".equals(String.valueOf(json.get("error_msg")))) {
                        listener.updateState(Listener.TYPE_RTMP, Listener.STATE_IDLE);
                    } else {
                        listener.updateState(Listener.TYPE_RTMP, Listener.STATE_FAILED);
                    }
                } else if (tag.equals("start_connect")) {
                    listener.updateState(Listener.TYPE_RTMP, Listener.STATE_CONNECTING);
                } else if (tag.equals("stop_connect")) {
                    listener.updateState(Listener.TYPE_RTMP, Listener.STATE_IDLE);
                }
            } else if (module.equals("fileUploader")) {
                String tag = String.valueOf(json.get("tag"));
                if (TextUtils.isEmpty(tag)) {
                    return;
                }
                if (tag.equals("local_file_num") && !localFileNumSent) {
                    // fileNum must come back as an Integer; any other type throws
                    // ClassCastException, which the JSONException catch below does not handle.
                    int number = (int) json.get("fileNum");
                    listener.updateCount(Listener.TYPE_FILE, Listener.EVENT_FILE_COUNT, number);
                    localFileNumSent = true;
                } else if (tag.equals("current_create_file_num")) {
                    listener.updateCount(Listener.TYPE_FILE, Listener.EVENT_FILE_COUNT, 1);
                } else if (tag.equals("file_upload_success")) {
                    listener.updateCount(Listener.TYPE_FILE, Listener.EVENT_FILE_UPLOADED, 1);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * State constants share values across types, so a callback must read type and state together;
     * EVENT codes 4 and 5 sit above the state range. The count in updateCount is an increment,
     * except for the first local_file_num, which carries a total.
     */
    public interface Listener {
        int TYPE_AUDIO = 0;
        int TYPE_RTMP = 1;
        int TYPE_FILE = 2;

        int STATE_IDLE = 0;
        int STATE_CONNECTING = 1;
        int STATE_SUCCESS = 2;
        int STATE_FAILED = 3;

        int EVENT_FILE_COUNT = 4;
        int EVENT_FILE_UPLOADED = 5;

        void updateState(int type, int state);
        void updateCount(int type, int event, int count);
    }
}
