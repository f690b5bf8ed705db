package com.dianping.luban;

import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

/**
 * One config module as the luban server sends it and the store keeps it: name and params, the
 * data (or a patch against the stored data), its version and checksums, and the result code of
 * applying it (0 ok, negative on failure).
 */
public class LubanModuleInfo {
    public String moduleName;
    public Map<String, String> moduleParam;
    public JsonObject data;
    public String patch;
    public String dataVersion;
    public String oldVersion;
    public String md5;
    public String oldMd5;
    public String utm;
    public String timeStamp;
    public int opType;
    public int error;
    /**
     * When this entry was made (ms); of two entries for a module, the later one is newer.
     */
    public long time = System.currentTimeMillis();

    /**
     * Equal when both are null or empty, or hold the same entries.
     */
    public static boolean mapIsEquals(Map<String, String> a, Map<String, String> b) {
        boolean aEmpty = a == null || a.isEmpty();
        boolean bEmpty = b == null || b.isEmpty();
        if (aEmpty || bEmpty) {
            return aEmpty && bEmpty;
        }
        return a.equals(b);
    }

    public LubanModuleInfo deepCopy() {
        LubanModuleInfo copy = new LubanModuleInfo();
        copy.moduleName = moduleName;
        copy.moduleParam = moduleParam == null ? null : new HashMap<>(moduleParam);
        copy.data = data == null ? null : data.deepCopy();
        copy.patch = patch;
        copy.dataVersion = dataVersion;
        copy.oldVersion = oldVersion;
        copy.md5 = md5;
        copy.oldMd5 = oldMd5;
        copy.utm = utm;
        copy.timeStamp = timeStamp;
        copy.opType = opType;
        copy.error = error;
        copy.time = time;
        return copy;
    }
}
