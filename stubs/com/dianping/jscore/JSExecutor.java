/*
 * Stand-in for the JS core library's (com.dianping.jscore) native JS engine, backed by Mozilla
 * Rhino: one global scope per executor, in which scripts run, functions are invoked by name,
 * Java interfaces are callable as global functions and objects are injected as globals. Results
 * come back in Value's binary form (JSON text).
 */
package com.dianping.jscore;

import org.mozilla.javascript.BaseFunction;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.NativeJSON;
import org.mozilla.javascript.RhinoException;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;
import org.mozilla.javascript.Undefined;
import org.mozilla.javascript.json.JsonParser;

import java.nio.charset.StandardCharsets;

public class JSExecutor {

    private ScriptableObject scope;

    private JSExecutor() {
        Context cx = enter();
        try {
            scope = cx.initStandardObjects();
        } finally {
            Context.exit();
        }
    }

    public static JSExecutor create() {
        return new JSExecutor();
    }

    public byte[] executeJSForBinary(String js, String sourceName) {
        Context cx = enter();
        try {
            Object result = cx.evaluateString(checkScope(), js == null ? "" : js, sourceName, 1, null);
            return toBinary(cx, result);
        } catch (RhinoException e) {
            throw new JSRuntimeException(e.getMessage(), e);
        } finally {
            Context.exit();
        }
    }

    /**
     * Calls the global function {@code method} with args; thisObject is unused (the global scope
     * is the receiver).
     */
    public byte[] invokeMethod(Object thisObject, String method, Value[] args) {
        Context cx = enter();
        try {
            Scriptable global = checkScope();
            Object fn = ScriptableObject.getProperty(global, method);
            if (!(fn instanceof Function)) {
                throw new JSRuntimeException(method + " is not a function", null);
            }
            Object[] jsArgs = new Object[args == null ? 0 : args.length];
            for (int i = 0; i < jsArgs.length; i++) {
                jsArgs[i] = toJs(cx, global, args[i]);
            }
            Object result = ((Function) fn).call(cx, global, global, jsArgs);
            return toBinary(cx, result);
        } catch (RhinoException e) {
            throw new JSRuntimeException(e.getMessage(), e);
        } finally {
            Context.exit();
        }
    }

    public void addJavaScriptInterface(final String name, final JavaScriptInterface jsi) {
        Context cx = enter();
        try {
            ScriptableObject.putProperty(checkScope(), name, new BaseFunction() {
                @Override
                public Object call(Context cx, Scriptable scope, Scriptable thisObj, Object[] args) {
                    Value[] params = new Value[args.length];
                    for (int i = 0; i < args.length; i++) {
                        params[i] = new Value(toBinary(cx, args[i]));
                    }
                    return toJs(cx, scope, jsi.exec(params));
                }
            });
        } finally {
            Context.exit();
        }
    }

    public void injectGlobalJSObject(String name, Value value) {
        Context cx = enter();
        try {
            Scriptable global = checkScope();
            ScriptableObject.putProperty(global, name, toJs(cx, global, value));
        } finally {
            Context.exit();
        }
    }

    public void destroy() {
        scope = null;
    }

    private Scriptable checkScope() {
        if (scope == null) {
            throw new JSRuntimeException("executor destroyed", null);
        }
        return scope;
    }

    private static Context enter() {
        Context cx = Context.enter();
        cx.setOptimizationLevel(-1);
        return cx;
    }

    private byte[] toBinary(Context cx, Object result) {
        if (result == null || result instanceof Undefined || result instanceof Function) {
            return new byte[0];
        }
        Object json = NativeJSON.stringify(cx, checkScope(), result, null, null);
        if (!(json instanceof String)) {
            return new byte[0];
        }
        return ((String) json).getBytes(StandardCharsets.UTF_8);
    }

    private static Object toJs(Context cx, Scriptable scope, Value value) {
        if (value == null || value.isNULL()) {
            return null;
        }
        try {
            return new JsonParser(cx, scope).parseValue(value.toJson());
        } catch (JsonParser.ParseException e) {
            throw new JSRuntimeException(e.getMessage(), e);
        }
    }
}
