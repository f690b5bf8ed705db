/*
 * Runs each submitted script with Rhino in interpreted mode on one background thread, in a fresh
 * scope that holds console and env. That scope is kept under the MD5 hex of the script until
 * removeTemplate, and results and errors reach the callback on that thread. Model loaders are
 * never added, so getModelLoaderTypes gives an empty list.
 */
package com.sankuai.waimai.alita.platform;

import com.sankuai.waimai.alita.core.engine.JsEngineCallback;
import com.sankuai.waimai.alita.core.jsexecutor.AlitaJSValue;
import com.sankuai.waimai.alita.core.utils.AlitaLogger;

import org.json.JSONObject;
import org.mozilla.javascript.BaseFunction;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.NativeJSON;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;
import org.mozilla.javascript.Undefined;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the Alita platform's template runner. The maker's JS engine is not here: a template
 * (a JS program) is run by Rhino on one worker thread, in a scope of its own that has
 * {@code console.log/debug/warn} (to {@link AlitaLogger}) and the template's {@code env}. The
 * template's id is the MD5 of its script; its scope stays until {@link #removeTemplate}. No model
 * loaders are registered here (there is no model runtime): their list stays empty.
 */
public final class AlitaPlatform {
    private static final AlitaPlatform INSTANCE = new AlitaPlatform();
    private final ExecutorService engine = Executors.newSingleThreadExecutor();
    private final Map<String, Scriptable> templates = new ConcurrentHashMap<>();
    private final Map<String, Object> modelLoaders = new ConcurrentHashMap<>();
    private static final String SESSION_ID = java.util.UUID.randomUUID().toString();

    public static AlitaPlatform getInstance() {
        return INSTANCE;
    }

    /** One id for this process's run of the platform. */
    public static String getSessionId() {
        return SESSION_ID;
    }

    public void evaluate(final String script, final JSONObject env, final JsEngineCallback callback) {
        engine.execute(new Runnable() {
            @Override
            public void run() {
                String id = md5(script == null ? "" : script);
                Context cx = Context.enter();
                try {
                    cx.setOptimizationLevel(-1);
                    ScriptableObject scope = cx.initStandardObjects();
                    scope.put("console", scope, console(scope));
                    Object envValue = env == null ? Undefined.instance
                            : new org.mozilla.javascript.json.JsonParser(cx, scope).parseValue(env.toString());
                    scope.put("env", scope, envValue);
                    Object result = cx.evaluateString(scope, script == null ? "" : script, id, 1, null);
                    templates.put(id, scope);
                    if (callback != null) {
                        callback.onResult(id, new AlitaJSValue(typeOf(result), text(cx, scope, result)));
                    }
                } catch (Exception e) {
                    if (callback != null) {
                        callback.onError(e);
                    }
                } finally {
                    Context.exit();
                }
            }
        });
    }

    /** The types of the model loaders that are registered (none register here: no model runtime). */
    public java.util.List<String> getModelLoaderTypes() {
        return new java.util.ArrayList<>(modelLoaders.keySet());
    }

    public void removeModelLoader(String type) {
        if (type != null) {
            modelLoaders.remove(type);
        }
    }

    public void removeTemplate(String id) {
        if (id != null) {
            templates.remove(id);
        }
    }

    private static Scriptable console(Scriptable scope) {
        ScriptableObject console = new org.mozilla.javascript.NativeObject();
        console.put("log", console, new LogFunction(0));
        console.put("debug", console, new LogFunction(1));
        console.put("warn", console, new LogFunction(2));
        return console;
    }

    /** console.log (0), console.debug (1), console.warn (2): the arguments joined by spaces. */
    private static final class LogFunction extends BaseFunction {
        private final int level;

        LogFunction(int level) {
            this.level = level;
        }

        @Override
        public Object call(Context cx, Scriptable scope, Scriptable thisObj, Object[] args) {
            StringBuilder line = new StringBuilder();
            for (Object arg : args) {
                if (line.length() > 0) {
                    line.append(' ');
                }
                line.append(text(cx, scope, arg));
            }
            AlitaLogger.log(level == 1 ? "[debug] " + line : level == 2 ? "[warn] " + line : line.toString());
            return Undefined.instance;
        }
    }

    private static String typeOf(Object value) {
        if (value == null) {
            return "object";
        }
        if (value instanceof Undefined) {
            return "undefined";
        }
        if (value instanceof CharSequence) {
            return "string";
        }
        if (value instanceof Number) {
            return "number";
        }
        if (value instanceof Boolean) {
            return "boolean";
        }
        return value instanceof org.mozilla.javascript.Function ? "function" : "object";
    }

    private static String text(Context cx, Scriptable scope, Object value) {
        if (value instanceof Scriptable && !(value instanceof org.mozilla.javascript.Function)) {
            Object json = NativeJSON.stringify(cx, scope, value, null, null);
            return json instanceof Undefined ? Context.toString(value) : Context.toString(json);
        }
        // Whole finite numbers lose Rhino's decimal part: 3.0 gives "3" and 2.5 stays "2.5", while
        // NaN fails the rint test and goes to Context.toString.
        if (value instanceof Number && ((Number) value).doubleValue() == Math.rint(((Number) value).doubleValue())
                && !Double.isInfinite(((Number) value).doubleValue())) {
            return String.valueOf(((Number) value).longValue());
        }
        return Context.toString(value);
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            return String.valueOf(text.hashCode());
        }
    }
}
