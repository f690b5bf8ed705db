package com.dianping.titans.js;

import com.dianping.titans.js.jshandler.BaseJsHandler;
import com.google.gson.Gson;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the Titans (KNB) web container's delegated handler: a bridge call whose work the app
 * does, with the call's arguments read as the handler's parameter type P and the answer given as a
 * model R (turned into JSON for the page). Activity results go to the listener that the handler set.
 */
public abstract class DelegatedJsHandler<P, R> extends BaseJsHandler implements CallbackJsHandler<R>, c_2<R> {
    private static final Gson GSON = new Gson();

    private OnActivityResultListener onActivityResultListener;
    private c_2.a resultListener2;
    private c_2.b destroyListener;

    /** The call's arguments as P. */
    @SuppressWarnings("unchecked")
    public P args() {
        Type type = paramType(0);
        JsBean bean = jsBean();
        if (bean == null || type == null || type == Void.class) {
            return null;
        }
        if (type == Object.class || type == JSONObject.class) {
            return (P) bean.argsJson;
        }
        return GSON.fromJson(bean.argsString, type);
    }

    private Type paramType(int index) {
        Type t = getClass().getGenericSuperclass();
        while (t instanceof Class && ((Class<?>) t).getSuperclass() != null && ((Class<?>) t) != DelegatedJsHandler.class) {
            t = ((Class<?>) t).getGenericSuperclass();
        }
        if (t instanceof ParameterizedType && ((ParameterizedType) t).getRawType() == DelegatedJsHandler.class) {
            return ((ParameterizedType) t).getActualTypeArguments()[index];
        }
        return null;
    }

    private JSONObject toJson(R model) {
        if (model == null) {
            return new JSONObject();
        }
        if (model instanceof JSONObject) {
            return (JSONObject) model;
        }
        if (model instanceof com.dianping.titansmodel.BaseModel) {
            // A bridge answer model writes its own keys.
            return ((com.dianping.titansmodel.BaseModel) model).writeToJSON();
        }
        try {
            return new JSONObject(GSON.toJson(model));
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    @Override
    public void setOnActivityResultListener(OnActivityResultListener listener) {
        onActivityResultListener = listener;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
        OnActivityResultListener listener = onActivityResultListener;
        if (listener != null) {
            listener.onActivityResult(requestCode, resultCode, data);
        }
        c_2.a listener2 = resultListener2;
        if (listener2 != null) {
            listener2.a(requestCode, resultCode, data);
        }
    }

    @Override
    public void setOnActivityResultListener(c_2.a listener) {
        resultListener2 = listener;
    }

    @Override
    public void setOnDestroyListener(c_2.b listener) {
        destroyListener = listener;
    }

    @Override
    public void onDestroy() {
        c_2.b listener = destroyListener;
        if (listener != null) {
            listener.a();
        }
    }

    @Override
    public g getJsHost() {
        return jsHost();
    }

    @Override
    public android.content.Context getContext() {
        return jsHost() == null ? null : jsHost().getContext();
    }

    @Override
    public void successCallback(R model) {
        jsCallback(toJson(model));
    }

    @Override
    public void failCallback(R model) {
        JSONObject out = toJson(model);
        try {
            out.put("status", "fail");
        } catch (JSONException ignored) {
        }
        jsCallback(out);
    }
}
