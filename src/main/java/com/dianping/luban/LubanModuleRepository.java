/*
 * Keeps module records in two layers: a small in-memory LRU cache, and an EncryptedPreferences
 * store holding each module as JSON under its own name. A JSON array of names under MODULES_KEY
 * serves as an index. putModule and removeModule keep that index in step, and getAllModules walks
 * it through getModule. The cache holds only deep copies and reads hand out fresh copies, so
 * callers can change returned objects freely. Unreadable data is dropped rather than thrown: a
 * corrupt index resets to empty and a corrupt module is removed.
 */
package com.dianping.luban;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.util.LruCache;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

/**
 *   鲁班模块库
 */
public class LubanModuleRepository implements LubanModuleStore {

    /**
     * Checked at the top of each method; a dispatched patch replaces the method body.
     */
    public static ChangeQuickRedirect changeRedirect;

    private LruCache<String, LubanModuleInfo> memoryCache;
    private EncryptedPreferences storage;

    /**
     * Storage key of the name index, the only way getAllModules finds stored modules.
     */
    private static final String MODULES_KEY = "luban_modules2";

    public LubanModuleRepository(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeRedirect, false, "36da064db5c5b8783ae9220663a2c6c2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeRedirect, false, "36da064db5c5b8783ae9220663a2c6c2");
            return;
        }
        // Holds at most 10 modules. Reading an eleventh distinct name evicts the least recently
        // used one, which is parsed from storage again on its next lookup.
        memoryCache = new LruCache<>(10);
        storage = EncryptedPreferences.getInstance(context, context.getPackageName() + "__luban3");
    }

    @Override
    public void putModule(@NonNull String moduleName, @NonNull LubanModuleInfo moduleInfo) {
        if (PatchProxy.isSupport(new Object[]{moduleName, moduleInfo}, this, changeRedirect, false, "c30f9c36e1d2f3a6359d010c937d218e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{moduleName, moduleInfo}, this, changeRedirect, false, "c30f9c36e1d2f3a6359d010c937d218e");
            return;
        }
        Gson gson = new Gson();
        String json = gson.toJson(moduleInfo);
        // The index is touched only for names not yet in storage. The contains check prevents a
        // duplicate when a name is indexed but has no stored entry.
        if (!storage.contains(moduleName)) {
            List<String> moduleNames = getModuleKeys();
            if(moduleNames != null) {
                if (!moduleNames.contains(moduleName)) {
                    moduleNames.add(moduleName);
                    storage.putString(MODULES_KEY, gson.toJson(moduleNames));
                }
            }
        }
        // The cache gets a copy, so later changes the caller makes to moduleInfo do not alter what
        // getModule returns.
        memoryCache.put(moduleName, moduleInfo.deepCopy());
        storage.putString(moduleName, json);
    }

    private List<String> getModuleKeys() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, "df433cf2746c8a3a3498f9924212212c", 4611686018427387904L)) {
            return (List) PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, "df433cf2746c8a3a3498f9924212212c");
        }
        try {
            return new Gson().fromJson(
                    storage.getString(
                            MODULES_KEY,
                            "[]"
                    ),
                    new TypeToken<List<String>>() {
                    }.getType()
            );
        } catch (Exception e) {
            // After a parse failure the index becomes an empty array. getAllModules then returns
            // nothing until modules are put again, although their entries remain stored.
            Log.d("luban", "本地数据有误，无法解析json" + storage.getString(MODULES_KEY, "[]"));
            storage.putString(MODULES_KEY, "[]");
            return new ArrayList<>();
        }
    }

    @Nullable
    private LubanModuleInfo getFromMemory(@NonNull String moduleName) {
        if (PatchProxy.isSupport(new Object[]{moduleName}, this, changeRedirect, false, "53df3d59c7a4a1a7dabc06bcf0117a84", 4611686018427387904L)) {
            return (LubanModuleInfo) PatchProxy.accessDispatch(new Object[]{moduleName}, this, changeRedirect, false, "53df3d59c7a4a1a7dabc06bcf0117a84");
        }
        if (moduleName == null) {
            return null;
        }
        LubanModuleInfo moduleInfo = memoryCache.get(moduleName);
        if (moduleInfo != null) {
            return moduleInfo.deepCopy();
        }
        return null;
    }

    @Override
    @Nullable
    public LubanModuleInfo getModule(@NonNull String moduleName) {
        if (PatchProxy.isSupport(new Object[]{moduleName}, this, changeRedirect, false, "ac614d33b711f774431996cbe57ea7cf", 4611686018427387904L)) {
            return (LubanModuleInfo) PatchProxy.accessDispatch(new Object[]{moduleName}, this, changeRedirect, false, "ac614d33b711f774431996cbe57ea7cf");
        }
        LubanModuleInfo moduleInfo = getFromMemory(moduleName);
        if (moduleInfo == null) {
            // On a cache miss, fall back to the persisted JSON. A null or empty string means the
            // module was never stored or was removed.
            String moduleJson = storage.getString(moduleName, null);
            if (!TextUtils.isEmpty(moduleJson)) {
                try {
                    moduleInfo = new Gson().fromJson(moduleJson, LubanModuleInfo.class);
                    if (moduleInfo != null) {
                        memoryCache.put(moduleName, moduleInfo.deepCopy());
                    }
                } catch (Throwable e) {
                    // Corrupt JSON is deleted from storage, cache and index so it is not parsed
                    // again. moduleInfo stays null, so this call returns null.
                    removeModule(moduleName);
                    e.printStackTrace();
                }
            }
        }

        return moduleInfo;
    }

    @Override
    public void removeModule(String moduleName) {
        if (PatchProxy.isSupport(new Object[]{moduleName}, this, changeRedirect, false, "43dfa4825f26d5bbd0bb17ea378fcc92", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{moduleName}, this, changeRedirect, false, "43dfa4825f26d5bbd0bb17ea378fcc92");
            return;
        }
        // Storage and cache entries are removed even when the name is absent from the index.
        List<String> moduleNames = getModuleKeys();
        if (moduleNames != null) {
            if (moduleNames.contains(moduleName)) {
                moduleNames.remove(moduleName);
                Gson gson = new Gson();
                storage.putString(MODULES_KEY, gson.toJson(moduleNames));
            }
        }
        storage.remove(moduleName);
        memoryCache.remove(moduleName);
    }

    @Override
    @NonNull
    public List<LubanModuleInfo> getAllModules() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, "04381b590e4f5353ceb70e81305ba752", 4611686018427387904L)) {
            return (List) PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, "04381b590e4f5353ceb70e81305ba752");
        }
        List<String> moduleKeys = getModuleKeys();
        List<LubanModuleInfo> modules = new ArrayList<>();

        if (moduleKeys != null) {
            // This loop iterates a local list. A corrupt module that getModule removes mid-loop
            // rewrites only the stored index, so the loop is undisturbed and the module is left
            // out of the result.
            for (String moduleKey : moduleKeys) {
                LubanModuleInfo module = this.getModule(moduleKey);
                if (module != null) {
                    modules.add(module);
                }
            }
        }

        return modules;
    }
}
