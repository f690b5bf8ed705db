/*
 * Null-tolerant close helpers that absorb the IOException a close can throw, so callers can use
 * them in finally blocks without their own try/catch. The OutputStream overload prints the
 * failure's stack trace, while the FileWriter overload discards it without a trace. Both defer to
 * a PatchProxy patch first when one is registered.
 */
package com.meituan.sankuai.navisdk.utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;

public class CloseUtil {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void close(OutputStream outputStream) {
        Object[] objArr = {outputStream};
        ChangeQuickRedirect changeQuickRedirect = CloseUtil.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "98c5d5ee4548a27184750fc96f50cb90", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "98c5d5ee4548a27184750fc96f50cb90");
            return;
        }
        try {
            if (outputStream != null) {
                outputStream.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void close(FileWriter fileWriter) {
        Object[] objArr = {fileWriter};
        ChangeQuickRedirect changeQuickRedirect = CloseUtil.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "45badcbdc3db67088dd5e927734602c5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "45badcbdc3db67088dd5e927734602c5");
            return;
        }
        // A null writer is a no-op, and a failed close gives the caller no signal at all.
        if (fileWriter != null) {
            try {
                fileWriter.close();
            } catch (IOException e) {

            }
        }
    }
}
