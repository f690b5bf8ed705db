/*
 * Closes a stream or other Closeable so cleanup code needs no try/catch of its own.
 */
package com.meituan.banma.base.common.utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Closeable;
import java.io.IOException;

public class IOUtil {
    public static ChangeQuickRedirect patchRedirect;

    /**
     * 关闭InputStream等流，关闭失败时只打印异常
     */
    public static void closeQuietly(Closeable closeable) {
        if (PatchProxy.isSupport(new Object[]{closeable}, null, patchRedirect, true, "44c39f8f0c8da59d7db49fdaa955c1f2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{closeable}, null, patchRedirect, true, "44c39f8f0c8da59d7db49fdaa955c1f2");
            return;
        }

        // Null is ignored, and an IOException is printed rather than rethrown. A RuntimeException
        // thrown by close still propagates to the caller.
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
