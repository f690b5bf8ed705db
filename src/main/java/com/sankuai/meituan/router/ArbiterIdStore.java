/*
 * Produces one id string and reuses it. getArbiterId returns cachedId when it is set. Otherwise it
 * locks a file, looks the value up through a q instance under keyName, and if that is empty makes
 * one with generateArbiterId and passes it to storage.a. The synchronized method keeps threads of
 * this process apart, and the file lock keeps apart processes that share the lock file. Each
 * acquire is paired with a release in finally.
 */
package com.sankuai.meituan.router;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.android.cipstorage.q;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.channels.FileLock;
import java.util.Random;
import java.util.UUID;

public class ArbiterIdStore {

    public static ChangeQuickRedirect changeQuickRedirect;

    private static String storeName = "arbiter";
    private static String keyName = "key";

    /**
     * Once non-empty, it is returned without touching the lock or the q instance.
     */
    private static volatile String cachedId;

    public static synchronized String getArbiterId(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "91e37a19024fc293367c1170f374b953", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "91e37a19024fc293367c1170f374b953");
        } else if (!TextUtils.isEmpty(cachedId)) {
            return cachedId;
        } else {
            // A failed acquire gives null, and the lookup below still runs, only without a lock.
            FileLock fileLock = acquireFileLock(q.a(context, storeName, storeName + ".lock"));

            try {
                q storage = q.a(context, storeName, 2);
                cachedId = storage.b(keyName, (String) null);
                if (TextUtils.isEmpty(cachedId)) {
                    cachedId = generateArbiterId();
                    storage.a(keyName, cachedId);
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            } finally {
                releaseFileLock(fileLock);
            }

            return cachedId;
        }
    }

    private static FileLock acquireFileLock(File lockFile) {
        if (PatchProxy.isSupport(new Object[]{lockFile}, null, changeQuickRedirect, true, "541e144c60205009053947eb5eaf98c5", 4611686018427387904L)) {
            return (FileLock) PatchProxy.accessDispatch(new Object[]{lockFile}, null, changeQuickRedirect, true, "541e144c60205009053947eb5eaf98c5");
        } else {
            try {
                // FileOutputStream does not create missing directories, so they are made first; a
                // path with no parent throws here and ends in null.
                if (!lockFile.getParentFile().exists()) {
                    lockFile.getParentFile().mkdirs();
                }

                // lock() blocks until this process holds the whole file exclusively; the stream is
                // not kept, so it is reachable later only through fileLock.channel().
                return (new FileOutputStream(lockFile)).getChannel().lock();
            } catch (Throwable throwable) {
                throwable.printStackTrace();
                return null;
            }
        }
    }

    private static void releaseFileLock(FileLock fileLock) {
        if (PatchProxy.isSupport(new Object[]{fileLock}, null, changeQuickRedirect, true, "a2c6b51e3672745346e9c023c32f7b4c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{fileLock}, null, changeQuickRedirect, true, "a2c6b51e3672745346e9c023c32f7b4c");
        } else if (fileLock != null) {
            try {
                // The lock is released before its channel is closed; a null lock from a failed
                // acquire is skipped, and errors are only printed.
                fileLock.release();
                fileLock.channel().close();
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }

    }

    private static String generateArbiterId() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "b4c23da60e6d52fc6718f57b73bf6730", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "b4c23da60e6d52fc6718f57b73bf6730");
        } else {
            UUID uuid = UUID.randomUUID();
            // Normally the 36-character UUID text; the other branch joins two random doubles with
            // a hyphen, e.g. 0.25-0.75.
            return uuid != null ? uuid.toString() : (new Random()).nextDouble() + "-" + (new Random()).nextDouble();
        }
    }
}
