/*
 * Drives the JsScriptManager singleton through its asynchronous callbacks. Each answer is stored
 * in an AtomicReference, and await pumps the main looper and sleeps until one arrives. The first
 * test evaluates SCRIPT under "voice.js" and then calls its functions by name with argument
 * arrays. The second registers a source with fetchFile, publishes two versions under that name
 * through Horn, and loads it. Each test calls init itself before using the manager.
 */
package com.meituan.qcs.runtime.js.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.dianping.jscore.Value;
import com.meituan.android.common.horn.Horn;
import com.meituan.qcs.js.core.excutor.JSExecutorHolder;
import com.meituan.qcs.js.core.file.ScriptSource;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

/**
 * A script evaluated through the JS runtime reports its version, its functions answer calls with
 * their results, and a script error reaches the caller's error callback. A script that Horn
 * delivers for a registered source is the one that loads.
 */
@RunWith(RobolectricTestRunner.class)
public class JsScriptManagerTest {

    /**
     * script_version gives the version string that a successful load reports. priority calls
     * nativeLog and returns JSON text built from its two arguments. broken reads a name that is
     * never defined, so calling it throws with "missing" in the message.
     */
    private static final String SCRIPT = "function script_version() { return '3'; }\n"
            + "function priority(unit, name) { nativeLog('priority ' + name, 2);"
            + " return JSON.stringify({unit: unit, priorities: {name: name}}); }\n"
            + "function broken() { return missing.value; }";

    @Test
    public void scriptLoadsAndAnswersCalls() throws Exception {
        JsScriptManager manager = JsScriptManager.getInstance();
        manager.init(RuntimeEnvironment.getApplication(), null);

        final AtomicReference<String> version = new AtomicReference<>();
        // onError also stores a string, so a failed load still ends await; the test then fails on
        // the equality with the error text instead of timing out.
        manager.evaluate("voice.js", SCRIPT, new JSExecutorHolder.LoadCallback() {
            @Override
            public void onSuccess(@NonNull String v, @Nullable Value handler) {
                version.set(v);
            }

            @Override
            public void onError(@NonNull Exception exception) {
                version.set("error: " + exception.getMessage());
            }
        });
        await(version);
        assertEquals("3", version.get());

        final AtomicReference<Object> result = new AtomicReference<>();
        // The arguments are matched by position to unit and name, so 5 and "major-1-a" come back
        // as unit 5 and priorities.name "major-1-a" inside the Value's string().
        manager.evaluateWithArgs("voice.js", "priority", new Object[]{5, "major-1-a"}, callback(result));
        await(result);
        JSONObject answer = new JSONObject(((Value) result.get()).string());
        assertEquals(5, answer.getInt("unit"));
        assertEquals("major-1-a", answer.getJSONObject("priorities").getString("name"));

        final AtomicReference<Object> failure = new AtomicReference<>();
        // A failure is stored in the same kind of reference as a result, so only its type,
        // Exception, tells the two apart.
        manager.evaluateWithArgs("voice.js", "broken", new Object[0], callback(failure));
        await(failure);
        assertTrue(failure.get() instanceof Exception);
        assertTrue(((Exception) failure.get()).getMessage().contains("missing"));
    }

    @Test
    public void aScriptThatHornDeliversIsLoadedUnderItsVersion() throws Exception {
        JsScriptManager manager = JsScriptManager.getInstance();
        manager.init(RuntimeEnvironment.getApplication(), null);
        ScriptSource.ScriptSourceBuilder builder = new ScriptSource.ScriptSourceBuilder();
        builder.setName("horn_script_test");
        builder.setVersion("v4");
        ScriptSource source = builder.build();
        // The source is registered before Horn publishes, and the update is published under its
        // name. The payload maps version keys to script text, and the builder chose v4, whose
        // script_version answers '4'.
        manager.fetchFile(source);
        Horn.update("horn_script_test", new JSONObject()
                .put("v3", "function script_version() { return '3'; }")
                .put("v4", "function script_version() { return '4'; }").toString());

        final AtomicReference<String> version = new AtomicReference<>();
        manager.loadScript(source, new JSExecutorHolder.LoadCallback() {
            @Override
            public void onSuccess(@NonNull String v, @Nullable Value handler) {
                version.set(v);
            }

            @Override
            public void onError(@NonNull Exception exception) {
                version.set("error: " + exception.getMessage());
            }
        });
        await(version);
        assertEquals("4", version.get());
    }

    private static JSExecutorHolder.ValueCallback2 callback(final AtomicReference<Object> into) {
        return new JSExecutorHolder.ValueCallback2() {
            @Override
            public void onSuccess(@Nullable Value value) {
                into.set(value);
            }

            @Override
            public void onError(@NonNull Exception exception) {
                into.set(exception);
            }
        };
    }

    /**
     * Runs up to 200 rounds of idling the main looper (so callbacks posted there run) and sleeping
     * 25 ms, about 5 s in all. Null means no answer yet, so a callback that stored null would time
     * out here.
     */
    private static void await(AtomicReference<?> ref) throws InterruptedException {
        for (int i = 0; i < 200 && ref.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertTrue("no answer from the JS runtime", ref.get() != null);
    }
}
