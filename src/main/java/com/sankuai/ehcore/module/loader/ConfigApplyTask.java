/*
 * Defers applying one JSON config element. create packs an applier, the element and a name into a
 * task that a CallbackTask can run later. execute then hands all three to ConfigApplier.apply.
 * Each method first asks the Robust PatchProxy whether a hot patch replaces it.
 */
package com.sankuai.ehcore.module.loader;

import com.google.gson.JsonElement;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.ehcore.util.thread.CallbackTask;

public final class ConfigApplyTask implements CallbackTask.Callback2 {

    /**
     * Patch hook that each method reads through PatchProxy; nothing in this class assigns it.
     */
    public static ChangeQuickRedirect patchRedirect;
    private final ConfigApplier applier;
    private final JsonElement element;
    private final String name;

    public ConfigApplyTask(ConfigApplier configApplier, JsonElement jsonElement, String name) {
        this.applier = configApplier;
        this.element = jsonElement;
        this.name = name;
    }

    public static CallbackTask.Callback2 create(ConfigApplier configApplier, JsonElement jsonElement, String name) {
        Object[] args = {configApplier, jsonElement, name};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        // When a patch is installed for this static factory, its dispatched result is cast and
        // returned instead of a new task. args carries the three parameters so the patch sees
        // them.
        return PatchProxy.isSupport(args, null, changeQuickRedirect, true, "f9886159d0e60488b9ac04249d3c7926", 4611686018427387904L) ? (CallbackTask.Callback2) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "f9886159d0e60488b9ac04249d3c7926") : new ConfigApplyTask(configApplier, jsonElement, name);
    }

    @Override // com.sankuai.ehcore.util.thread.CallbackTask.Callback2
    public void execute() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        // A patch for execute gets an empty argument array, since the task's state is read from
        // this.
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "7e18b703476b71eace582a7c463e80fc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "7e18b703476b71eace582a7c463e80fc");
        } else {
            // The fields are final, so the values forwarded are exactly those given at
            // construction.
            ConfigApplier.apply(this.applier, this.element, this.name);
        }
    }
}
