/*
 * Keeps dynamic strings in a MemoryStringStore and hands the whole map, serialized as one text
 * line, to storage.a under KEY_NAME. The constructor parses every String value returned by
 * storage.b back into memory. Each write updates memory first and then saves the full map again,
 * while clear empties both sides. putAll and clear also adjust the two tracked keys in the
 * STATE_SP_NAME storage. parse and serialize define the line format: key=value pairs joined by
 * single commas, with any comma inside a value doubled.
 */
package com.meituan.android.savior.dynamicstring;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.android.cipstorage.q;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.LinkedHashMap;
import java.util.Map;

public class DynamicStringStore implements StringStore {
    public static ChangeQuickRedirect patchRedirect;
    private StringStore memoryStore;
    private q storage;
    private Context context;
    /**
     * This is the only key that save writes under, so each save replaces the previous line instead
     * of adding a new one.
     */
    private static final String KEY_NAME = "key";
    private static final String VALUE_STORE = "store";
    private static final String VALUE_DEFAULT = "default";

    public DynamicStringStore(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, patchRedirect, false, "9902b458e797eada1f8ed53a91554e9f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, patchRedirect, false, "9902b458e797eada1f8ed53a91554e9f");
            return;
        }
        memoryStore = new MemoryStringStore();
        this.context = context;
        // initStorage has to run first because restoreFromStorage reads storage, and
        // DynamicStringManager.init has to have set spName before this constructor runs.
        initStorage();
        restoreFromStorage();
    }

    private void initStorage() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "a4c816ad84844540b327fec9d0284a4e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "a4c816ad84844540b327fec9d0284a4e");
        } else if (storage == null) {
            storage = q.a(context, DynamicStringManager.spName, 1);
        }
    }

    private void restoreFromStorage() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "0ba98049f9e2107c1c3de0bccb7ebc44", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "0ba98049f9e2107c1c3de0bccb7ebc44");
            return;
        }
        Map<String, ?> map = storage.b();
        for (Map.Entry<String, ?> entry : map.entrySet()) {
            Object e = entry.getValue();
            // Non-String values are skipped; each String value is parsed, and its pairs are merged
            // into memory in iteration order.
            if (!(e instanceof String)) {
                continue;
            }
            String line = (String) e;
            Map<String, String> entries = parse(line);
            memoryStore.putAll(entries);
        }
    }

    private void save(Map<String, String> store) {
        if (PatchProxy.isSupport(new Object[]{store}, this, patchRedirect, false, "a8d2853c63b12216e01dfe6e359e324a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{store}, this, patchRedirect, false, "a8d2853c63b12216e01dfe6e359e324a");
            return;
        }
        String line = serialize(store);
        storage.a(KEY_NAME, line);
    }

    @Override
    public void putAll(Map<String, String> map) {
        if (PatchProxy.isSupport(new Object[]{map}, this, patchRedirect, false, "787e4b8dd7530ba72517ffec0dce5830", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{map}, this, patchRedirect, false, "787e4b8dd7530ba72517ffec0dce5830");
            return;
        }
        // Memory is updated before saving, so the saved line holds the merged map and not just the
        // incoming entries.
        memoryStore.putAll(map);
        save(memoryStore.getAll());

        q mStateStorage = q.a(context, DynamicStringManager.STATE_SP_NAME, 1);
        // Each tracked key is switched to store only when mStateStorage.b returns a non-empty
        // string for it, which follows DynamicStringManager.resetDefaults; the keys inside map
        // play no part in this.
        if (!TextUtils.isEmpty(mStateStorage.b(DynamicStringManager.KEY_TIPS_DRIVER_ARRIVED, ""))) {
            mStateStorage.a(DynamicStringManager.KEY_TIPS_DRIVER_ARRIVED, VALUE_STORE);
        }
        if (!TextUtils.isEmpty(mStateStorage.b(DynamicStringManager.KEY_EVALUATE_DESCRIPTION, ""))) {
            mStateStorage.a(DynamicStringManager.KEY_EVALUATE_DESCRIPTION, VALUE_STORE);
        }
    }

    @Override
    public void put(String key, String value) {
        if (PatchProxy.isSupport(new Object[]{key, value}, this, patchRedirect, false, "9bd311f5409a9dc99dd3d8a702e7097a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{key, value}, this, patchRedirect, false, "9bd311f5409a9dc99dd3d8a702e7097a");
            return;
        }
        memoryStore.put(key, value);
        Map<String, String> all = memoryStore.getAll();
        all.put(key, value);
        // Saving the whole map means one new pair causes every stored pair to be serialized again.
        save(all);
    }

    @Override
    public void clear() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "6d6d9495ff7598f0334ec37f013516cc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "6d6d9495ff7598f0334ec37f013516cc");
            return;
        }
        if (storage != null) {
            storage.c();
        }
        if (memoryStore != null) {
            memoryStore.clear();
        }

        // Each tracked key whose mode reads as non-empty goes back to default, the same text as
        // DynamicStringManager.MODE_DEFAULT.
        q mStateStorage = q.a(context, DynamicStringManager.STATE_SP_NAME, 1);
        if (!TextUtils.isEmpty(mStateStorage.b(DynamicStringManager.KEY_TIPS_DRIVER_ARRIVED, ""))) {
            mStateStorage.a(DynamicStringManager.KEY_TIPS_DRIVER_ARRIVED, VALUE_DEFAULT);
        }
        if (!TextUtils.isEmpty(mStateStorage.b(DynamicStringManager.KEY_EVALUATE_DESCRIPTION, ""))) {
            mStateStorage.a(DynamicStringManager.KEY_EVALUATE_DESCRIPTION, VALUE_DEFAULT);
        }
    }

    @Override
    public String get(String key) {
        if (PatchProxy.isSupport(new Object[]{key}, this, patchRedirect, false, "91a313f58ad340b73b244627ffd60768", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{key}, this, patchRedirect, false, "91a313f58ad340b73b244627ffd60768");
        }
        return memoryStore.get(key);
    }

    @Override
    public Map<String, String> getAll() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "b19d973397fd444cc7a09b098ffb6884", 4611686018427387904L)) {
            return (Map) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "b19d973397fd444cc7a09b098ffb6884");
        }
        return memoryStore.getAll();
    }

    private Map<String, String> parse(String line) {
        if (PatchProxy.isSupport(new Object[]{line}, this, patchRedirect, false, "652cf443fac227029e76f686a3e4b234", 4611686018427387904L)) {
            return (Map) PatchProxy.accessDispatch(new Object[]{line}, this, patchRedirect, false, "652cf443fac227029e76f686a3e4b234");
        }
        // LinkedHashMap keeps the pairs in line order, and a later duplicate key overwrites the
        // earlier value.
        Map<String, String> result = new LinkedHashMap<>();
        // A doubled comma is a comma inside a value; a single comma ends a pair.
        StringBuilder pair = new StringBuilder();
        // The loop runs one step past the end so that the final pair, which has no trailing comma,
        // is flushed. For example, a=x,,y,b=z gives a mapped to x,y and b mapped to z, while an
        // empty line flushes a single empty pair and returns an empty map.
        for (int i = 0; i <= line.length(); i++) {
            if (i + 1 < line.length() && line.charAt(i) == ',' && line.charAt(i + 1) == ',') {
                pair.append(',');
                i++;
            } else if (i == line.length() || line.charAt(i) == ',') {
                // Only the first two parts of the split are used: a=p=q keeps p, while a= or a
                // pair with no = at all has fewer than two parts and is dropped.
                String[] kv = pair.toString().split("=");
                if (kv.length >= 2) {
                    result.put(kv[0], kv[1]);
                }
                pair.setLength(0);
            } else {
                pair.append(line.charAt(i));
            }
        }
        return result;
    }

    private String serialize(Map<String, String> data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, patchRedirect, false, "81f6dc1bc4b894b7399aaab2a25a5e54", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{data}, this, patchRedirect, false, "81f6dc1bc4b894b7399aaab2a25a5e54");
        }
        StringBuilder sb = new StringBuilder();
        // Each entry becomes key=value followed by a comma; a null value would throw when
        // replaceAll is called on it.
        for (Map.Entry<String, String> entry : data.entrySet()) {
            sb.append(entry.getKey());
            sb.append("=");
            // commas inside a value are doubled
            sb.append(entry.getValue().replaceAll(",", ",,"));
            sb.append(",");
        }
        // Drops the comma after the last pair, so a=x,y and b=z become a=x,,y,b=z; an empty map
        // yields an empty string.
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }
        return sb.toString();
    }


}
