/*
 * Handles the removeAllBundles debug command. It asks the bundle manager to remove every bundle
 * and replies with a plain string such as removed:true.
 */
package com.sankuai.waimai.alita.assistant.debugger.modules;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.waimai.alita.assistant.debugger.controller.AlitaDebugMessage;
import com.sankuai.waimai.alita.bundle.AlitaBundleManager;
import com.sankuai.waimai.alita.core.utils.AlitaLogger;

import org.json.JSONObject;

public class RemoveAllBundlesModule implements DebugHandler {
    public static ChangeQuickRedirect changeRedirect;


    @Override
    public void handle(final AlitaDebugMessage message, JSONObject messageTypeCount, ResultSender sender) {

        if (PatchProxy.isSupport(new Object[]{message, messageTypeCount, sender}, this, changeRedirect, false, "3b8d16c822761c3e8277bf2dcbd75799", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{message, messageTypeCount, sender}, this, changeRedirect, false, "3b8d16c822761c3e8277bf2dcbd75799");
            return;
        }
        // message is not null-checked here, so both message and sender must be non-null.
        // message.id and message.module are dereferenced for the reply.
        AlitaLogger.log("RemoveAllBundlesMethod REC: " + message);
        boolean removed = AlitaBundleManager.getInstance().removeAllBundles();
        // The reply echoes the message id and module. It reads removed:false whenever
        // removeAllBundles returns false.
        sender.sendDebugResult(message.id, message.module, "removeAllBundles", "removed:" + removed);
    }
}
