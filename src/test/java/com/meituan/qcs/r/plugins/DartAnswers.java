package com.meituan.qcs.r.plugins;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.List;
import java.util.Map;

import xservicekit.handler.e;

/**
 * Dart's side of a call sent to "QcsrService" through the bridge: each answer goes to the given
 * list, in order (a value, an error as its code, "not implemented" as that text).
 */
public class DartAnswers implements e<Object> {
    private final List<Object> answers;

    public DartAnswers(List<Object> answers) {
        this.answers = answers;
    }

    /**
     * Sends the call to "QcsrService" through the bridge and gives its first answer, idling the main
     * looper (a handler may answer from a posted task or another thread) until one has come.
     */
    public Object call(String method, Map<String, Object> params) {
        answers.clear();
        PluginManager.getInstance().callService(method, params, this);
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (!answers.isEmpty()) {
                break;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertFalse(method + " got no answer", answers.isEmpty());
        return answers.get(0);
    }

    @Override
    public void a(Object value) {
        answers.add(value);
    }

    @Override
    public void a(String code, String message, Object details) {
        answers.add(code);
    }

    @Override
    public void a() {
        answers.add("notImplemented");
    }
}
