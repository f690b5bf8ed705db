/*
 * Encrypts and decrypts with AES in CTR mode: whole files streamed in 1 KB chunks, or byte arrays
 * held in memory. The file pair derives its IV from the key with reverseBytes and uses the padded
 * transformation, so decryptFile reverses encryptFile when given the same key. The byte-array pair
 * takes an explicit IV and no padding. Each method first asks PatchProxy whether a replacement is
 * registered in changeQuickRedirect, and if so returns that result instead. Failures are logged
 * with only the exception's cause and reported as false or null.
 */
package com.meituan.rtmp.base.encrypt;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.qcs.logger.Logger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.rtmp.base.util.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * aes对称加密
 */
public class AesCipher {
    /**
     * PatchProxy checks this on entry to each method of the class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "XVoice:AES";
    /**
     * Only the two file methods use this; the byte-array methods use the no-padding form, so their
     * output is as long as their input.
     */
    private static final String TRANSFORMATION_PADDED = "AES/CTR/PKCS5Padding";
    private static final String TRANSFORMATION_NO_PADDING = "AES/CTR/NoPadding";

    /**
     * Returns true only after the whole source has been read through the cipher into destDir/name.
     * A null or empty path part, a missing source file or any exception gives false.
     */
    public static boolean encryptFile(String srcPath, String destDir, String name, byte[] key) {
        Object[] args = {srcPath, destDir, name, key};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "0fa596cacd0f53794f811ef7314d5b88", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "0fa596cacd0f53794f811ef7314d5b88");
        }
        if (!TextUtils.isEmpty(srcPath) && !TextUtils.isEmpty(destDir) && !TextUtils.isEmpty(name)) {
            FileOutputStream fo = null;
            CipherInputStream in = null;
            try {
                File srcFile = new File(srcPath);
                if (!srcFile.exists()) {
                    Logger.error(TAG, "encrypt source file not exist");
                    return false;
                }
                // The directory must exist before the FileOutputStream below can open a file in
                // it; an existing file with this name is truncated.
                FileUtils.createDirs(destDir);
                File destFile = new File(destDir, name);
                fo = new FileOutputStream(destFile);
                Cipher cipher = Cipher.getInstance(TRANSFORMATION_PADDED);
                SecretKeySpec keySpec = new SecretKeySpec(key, "AES");
                // With a 16-byte key, the reversed-key IV is also 16 bytes, the AES block size. A
                // null key throws on the line above and ends in false via the catch.
                cipher.init(Cipher.ENCRYPT_MODE, keySpec, new IvParameterSpec(reverseBytes(key)));
                in = new CipherInputStream(new FileInputStream(srcFile), cipher);
                byte[] buffer = new byte[1024];

                int len;
                // CipherInputStream runs the cipher as it reads and finishes it when the file
                // stream ends, so the last bytes arrive before read returns -1.
                while ((len = in.read(buffer)) != -1) {
                    fo.write(buffer, 0, len);
                    fo.flush();
                }

                return true;
            } catch (Exception e) {
                // An exception without a cause logs only the prefix.
                Logger.error(TAG, "encrypt error:" + (e.getCause() != null ? e.getCause().toString() : ""));
            } finally {
                FileUtils.closeQuietly(fo);
                FileUtils.closeQuietly(in);
            }

            return false;
        } else {
            Logger.error(TAG, "encrypt empty path");
            return false;
        }
    }

    /**
     * Reads the encrypted srcPath and writes plaintext to destDir/name, using the same key-derived
     * IV as encryptFile. The key must therefore be the one used to encrypt.
     */
    public static boolean decryptFile(String srcPath, String destDir, String name, byte[] key) {
        Object[] args = {srcPath, destDir, name, key};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "12edcfc4f0559ae4f440d205ae445911", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "12edcfc4f0559ae4f440d205ae445911");
        }
        if (!TextUtils.isEmpty(srcPath) && !TextUtils.isEmpty(destDir) && !TextUtils.isEmpty(name)) {
            FileInputStream fin = null;
            CipherOutputStream out = null;
            try {
                File srcFile = new File(srcPath);
                if (!srcFile.exists()) {
                    Logger.error(TAG, "decrypt source file not exist");
                    return false;
                }

                FileUtils.createDirs(destDir);
                File destFile = new File(destDir, name);
                fin = new FileInputStream(srcFile);
                SecretKeySpec keySpec = new SecretKeySpec(key, "AES");
                Cipher cipher = Cipher.getInstance(TRANSFORMATION_PADDED);
                cipher.init(Cipher.DECRYPT_MODE, keySpec, new IvParameterSpec(reverseBytes(key)));
                out = new CipherOutputStream(new FileOutputStream(destFile), cipher);
                byte[] buffer = new byte[1024];

                int len;
                while ((len = fin.read(buffer)) >= 0) {
                    out.write(buffer, 0, len);
                    out.flush();
                }
                // Closing inside the try finishes the cipher and writes its final bytes before
                // true is returned. An exception from that step reaches the catch and gives false,
                // not a reported success.
                out.close();

                return true;
            } catch (Exception e) {
                Logger.error(TAG, "decrypt error:" + (e.getCause() != null ? e.getCause().toString() : ""));
            } finally {
                FileUtils.closeQuietly(fin);
                FileUtils.closeQuietly(out);
            }

            return false;
        } else {
            Logger.error(TAG, "decrypt empty path");
            return false;
        }
    }

    // The file IV is the key in reverse byte order
    private static byte[] reverseBytes(byte[] data) {
        Object[] args = {data};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "e0af92d3d67cddd19b1c9c73dc61549f", 4611686018427387904L)) {
            return (byte[]) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "e0af92d3d67cddd19b1c9c73dc61549f");
        }
        // A null or empty array is returned as the same reference. Otherwise a new array is built,
        // so the caller's key is left unchanged; for example {1, 2, 3} gives {3, 2, 1}.
        if (data != null && data.length != 0) {
            byte[] iv = new byte[data.length];

            for(int i = 0; i < data.length; ++i) {
                iv[data.length - 1 - i] = data[i];
            }

            return iv;
        } else {
            return data;
        }
    }

    /**
     * Encrypts sign in a single doFinal call, and the result has the input's length, so 5 bytes in
     * gives 5 bytes out. Returns null when the cipher cannot be created or initialised, for
     * example with a key of invalid AES length.
     */
    public static byte[] encryptCtr(@NonNull byte[] sign, @NonNull byte[] key, @NonNull byte[] iv) {
        Object[] args = {sign, key, iv};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "46dc2ef591fd5a5569f59a7229dd3f66", 4611686018427387904L)) {
            return (byte[]) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "46dc2ef591fd5a5569f59a7229dd3f66");
        }
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION_NO_PADDING);
            SecretKeySpec keySpec = new SecretKeySpec(key, "AES");
            IvParameterSpec ivParameterSpec = new IvParameterSpec(iv);
            cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivParameterSpec);
            return cipher.doFinal(sign);
        } catch (Exception e) {
            Logger.error(TAG, "trans encrypt error:" + getCauseText(e));
            return null;
        }
    }

    /**
     * CTR applies the same keystream in both directions, so passing encryptCtr's output here with
     * the same key and IV returns the original bytes. Any cipher failure gives null.
     */
    public static byte[] decryptCtr(@NonNull byte[] sign, @NonNull byte[] key, @NonNull byte[] iv) {
        Object[] args = {sign, key, iv};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "b2a828964ab98acdc6bf904025ac218d", 4611686018427387904L)) {
            return (byte[]) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "b2a828964ab98acdc6bf904025ac218d");
        }
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION_NO_PADDING);
            SecretKeySpec keySpec = new SecretKeySpec(key, "AES");
            IvParameterSpec ivParameterSpec = new IvParameterSpec(iv);
            cipher.init(Cipher.DECRYPT_MODE, keySpec, ivParameterSpec);
            return cipher.doFinal(sign);
        } catch (Exception e) {
            Logger.error(TAG, "trans decrypt error:" + getCauseText(e));
            return null;
        }
    }

    private static String getCauseText(Exception exception) {
        Object[] args = {exception};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "4e12866786d8b6661d31dde62e7ac172", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "4e12866786d8b6661d31dde62e7ac172");
        }
        // Gives the cause's text, or an empty string when the exception or its cause is null.
        return exception != null && exception.getCause() != null ? exception.getCause().toString() : "";
    }
}
