package com.meituan.android.common.locate.reporter;

import android.content.SharedPreferences;

import com.meituan.android.common.locate.provider.AppContextHolder;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The location module's configs: the preferences that hold them (the file that the strategy and
 * anti-shaking configs read, under the module's application context) and the listeners told of a
 * change.
 */
public class ConfigManager {
    private static final List<ConfigChangeListener> listeners = new CopyOnWriteArrayList<>();

    public interface ConfigChangeListener {
        void onLocateConfigChange();

        void onTrackConfigChange();

        void onCollectConfigChange();
    }

    public static SharedPreferences getPreferences() {
        return DisplayUtils.getSharedPreferences(AppContextHolder.getContext());
    }

    public static void addConfigChangeListener(ConfigChangeListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }
}
