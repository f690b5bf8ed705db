/*
 * Reads the playback deep link's query parameters into public fields that
 * PlaybackSchemeHandleActivity then reads. Each field keeps its default, an empty case id or a
 * false flag, unless its key is present in the URI.
 */
package com.meituan.sankuai.navisdk_playback.service;

import android.content.Intent;
import android.net.Uri;

import java.util.Set;

public class PlaybackSchemeHandleData {
    private static final String DATA_CASE_ID = "caseId";
    private static final String DATA_USE_LOGUTILS = "logutils";
    private static final String KEY_ACTION_FLOAT_VIEW = "floatView";
    private static final String DATA_USE_NATIVE_PLAYBACK = "nativePlayback";
    private static final String DATA_USE_AUTO_PLAYBACK = "autoPlayback";
    private static final String DATA_AUTO_START = "autostart";
    public String caseId = "";
    public boolean useLogutils = false;
    public boolean floatView = false;
    public boolean useNativePlayback = false;
    public boolean autoPlayback = false;
    public boolean autoStart = false;

    /**
     * A null intent or one without data returns with every default in place.
     */
    public PlaybackSchemeHandleData(Intent intent) {
        if (intent == null) {
            return;
        }
        Uri uri = intent.getData();
        if (uri == null) {
            return;
        }

        try {
            // getQueryParameterNames throws for an opaque URI such as "mailto:x"; the catch then
            // leaves every field at its default.
            Set<String> queryParameterNames = uri.getQueryParameterNames();
            if (queryParameterNames.contains(DATA_USE_LOGUTILS)) {
                // Boolean.parseBoolean gives true only for "true" in any letter case, so "1" or
                // "yes" leave the flag false.
                useLogutils = Boolean.parseBoolean(uri.getQueryParameter(DATA_USE_LOGUTILS));
            }
            if (queryParameterNames.contains(KEY_ACTION_FLOAT_VIEW)) {
                floatView = Boolean.parseBoolean(uri.getQueryParameter(KEY_ACTION_FLOAT_VIEW));
            }
            if (queryParameterNames.contains(DATA_CASE_ID)) {
                // Taken as given, with no check on its contents; the activity validates it before
                // building a file path.
                caseId = uri.getQueryParameter(DATA_CASE_ID);
            }
            if (queryParameterNames.contains(DATA_USE_NATIVE_PLAYBACK)) {
                useNativePlayback = Boolean.parseBoolean(uri.getQueryParameter(DATA_USE_NATIVE_PLAYBACK));
            }
            if (queryParameterNames.contains(DATA_USE_AUTO_PLAYBACK)) {
                autoPlayback = Boolean.parseBoolean(uri.getQueryParameter(DATA_USE_AUTO_PLAYBACK));
            }
            if (queryParameterNames.contains(DATA_AUTO_START)) {
                // The key is the lowercase "autostart", unlike the camel-case keys above, and the
                // set lookup is case-sensitive, so "autoStart" is ignored.
                autoStart = Boolean.parseBoolean(uri.getQueryParameter(DATA_AUTO_START));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String toString() {
        return "PlaybackHandle{" +
                "caseId='" + caseId + '\'' +
                ", useLogutils=" + useLogutils +
                ", floatView=" + floatView +
                ", useNativePlayback=" + useNativePlayback +
                ", autoPlayback=" + autoPlayback +
                ", autoStart=" + autoStart +
                '}';
    }
}
