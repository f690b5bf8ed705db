/*
 * Identifies a service by its target class, category and name, for use as a lookup and hash key.
 * hashCode is computed lazily and cached in cachedHash, with -1 meaning not yet computed. equals
 * compares all three fields, and only name may be null on both sides. The fields are public and
 * mutable, so they must stay fixed once the key has been hashed, or the cached value no longer
 * matches them.
 */
package com.meituan.android.mmpaas;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ServiceKey {
    public static ChangeQuickRedirect patchRedirect;

    public Class<?> targetClass;

    public String category;

    public String name;

    private int cachedHash;

    public ServiceKey(Class<?> targetClass, String category,String name) {
        Object[] objects = {targetClass, category, name};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy
                .isSupport(objects, this, changeQuickRedirect, false, "1d8397ad6f73e7f2b3e728e125ea938f",
                        4611686018427387904L)) {
            PatchProxy
                    .accessDispatch(objects, this, changeQuickRedirect, false,
                            "1d8397ad6f73e7f2b3e728e125ea938f");
            return;
        }
        // -1 is the "not yet computed" marker checked in hashCode.
        cachedHash = -1;
        this.targetClass = targetClass;
        this.category = category;
        this.name = name;
    }

    @Override
    public int hashCode() {
        Object[] objects = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objects, this, changeQuickRedirect, false, "c4c4185069d7083ba9bb19857369650e",
                4611686018427387904L)) {
            return (Integer) PatchProxy
                    .accessDispatch(objects, this, changeQuickRedirect, false,
                            "c4c4185069d7083ba9bb19857369650e");
        }
        // If the computed hash itself equals -1, this check misses and the hash is simply
        // recomputed on each call.
        if (cachedHash != -1){
            return cachedHash;
        }

        for (Object parameter:new Object[]{targetClass,category,name}){
            // The fold starts from -1, not 0, and int overflow wraps silently. With all three
            // fields null: -1*31+0 = -31, then -31*31 = -961, then -961*31 = -29791.
            cachedHash = cachedHash * 31 + (parameter != null ?parameter.hashCode():0);
        }
        return cachedHash;
    }

    @Override
    public boolean equals(Object obj) {
        Object[] objects = {obj};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objects, this, changeQuickRedirect, false, "baede233b67482e261784114fffd01a3",
                4611686018427387904L)) {
            return (Boolean) PatchProxy
                    .accessDispatch(objects, this, changeQuickRedirect, false,
                            "baede233b67482e261784114fffd01a3");
        }
        if (obj == this){
            return true;
        }

        if (!(obj instanceof ServiceKey)){
            return false;
        }

        ServiceKey key = (ServiceKey)obj;

        // targetClass and category are dereferenced without a null check, so a null in either on
        // this key throws NullPointerException. name goes through the null-safe stringEquals.
        if (!this.targetClass.equals(key.targetClass)) {
            return false;
        }

        if (!this.category.equals(key.category)) {
            return false;
        }

        if (!stringEquals(
                this.name,
                key.name)) {
            return false;
        }


        return true;
    }

    private boolean stringEquals(String sourceString, String targetString) {
        Object[] objects = {sourceString, targetString};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objects, this, changeQuickRedirect, false, "dba7d3745181f59791d7309ccc30f373",
                4611686018427387904L)) {
            return (Boolean) PatchProxy
                    .accessDispatch(objects, this, changeQuickRedirect, false,
                            "dba7d3745181f59791d7309ccc30f373");
        }
        // Same reference, including both null, counts as equal.
        if (sourceString == targetString) {
            return true;
        }
        if (sourceString == null || targetString == null) {
            return false;
        }
        // A length mismatch returns false before the full character comparison.
        if (sourceString.length() != targetString.length()) {
            return false;
        }
        return sourceString.equals(targetString);
    }

    @Override
    public String toString() {
        Object[] objects = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objects, this, changeQuickRedirect, false, "f2d9c5b355600b9b38f8fe0f11661da6",
                4611686018427387904L)) {
            return (String) PatchProxy
                    .accessDispatch(objects, this, changeQuickRedirect, false,
                            "f2d9c5b355600b9b38f8fe0f11661da6");
        }
        // Class.toString adds a "class " or "interface " prefix, and null fields print as "null",
        // e.g. "class a.B@cat@null".
        return targetClass + "@" + category + "@" +name;
    }
}
