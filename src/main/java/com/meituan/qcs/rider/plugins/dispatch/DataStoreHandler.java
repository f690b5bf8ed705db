/*
 * Reads and writes typed values in a PreferenceStore for "setData" and "getData" calls. Both paths
 * use the default store when fileName is empty or null and a named store otherwise. They then
 * switch on the valueVar string to choose how the value under androidKey is converted. Doubles,
 * maps and lists are stored as strings, with maps and lists as JSON through JsonConverter, so a
 * read must use the same valueVar as the write. Any other method name falls through and returns
 * true without calling result.a.
 */
package com.meituan.qcs.rider.plugins.dispatch;

import android.text.TextUtils;

import com.meituan.qcs.r.module.toolkit.PreferenceStore;
import com.meituan.qcs.r.plugins.PluginManager;
import com.meituan.qcs.r.plugins.jsonconvert.JsonConverter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import xservicekit.handler.c_2;
import xservicekit.handler.e;

public class DataStoreHandler implements c_2<Object> {
    private static final String dataStoreTag = "PageChannel-DataStore";

    @Override
    public boolean a(final String methodName, final Map map, final e<Object> result) {
        switch (methodName) {
            case "setData":
                handleSetData(map, result);
                return true;
            case "getData":
                handleGetData(map, result);
                return true;
        }
        return true;
    }

    private void handleGetData(final Map map, final e<Object> result) {
        String fileName = (String) map.get("fileName");
        String androidKey = (String) map.get("androidKey");
        String valueVar = (String) map.get("valueVar");
        final PreferenceStore preferenceStore;
        // TextUtils.isEmpty treats both null and "" as empty, so either one selects the default
        // store.
        if (TextUtils.isEmpty(fileName)) {
            preferenceStore = PreferenceStore.getDefault();
        } else {
            preferenceStore = PreferenceStore.getInstance(fileName);
        }
        // An absent key yields null through result.a before any conversion, so a missing double,
        // map or list never reaches the parsers.
        if (!preferenceStore.contains(androidKey)) {
            result.a(null);
            return;
        }
        // A valueVar that matches none of the cases leaves the switch without calling result.a.
        switch (valueVar) {
            case "DataValue.DOUBLE":
                // doubles are kept as strings
                double value = Double.parseDouble(preferenceStore.getString(androidKey, ""));
                result.a(value);
                break;
            case "DataValue.BOOL":
                result.a(preferenceStore.getBoolean(androidKey, false));
                break;
            case "DataValue.INT":
                // INT values are read back as long, so the caller gets a Long even when an Integer
                // was written.
                result.a(preferenceStore.getLong(androidKey, 0L));
                break;
            case "DataValue.MAP":
                String mapStr = preferenceStore.getString(androidKey, "");
                Map<String, Object> map2Obj = JsonConverter.fromJsonWithType(mapStr, JsonConverter.mapTypeToken);
                result.a(map2Obj);
                break;
            case "DataValue.LIST":
                String listStr = preferenceStore.getString(androidKey, "");
                List<Object> list2Obj = JsonConverter.fromJsonWithType(listStr, JsonConverter.listTypeToken);
                result.a(list2Obj);
                break;
            case "DataValue.STRING":
                result.a(preferenceStore.getString(androidKey, ""));
                break;
        }
    }

    private void handleSetData(final Map map, final e<Object> result) {
        String fileName = (String) map.get("fileName");
        String androidKey = (String) map.get("androidKey");
        String valueVar = (String) map.get("valueVar");
        Object obj = map.get("newValue");
        final PreferenceStore preferenceStore;
        if (TextUtils.isEmpty(fileName)) {
            preferenceStore = PreferenceStore.getDefault();
        } else {
            preferenceStore = PreferenceStore.getInstance(fileName);
        }
        switch (valueVar) {
            case "DataValue.STRING":
                preferenceStore.putString(androidKey, (String) obj);
                break;
            case "DataValue.DOUBLE":
                // String.valueOf keeps Java's text form of the number, so 2.5 is stored as "2.5",
                // which the DOUBLE branch of getData parses back with Double.parseDouble.
                preferenceStore.putString(androidKey, String.valueOf(obj));
                break;
            case "DataValue.MAP":
                Map<String, Object> objMap = (Map<String, Object>) obj;
                String valueStr = JsonConverter.mapToJson(objMap);
                preferenceStore.putString(androidKey, valueStr);
                break;
            case "DataValue.LIST":
                List<Object> objList = (List<Object>) obj;
                String listStr = JsonConverter.listToJson(objList);
                preferenceStore.putString(androidKey, listStr);
                break;
            case "DataValue.BOOL":
                // Casting a null newValue, or one that is not a Boolean, throws here before
                // result.a is reached.
                boolean valueBool = (boolean) obj;
                preferenceStore.putBoolean(androidKey, valueBool);
                break;
            case "DataValue.INT":
                // The incoming number may be an Integer or a Long. An Integer is widened (7
                // becomes 7L), and anything else is cast straight to Long.
                if (obj instanceof Integer) {
                    long valueInt = (long) (int) obj;
                    preferenceStore.putLong(androidKey, valueInt);
                } else {
                    long valueInt = (long) obj;
                    preferenceStore.putLong(androidKey, valueInt);
                }
                break;
        }
        // Called after every write branch, and also when valueVar matches no case, in which case
        // nothing is stored.
        result.a(null);
    }

    @Override
    public Object a() {
        return null;
    }

    @Override
    public void a(final Object data) {

    }

    @Override
    public List<String> b() {
        final List<String> names = new ArrayList<>();
        names.add("setData");
        names.add("getData");
        return names;
    }

    @Override
    public String c() {
        return "QcsrService";
    }

    public static void register() {
        PluginManager.getInstance().addListener(new DataStoreHandler());
    }
}
