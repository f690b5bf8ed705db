/*
 * Pairs a client-side and a server-side failure so that one object can carry either. Both fields
 * are public and either may be null.
 */
package com.meituan.android.mss.net.error;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ErrorWrapper {
    public static ChangeQuickRedirect changeQuickRedirect;

    public ClientException clientException;
    public ServiceException serviceException;

    public ErrorWrapper(ClientException clientException, ServiceException serviceException) {
        if (PatchProxy.isSupport(new Object[]{clientException, serviceException}, this, changeQuickRedirect, false, "ed789b0cdc1e35c9e71d07ba30589630", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{clientException, serviceException}, this, changeQuickRedirect, false, "ed789b0cdc1e35c9e71d07ba30589630");
            return;
        }
        this.clientException = clientException;
        this.serviceException = serviceException;
    }

    @Override
    public String toString() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a97a2965f753b06d7a67cda31777cc1a", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a97a2965f753b06d7a67cda31777cc1a");
        }
        // The client error takes priority: when both are set, only the client one is reported. A
        // server error is shown by its code alone, for example "server error:unknown" when the
        // body had no Code tag.
        if (clientException != null) {
            return "client error:" + clientException.toString();
        } else if (serviceException != null) {
            return "server error:" + serviceException.getErrorCode();
        } else {
            return "unknown error";
        }
    }
}
