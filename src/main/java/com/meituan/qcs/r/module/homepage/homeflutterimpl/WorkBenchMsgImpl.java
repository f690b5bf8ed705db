/*
 * Exposes workbench message handling to the Flutter side by forwarding every call to the
 * MessageAgency singleton, with no state of its own. Incoming message maps go to handleMessage,
 * and registering a listener starts fetchMessageTypes. The list of message types is read and saved
 * through the same agency, so all instances see the same types.
 */
package com.meituan.qcs.r.module.homepage.homeflutterimpl;

import com.meituan.qcs.r.module.homepage.agency.MessageAgency;
import com.meituan.qcs.r.module.homepage.api.IHomePageMessage;
import com.meituan.qcs.r.module.homepage.api.listener.MessageTypesListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;
import java.util.Map;

public class WorkBenchMsgImpl implements IHomePageMessage {
    public static ChangeQuickRedirect patchRedirect;

    @Override
    public void dispatchMessage(Map message) {
        // When PatchProxy reports support for a method, the call goes to accessDispatch and the
        // method's body is skipped; each method here uses the same check.
        if (PatchProxy.isSupport(new Object[]{message}, this, patchRedirect, false, "d38a2b4a8e67c0005ea2e9e45c1f8bd8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{message}, this, patchRedirect, false, "d38a2b4a8e67c0005ea2e9e45c1f8bd8");
            return;
        }
        // The map is passed on unchanged; this class does not read or check its contents.
        MessageAgency.getInstance().handleMessage(message);
    }

    @Override
    public void registerListener(MessageTypesListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, patchRedirect, false, "5dbbc9808517c8f5610c9fab81cf5f3f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, patchRedirect, false, "5dbbc9808517c8f5610c9fab81cf5f3f");
            return;
        }
        // Registration fetches the message types through the agency. Any result reaches the
        // listener from MessageAgency, since this method returns nothing.
        MessageAgency.getInstance().fetchMessageTypes(listener);
    }

    @Override
    public List<String> getMessageTypes() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "81a071a282f3a2ad1e2bd7b9e1cc311e", 4611686018427387904L)) {
            return (List<String>) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "81a071a282f3a2ad1e2bd7b9e1cc311e");
        }
        // Types stored by setMessageTypes are read back through the same singleton.
        return MessageAgency.getInstance().getMessageTypes();
    }

    @Override
    public void setMessageTypes(List<String> types) {
        if (PatchProxy.isSupport(new Object[]{types}, this, patchRedirect, false, "c7655dc44450d41ed86b57363dc8a558", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{types}, this, patchRedirect, false, "c7655dc44450d41ed86b57363dc8a558");
            return;
        }
        // Saved on the shared agency, so every WorkBenchMsgImpl and any other user of
        // MessageAgency reads the new list.
        MessageAgency.getInstance().saveMessageTypes(types);
    }
}
