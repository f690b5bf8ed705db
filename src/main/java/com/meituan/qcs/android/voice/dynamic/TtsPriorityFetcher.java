/*
 * Loads TTS priority levels and play strategies from a downloadable JavaScript file and serves
 * them by text key. A single instance, created when its holder class initializes, describes the
 * script. registerScript asks JsScriptManager to fetch the script, and fetchPriorities runs its
 * loadAllPriorityString function. The JSON result is parsed into two maps that share the same
 * keys, and each entry is also pushed into QcsSoundsPlayerHandler as a default priority strategy.
 * getPriority and getStrategy read those maps and fall back to the caller's default, reporting a
 * metric, until a parse has filled them. The fetching flag stops a second run from starting while
 * one is pending.
 */
package com.meituan.qcs.android.voice.dynamic;

import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.dianping.jscore.Value;
import com.meituan.android.common.sniffer.MetricsReporter;
import com.meituan.qcs.android.voice.base.QcsSoundsPlayerHandler;
import com.meituan.qcs.android.voice.base.strategy.SoundPlayStrategyUtil;
import com.meituan.qcs.logger.Logger;
import com.meituan.qcs.runtime.js.core.JsScriptManager;
import com.meituan.qcs.js.core.excutor.JSExecutorHolder;
import com.meituan.qcs.js.core.file.ScriptSource;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 单例模式
 * <p>
 * 从js文件中获取优先级文案及对应的优先级
 */

public class TtsPriorityFetcher {
    /**
     * Patch hook for the PatchProxy checks below; when a patch is reported, accessDispatch runs
     * instead of the method body.
     */
    public static ChangeQuickRedirect quickRedirect;
    private static final String TAG = "TtsPriorityFetcher";

    /**
     * Maps a key from the script's priorities object to its computed level (major * unit + minor);
     * written only by parsePriorityJson and read by getPriority.
     */
    private HashMap<String, Integer> priorityIds;
    /**
     * Same keys mapped to a strategy of 1 to 3 after mapStrategy; read by getStrategy.
     */
    private HashMap<String, Integer> priorityStrategies;

    @NonNull
    private ScriptSource scriptFile;

    /**
     * Set at the start of fetchPriorities and cleared when its callback finishes; while it is set,
     * further fetchPriorities calls return at once without running the script.
     */
    private volatile boolean fetching;

    public static TtsPriorityFetcher getInstance() {
        if (PatchProxy.isSupport(new Object[]{}, null, quickRedirect, true, "2836d045238a359bbe3cf6e040f3c69a", 4611686018427387904L)) {
            return (TtsPriorityFetcher) PatchProxy.accessDispatch(new Object[]{}, null, quickRedirect, true, "2836d045238a359bbe3cf6e040f3c69a");
        }
        return InstanceHolder.getInstance();
    }

