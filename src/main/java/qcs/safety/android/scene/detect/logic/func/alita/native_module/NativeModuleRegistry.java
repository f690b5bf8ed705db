/*
 * JS module whose name is chosen by the caller; on construction it registers a fresh
 * AlitaNativeMethod under the same name that AlitaNativeMethod.MODULE_NAME holds, so scripts reach
 * the handler by that name.
 */
package qcs.safety.android.scene.detect.logic.func.alita.native_module;

import android.support.annotation.NonNull;

import com.sankuai.waimai.alita.core.jsexecutor.modules.BaseJsModule;

public class NativeModuleRegistry extends BaseJsModule {
    private static final String TAG = "[SSD]" + NativeModuleRegistry.class.getSimpleName();
    private final String moduleName;

    public NativeModuleRegistry(@NonNull String moduleName) {
        this.moduleName = moduleName;
        registerHandler("qcsddsNativeModuleMethod", new AlitaNativeMethod());
    }

    @Override
    public String getModuleName() {
        return moduleName;
    }
}
