package com.meituan.qcs.driver.plugins.dispatch.type;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.meituan.qcs.r.module.toolkit.AppContext;
import com.meituan.qcs.r.plugins.DartAnswers;
import com.meituan.qcs.r.plugins.DispatchRegistry;
import com.meituan.qcs.r.plugins.PluginManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The home page's message calls from Flutter to "QcsrService", as the registry attaches them: the
 * types saved through "saveCacheInsertMsgTypes" come back from "loadCacheInsertMsgTypes", and a
 * message deleted through "workBenchMsgDelete" is listed by "workBenchMsgQuery".
 */
@RunWith(RobolectricTestRunner.class)
public class HomePageMessageHandlerTest {

    private final List<Object> answers = new ArrayList<>();
    private final DartAnswers callback = new DartAnswers(answers);

    @Before
    public void setUp() {
        AppContext.init(RuntimeEnvironment.getApplication());
        DispatchRegistry.registerAll();
    }

    @Test
    public void savedMessageTypesAreLoadedFromTheCache() throws InterruptedException {
        Map<String, Object> save = new HashMap<>();
        save.put("msgTypeList", Arrays.asList("notice", "reward"));
        PluginManager.getInstance().callService("saveCacheInsertMsgTypes", save, callback);

        // The types are written on a background thread.
        Object types = null;
        for (int i = 0; i < 100 && !Arrays.asList("notice", "reward").equals(types); i++) {
            Thread.sleep(20);
            answers.clear();
            PluginManager.getInstance().callService("loadCacheInsertMsgTypes", new HashMap<>(), callback);
            types = answers.isEmpty() ? null : answers.get(0);
        }

        assertEquals(Arrays.asList("notice", "reward"), types);
    }

    @Test
    public void deletedMessageIsListedByTheQuery() throws InterruptedException {
        Map<String, Object> message = new HashMap<>();
        message.put("msgId", "m-5");
        message.put("time", 1700000000L);
        PluginManager.getInstance().callService("workBenchMsgDelete", message, callback);
        answers.clear();

        // The store and the query both run on a background thread and answer on the main thread.
        for (int i = 0; i < 100 && !(answers.size() == 1 && ((List<?>) answers.get(0)).contains("m-5")); i++) {
            answers.clear();
            PluginManager.getInstance().callService("workBenchMsgQuery", new HashMap<>(), callback);
            for (int j = 0; j < 20 && answers.isEmpty(); j++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
        }

        assertEquals(1, answers.size());
        assertTrue(String.valueOf(answers.get(0)), ((List<?>) answers.get(0)).contains("m-5"));
    }
}