    /**
     * Private so that only InstanceHolder creates the object; the maps start empty, so lookups
     * return the caller's defaults until a fetch succeeds.
     */
    private TtsPriorityFetcher() {
        if (PatchProxy.isSupport(new Object[]{}, this, quickRedirect, false, "4841441c79406e6ae248f6283c00df7e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, quickRedirect, false, "4841441c79406e6ae248f6283c00df7e");
            return;
        }
        fetching = false;
        scriptFile = createScriptFile();

        priorityIds = new HashMap<>();
        priorityStrategies = new HashMap<>();
    }

    /**
     * The built ScriptSource is used for fetching and running the script, and its key is what
     * releaseScript is later given.
     */
    private ScriptSource createScriptFile() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "607001949c31f9f988199cfb2f09cb1b", 4611686018427387904L)) {
            return (ScriptSource) PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "607001949c31f9f988199cfb2f09cb1b");
        }
        ScriptSource.ScriptSourceBuilder builder = new ScriptSource.ScriptSourceBuilder();
        builder.setName("dynamicpriorityscript1");
        builder.setVersion("ttsjscript");
        builder.setPath("tts_priority.js");
        return builder.build();
    }

    public void registerScript() {
        if (PatchProxy.isSupport(new Object[]{}, this, quickRedirect, false, "a142982a7598aa9bed7dd13b75657b33", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, quickRedirect, false, "a142982a7598aa9bed7dd13b75657b33");
            return;
        }
        // Only hands the script description to fetchFile; it neither runs the script nor touches
        // the maps.
        JsScriptManager.getInstance().fetchFile(scriptFile);
    }

    public void fetchPriorities() {
        if (PatchProxy.isSupport(new Object[]{}, this, quickRedirect, false, "665676cecc4a114e66e24d06b3cea421", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, quickRedirect, false, "665676cecc4a114e66e24d06b3cea421");
            return;
        }
        if (fetching) {
            return;
        }
        fetching = true;
        // Every callback path ends with fetching cleared and the script released. A failure inside
        // onSuccess is routed through onError, which does both.
        JSExecutorHolder.ValueCallback2 callback = new JSExecutorHolder.ValueCallback2() {
            public static ChangeQuickRedirect quickRedirect;
            @Override
            public void onSuccess(@Nullable Value value) {
                if (PatchProxy.isSupport(new Object[]{value}, this, quickRedirect, false, "cba449baf95cd3083911bbac1c4d404d", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{value}, this, quickRedirect, false, "cba449baf95cd3083911bbac1c4d404d");
                    return;
                }
                // A null result counts as a failure rather than an empty table, so the maps keep
                // whatever an earlier run stored.
                if (value != null) {
                    try {
                        String raw = value.string();
                        Logger.trace(TAG, raw);
                        JSONObject jsonObject = new JSONObject(raw);
                        // Any exception from here, such as a JSONException for a missing field or
                        // a NumberFormatException for a non-numeric part, skips the release below
                        // and goes to onError instead.
                        parsePriorityJson(jsonObject);

                        // Also reached when parsePriorityJson returned early for a negative unit
                        // or an empty priorities object, so the script is released in those cases
                        // too.
                        JsScriptManager.getInstance().releaseScript(scriptFile.getKey());
                    } catch (Exception e) {
                        onError(e);
                    }
                } else {
                    onError(new NullPointerException("empty value"));
                }

                fetching = false;
            }

            @Override
            public void onError(@NonNull Exception e) {
                if (PatchProxy.isSupport(new Object[]{e}, this, quickRedirect, false, "5c8138fde92c5567ca6024b05c006a1c", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{e}, this, quickRedirect, false, "5c8138fde92c5567ca6024b05c006a1c");
                    return;
                }
                Logger.error(TAG, "loadPriorityMap fail ", e);
                JsScriptManager.getInstance().releaseScript(scriptFile.getKey());
                fetching = false;
            }
        };
        JsScriptManager.getInstance().runFunction(scriptFile, "loadAllPriorityString", new Object[0], callback);
    }

    private void parsePriorityJson(@NonNull JSONObject allObject) throws JSONException {
        if (PatchProxy.isSupport(new Object[]{allObject}, this, quickRedirect, false, "da2927de090ba5c18712ca4e1ec66659", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{allObject}, this, quickRedirect, false, "da2927de090ba5c18712ca4e1ec66659");
            return;
        }
        // unit scales the first part of each entry: a negative unit aborts with nothing stored,
        // and 0 makes the level equal to the middle part alone.
        int unit = allObject.getInt("unit");
        if (unit < 0) {
            Logger.error(TAG, "invalid unit!!!");
            return;
        }

        // An empty priorities object aborts with nothing stored, and a missing or non-object field
        // throws a JSONException to the caller's catch.
        JSONObject priorities = allObject.getJSONObject("priorities");
        if (priorities == null || priorities.length() == 0) {
            Logger.error(TAG, "invalid priorities!!!");
            return;
        }

        Iterator<String> names = priorities.keys();
        String key;
        while (names.hasNext()) {
            key = names.next();
            String strategy = priorities.getString(key);
            // expected form: major-minor-strategy
            String[] temp = strategy.split("-");
            // An entry with fewer than three parts ends the whole loop, so entries after it in
            // iteration order are not stored while those already handled stay; any parts beyond
            // the third are ignored.
            if (temp.length < 3) {
                break;
            }

            // Example: unit 100 and the value "3-5-2" give level 3 * 100 + 5 = 305 and strategy 2.
            int level = Integer.valueOf(temp[0]) * unit + Integer.valueOf(temp[1]);
            int beans = mapStrategy(Integer.valueOf(temp[2]));

            // A later entry or a later fetch with the same key overwrites the stored values, and
            // nothing in this class clears the maps.
            QcsSoundsPlayerHandler.getInstance().addDefaultPriorityStrategy(level, beans);
            priorityIds.put(key, level);
            priorityStrategies.put(key, beans);
        }
    }

    /**
     * Only a stored level above 0 is returned. A missing key, or a level of 0 or below (for
     * example from a negative first part), gives defaultPriority and reports a not-find-<type>
     * metric. A null type finds nothing in the HashMap.
     */
    @MainThread
    public int getPriority(String type, int defaultPriority) {
        if (PatchProxy.isSupport(new Object[]{type, defaultPriority}, this, quickRedirect, false, "eb1bedd43d1e84891234482b79045a28", 4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(new Object[]{type, defaultPriority}, this, quickRedirect, false, "eb1bedd43d1e84891234482b79045a28");
        }
        Integer totalValue = priorityIds.get(type);
        Logger.debug(TAG, "queryPriority,id:" + type + ", priority:" + totalValue);
        if (totalValue != null && totalValue > 0) {
            return totalValue;
        }
        MetricsReporter.getInstance().report("qcs_r", "ttsPriorityJs", "not-find-" + type, "", "");
        return defaultPriority;
    }

    /**
     * Follows the same rules as getPriority but reads priorityStrategies. Because mapStrategy only
     * produces 1 to 3, a stored key always returns its value, and only a missing key falls back
     * and is reported.
     */
    @MainThread
    public int getStrategy(String type, int defaultStrategy) {
        if (PatchProxy.isSupport(new Object[]{type, defaultStrategy}, this, quickRedirect, false, "fec4c7b6f5bb9c184022024fa3055848", 4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(new Object[]{type, defaultStrategy}, this, quickRedirect, false, "fec4c7b6f5bb9c184022024fa3055848");
        }
        Integer beans = priorityStrategies.get(type);
        Logger.debug(TAG, "queryPriority,id:" + type + ", strategy:" + beans);
        if (beans != null && beans > 0) {
            return beans;
        }
        MetricsReporter.getInstance().report("qcs_r", "ttsPriorityJs", "not-find-" + type, "", "");
        return defaultStrategy;
    }

    /**
     * Narrows the script's raw number to the three known values: 1 and 2 pass through, while 3, 0,
     * negatives and anything larger all become STRATEGY_THREE.
     */
    private int mapStrategy(int beans) {
        if (PatchProxy.isSupport(new Object[]{beans}, this, quickRedirect, false, "ad1e20abc6becb3894ec9fe8f565ce54", 4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(new Object[]{beans}, this, quickRedirect, false, "ad1e20abc6becb3894ec9fe8f565ce54");
        }
        switch (beans) {
            case 1:
                return SoundPlayStrategyUtil.STRATEGY_ONE;
            case 2:
                return SoundPlayStrategyUtil.STRATEGY_TWO;
            case 3:
            default:
                return SoundPlayStrategyUtil.STRATEGY_THREE;
        }
    }

    /**
     * Holder idiom: INSTANCE is built when this class is first initialized, on the first
     * getInstance call, and JVM class initialization runs that only once.
     */
    private static class InstanceHolder {
        public static ChangeQuickRedirect quickRedirect;
        private static TtsPriorityFetcher INSTANCE;

        static {
            INSTANCE = new TtsPriorityFetcher();
        }

        public static TtsPriorityFetcher getInstance() {
            return INSTANCE;
        }
    }
}
