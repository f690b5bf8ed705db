/*
 * Encrypts and decrypts text with DES, taking the key as hex and producing or accepting ciphertext
 * as hex through HexUtil. Both directions build the key through buildKey, use the same constant IV
 * and the same PROVIDER_NAME transformation, so output of encrypt decodes only through decrypt
 * with the same key. Each method first offers its arguments to PatchProxy and returns the
 * dispatched result when patchRedirect supports the call.
 */
package com.sankuai.android.priest;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class DesUtil {
    public static ChangeQuickRedirect patchRedirect;
    private static final String PROVIDER_NAME = "";
    private static final String ALGORITHM = "DES";
    private static final String IV_DEFAULT = "";

    public static String encrypt(String hexKey, String plainText) {
        Object[] params = {hexKey, plainText};
        String encryptedHex;
        if (PatchProxy.isSupport(params, null, patchRedirect, true, "", 4611686018427387904L)) {
            encryptedHex = (String) PatchProxy.accessDispatch(params, null, patchRedirect, true, "");
            return encryptedHex;
        } else {
            try {
                Cipher cipher = Cipher.getInstance(PROVIDER_NAME);
                IvParameterSpec iv = new IvParameterSpec(IV_DEFAULT.getBytes());
                // Mode 1 is Cipher.ENCRYPT_MODE; a null hexKey or plainText raises inside the try
                // and ends as a null return.
                cipher.init(1, buildKey(hexKey), iv);
                byte[] encrypted = cipher.doFinal(plainText.getBytes());
                return HexUtil.toHex(encrypted);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    public static String decrypt(String hexKey, String cipherText) {
        Object[] params = {hexKey, cipherText};
        String decryptedText;
        if (PatchProxy.isSupport(params, null, patchRedirect, true, "", 4611686018427387904L)) {
            decryptedText = (String) PatchProxy.accessDispatch(params, null, patchRedirect, true, "");
            return decryptedText;
        } else {
            try {
                Cipher cipher = Cipher.getInstance(PROVIDER_NAME);
                IvParameterSpec iv = new IvParameterSpec(IV_DEFAULT.getBytes());
                // Mode 2 is Cipher.DECRYPT_MODE; cipherText must be the hex that encrypt produced
                // with the same key.
                cipher.init(2, buildKey(hexKey), iv);
                byte[] decrypted = cipher.doFinal(HexUtil.fromHex(cipherText));
                return new String(decrypted);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    private static Key buildKey(String keyText) throws Exception {
        Object[] params = {keyText};
        Key key;
        if (PatchProxy.isSupport(params, null, patchRedirect, true, "", 4611686018427387904L)) {
            key = (Key) PatchProxy.accessDispatch(params, null, patchRedirect, true, "");
            return key;
        } else {
            byte[] keyBytes = HexUtil.fromHex(keyText);
            // DESKeySpec needs at least 8 bytes, so the hex key needs at least 16 digits;
            // generateDesKey's output has exactly 16, and a longer key has only its first 8 bytes
            // used.
            DESKeySpec desKeySpec = new DESKeySpec(keyBytes);
            // The factory turns the raw spec into a key object the DES cipher accepts; its
            // failures propagate to the caller's catch.
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(ALGORITHM);
            key = keyFactory.generateSecret(desKeySpec);
            return key;
        }
    }
}
