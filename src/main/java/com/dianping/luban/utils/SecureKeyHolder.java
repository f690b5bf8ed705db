/*
 * Picks a key string by environment and stores the result of building a context from it in a
 * static field for later lookups. initSecureContext must run first, or getSecureContext returns
 * null. A failure while building is printed and leaves any earlier context in place.
 */
package com.dianping.luban.utils;

import com.dianping.luban.LubanService;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import dianping.com.nvtls.d;
import dianping.com.nvtls.e;

public class SecureKeyHolder {


    //Patch
    public static ChangeQuickRedirect patchRedirect;


    private static final int SECURITY_MODE = 2;

    private static d secureContext;

    private static final String keyDataPrimary = "AQAAADBZMBMGByqGSM49AgEGCCqGSM49AwEHA0IABCqmZ0MMgVXe3rKRI7OSrUpLEVQgxHO8NndL2G4zWkvbLi/w42KpK87LL3ssaDMNZ4V4exeK9VoifvdD8y2GB6AwWTATBgcqhkjOPQIBBggqhkjOPQMBBwNCAAQ/XA7CKGOelLDm3tcV8ukiSmHqn8NGpYMvmMinHAr/hfRabMqp5OfxpFA+YuHwagu+pBNtxGQPV8OxZARLUAhB";
    private static final String keyDataBackup = "AQAAADBZMBMGByqGSM49AgEGCCqGSM49AwEHA0IABCqmZ0MMgVXe3rKRI7OSrUpLEVQgxHO8NndL2G4zWkvbLi/w42KpK87LL3ssaDMNZ4V4exeK9VoifvdD8y2GB6AwWTATBgcqhkjOPQIBBggqhkjOPQMBBwNCAAQ/XA7CKGOelLDm3tcV8ukiSmHqn8NGpYMvmMinHAr/hfRabMqp5OfxpFA+YuHwagu+pBNtxGQPV8OxZARLUAhB";


    public static void initSecureContext(){

        if(PatchProxy.isSupport(new Object[]{}, null, patchRedirect, true, "74fc947980a6d742e3c6965d8fa0b004", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, null, patchRedirect, true, "74fc947980a6d742e3c6965d8fa0b004");
            return;
        }

        try {
             // The key string is passed through x.b.a, and that result goes with SECURITY_MODE to
             // e.a; whatever e.a returns replaces the shared context.
             secureContext =  e.a(SECURITY_MODE, dianping.com.nvtls.x.b.a(SecureKeyHolder.getKeyData()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static String getKeyData(){

        if(PatchProxy.isSupport(new Object[]{}, null, patchRedirect, true, "e0d118563ac8d0d62eeb62a66e07ce51", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{}, null, patchRedirect, true, "e0d118563ac8d0d62eeb62a66e07ce51");
        }

        // A beta environment reads keyDataPrimary; every other environment reads keyDataBackup.
        if (LubanService.isBetaEnv()) {
            return keyDataPrimary;
        } else {
            return keyDataBackup;
        }

    }



    /**
     * Null until initSecureContext has succeeded at least once.
     */
    public static d getSecureContext(){
        return secureContext;
    }


}
