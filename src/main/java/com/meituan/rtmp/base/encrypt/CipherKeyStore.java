/*
 * Creates random 16-byte AES keys and stores them by name as Base64 text in a StorageCache.
 * generateKey prefers a lazily created KeyGenerator and falls back to SecureRandom bytes if that
 * throws. saveKey, loadKey and removeKey all use the store fetched once in the constructor. A
 * shared instance is built when the class loads and returned by getInstance.
 */
package com.meituan.rtmp.base.encrypt;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Base64;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.rtmp.base.util.StorageCache;

import java.security.SecureRandom;
import java.util.Random;

import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

public class CipherKeyStore {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final CipherKeyStore INSTANCE = new CipherKeyStore();
    /**
     * Created on the first generateKey call and reused after that.
     */
    private KeyGenerator keyGenerator;
    /**
     * Created only when the KeyGenerator path throws.
     */
    private Random random;
    private StorageCache store;

    public CipherKeyStore() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "f9203db2d961574a9c875cf01531d5fc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "f9203db2d961574a9c875cf01531d5fc");
            return;
        }
        store = StorageCache.getSecretKey();
    }

    public static CipherKeyStore getInstance() {
        return INSTANCE;
    }

    /**
     * Both paths yield 16 bytes: init(128) requests a 128-bit key, and the fallback fills a
     * 16-byte array. The result therefore also gives a 16-byte IV when AesCipher reverses it.
     */
    public byte[] generateKey() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "62a5ed3289ac9c07642e03e9e1d7c878", 4611686018427387904L)) {
            return (byte[]) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "62a5ed3289ac9c07642e03e9e1d7c878");
        }
        try {
            if (keyGenerator == null) {
                keyGenerator= KeyGenerator.getInstance("AES");
                keyGenerator.init(128);
            }

            SecretKey secretKey = keyGenerator.generateKey();
            return secretKey.getEncoded();
        } catch (Exception e) {
            byte[] bytes = new byte[16];
            if (random == null) {
                random = new SecureRandom();
            }
            random.nextBytes(bytes);
            return bytes;
        }
    }

    public byte[] loadKey(@NonNull String keyName) {
        Object[] args = {keyName};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "878c1c6b3d1a2b7a5d228ab147f35afb", 4611686018427387904L)) {
            return (byte[]) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "878c1c6b3d1a2b7a5d228ab147f35afb");
        }
        String keyStr = store.getString(keyName, null);
        if (keyStr != null) {
            // A missing name gives null rather than an empty array. DEFAULT decoding accepts the
            // line break that saveKey's encoding appends.
            return Base64.decode(keyStr, Base64.DEFAULT);
        }
        return null;
    }

    public void saveKey(@NonNull String keyName, @NonNull byte[] data) {
        Object[] args = {keyName, data};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "781fa9b7580ddeafdb8a1a2443aa07eb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "781fa9b7580ddeafdb8a1a2443aa07eb");
            return;
        }
        // DEFAULT encoding turns 16 key bytes into 24 Base64 characters followed by a newline.
        store.putString(keyName, Base64.encodeToString(data, Base64.DEFAULT));
    }

    public void removeKey(@NonNull String keyName) {
        Object[] args = {keyName};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "10b3d2f89e7168d5867c32a9b1704998", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "10b3d2f89e7168d5867c32a9b1704998");
            return;
        }
        store.remove(keyName);
    }

    public void init(Context context) {
        if (context == null) {
            return;
        }
    }
}
