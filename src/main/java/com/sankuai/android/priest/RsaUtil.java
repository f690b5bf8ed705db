/*
 * Performs raw RSA encryption, decryption, signing and verification on text, with every key,
 * ciphertext and signature passed as hex. Each method decodes its hex key with HexUtil and
 * rebuilds a public key from X.509 bytes or a private key from PKCS#8 bytes, the formats
 * KeyGenUtil's getters produce. It then runs the cipher or Signature and hex-encodes the output.
 * Because the transformation adds no padding, the decrypt methods strip leading zero bytes through
 * leadingZeroCount before building a string, and encryption with one half of a pair is undone by
 * decryption with the other.
 */
package com.sankuai.android.priest;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Arrays;

import javax.crypto.Cipher;

public class RsaUtil {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Without padding each call handles a single block the size of the key's modulus, 256 bytes
     * for a 2048-bit key, so longer input cannot be encrypted in one call.
     */
    private static final String RSA_TRANSFORMATION = "RSA/ECB/NOPADDING";
    private static final String SIGNATURE_PROVIDER = "";
    private static final String KEY_ALGORITHM = "RSA";
    private static final String SIGNATURE_HASH = "";

    public static String encryptByPublicKey(String hexPublicKey, String plainText) {
        Object[] params = {hexPublicKey, plainText};
        String encryptedHex;
        if (PatchProxy.isSupport(params, null, patchRedirect, true, "", 4611686018427387904L)) {
            encryptedHex = (String) PatchProxy.accessDispatch(params, null, patchRedirect, true, "");
            return encryptedHex;
        } else {
            byte[] decodedBytes = HexUtil.fromHex(hexPublicKey);
            // Key decoding runs outside the try, so a null hexPublicKey throws to the caller
            // instead of producing a null return.
            X509EncodedKeySpec keySpec = new X509EncodedKeySpec(decodedBytes);

            try {
                KeyFactory keyFactory = KeyFactory.getInstance(KEY_ALGORITHM);
                PublicKey publicKey = keyFactory.generatePublic(keySpec);
                Cipher cipher = Cipher.getInstance(RSA_TRANSFORMATION);
                // Mode 1 is encryption; the result is one modulus-length block, so a 2048-bit key
                // gives 512 hex digits.
                cipher.init(1, publicKey);
                byte[] encrypted = cipher.doFinal(plainText.getBytes());
                return HexUtil.toHex(encrypted);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    public static String encryptByPrivateKey(String hexPrivateKey, String plainText) {
        Object[] params = {hexPrivateKey, plainText};
        String encryptedHex;
        if (PatchProxy.isSupport(params, null, patchRedirect, true, "", 4611686018427387904L)) {
            encryptedHex = (String) PatchProxy.accessDispatch(params, null, patchRedirect, true, "");
            return encryptedHex;
        } else {
            byte[] decodedBytes = HexUtil.fromHex(hexPrivateKey);
            PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(decodedBytes);

            try {
                KeyFactory keyFactory = KeyFactory.getInstance(KEY_ALGORITHM);
                PrivateKey privateKey = keyFactory.generatePrivate(keySpec);
                Cipher cipher = Cipher.getInstance(RSA_TRANSFORMATION);
                // Encrypting with the private key gives output that decryptByPublicKey reverses,
                // since raw RSA applies the other exponent there.
                cipher.init(1, privateKey);
                byte[] encrypted = cipher.doFinal(plainText.getBytes());
                return HexUtil.toHex(encrypted);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    public static String decryptByPublicKey(String hexPublicKey, String cipherText) {
        Object[] params = {hexPublicKey, cipherText};
        String decryptedText;
        if (PatchProxy.isSupport(params, null, patchRedirect, true, "", 4611686018427387904L)) {
            decryptedText = (String) PatchProxy.accessDispatch(params, null, patchRedirect, true, "");
            return decryptedText;
        } else {
            byte[] decodedBytes = HexUtil.fromHex(hexPublicKey);
            X509EncodedKeySpec keySpec = new X509EncodedKeySpec(decodedBytes);

            try {
                KeyFactory keyFactory = KeyFactory.getInstance(KEY_ALGORITHM);
                PublicKey publicKey = keyFactory.generatePublic(keySpec);
                Cipher cipher = Cipher.getInstance(RSA_TRANSFORMATION);
                // Mode 2 with the public key undoes encryptByPrivateKey.
                cipher.init(2, publicKey);
                byte[] decrypted = cipher.doFinal(HexUtil.fromHex(cipherText));
                // The decrypted block comes back at full modulus length with the message
                // right-aligned, so a 2-byte message in a 256-byte block has 254 leading zeros,
                // which are counted here and cut off next.
                int zeroPadLen = leadingZeroCount(decrypted);
                byte[] trim = Arrays.copyOfRange(decrypted, zeroPadLen, decrypted.length);
                // Plaintext whose own first bytes are zero loses them in the trim; the bytes are
                // decoded with the platform default charset, the same one getBytes used when
                // encrypting.
                return new String(trim);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    public static String decryptByPrivateKey(String hexPrivateKey, String cipherText) {
        Object[] params = {hexPrivateKey, cipherText};
        String decryptedText;
        if (PatchProxy.isSupport(params, null, patchRedirect, true, "", 4611686018427387904L)) {
            decryptedText = (String) PatchProxy.accessDispatch(params, null, patchRedirect, true, "");
            return decryptedText;
        } else {
            byte[] decodedBytes = HexUtil.fromHex(hexPrivateKey);
            PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(decodedBytes);

            try {
                KeyFactory keyFactory = KeyFactory.getInstance(KEY_ALGORITHM);
                PrivateKey privateKey = keyFactory.generatePrivate(keySpec);
                Cipher cipher = Cipher.getInstance(RSA_TRANSFORMATION);
                // Mode 2 with the private key undoes encryptByPublicKey, and the same zero trim
                // follows.
                cipher.init(2, privateKey);
                byte[] decrypted = cipher.doFinal(HexUtil.fromHex(cipherText));
                int zeroPadLen = leadingZeroCount(decrypted);
                byte[] trim = Arrays.copyOfRange(decrypted, zeroPadLen, decrypted.length);
                return new String(trim);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    public static String sign(String hexPrivateKey, String srcText) {
        Object[] params = {hexPrivateKey, srcText};
        String signedHex;
        if (PatchProxy.isSupport(params, null, patchRedirect, true, "", 4611686018427387904L)) {
            signedHex = (String) PatchProxy.accessDispatch(params, null, patchRedirect, true, "");
            return signedHex;
        } else {
            byte[] decodedBytes = HexUtil.fromHex(hexPrivateKey);
            PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(decodedBytes);

            try {
                KeyFactory keyFactory = KeyFactory.getInstance(KEY_ALGORITHM);
                PrivateKey privateKey = keyFactory.generatePrivate(keySpec);
                // The algorithm name comes from SIGNATURE_HASH, and verify must use the same name
                // for a signature to check.
                Signature signature = Signature.getInstance(SIGNATURE_HASH);
                signature.initSign(privateKey);
                signature.update(srcText.getBytes());
                // The signature bytes are hex-encoded so verify can take them back through
                // fromHex.
                return HexUtil.toHex(signature.sign());
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    public static boolean verify(String hexPublicKey, String srcText, String hexSignature) {
        Object[] params = {hexPublicKey, srcText, hexSignature};
        boolean result;
        if (PatchProxy.isSupport(params, null, patchRedirect, true, "", 4611686018427387904L)) {
            result = (Boolean) PatchProxy.accessDispatch(params, null, patchRedirect, true, "");
            return result;
        } else {
            byte[] decodedBytes = HexUtil.fromHex(hexPublicKey);
            X509EncodedKeySpec keySpec = new X509EncodedKeySpec(decodedBytes);

            try {
                KeyFactory keyFactory = KeyFactory.getInstance(KEY_ALGORITHM);
                PublicKey publicKey = keyFactory.generatePublic(keySpec);
                Signature signature = Signature.getInstance(SIGNATURE_HASH);
                signature.initVerify(publicKey);
                signature.update(srcText.getBytes());
                // False comes back both for a mismatch and, through the catch, for malformed key
                // or signature hex, so false alone does not say which happened.
                return signature.verify(HexUtil.fromHex(hexSignature));
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
    }

    // Counts the leading zero bytes left in the block by the unpadded RSA transformation.
    private static int leadingZeroCount(byte[] data) {
        Object[] params = new Object[]{data};
        int count;
        if (PatchProxy.isSupport(params, null, patchRedirect, true, "", 4611686018427387904L)) {
            count = (Integer) PatchProxy.accessDispatch(params, null, patchRedirect, true, "");
            return count;
        } else if (data == null) {
            // A null block counts as having no leading zeros.
            return 0;
        } else {
            // Counting stops at the first non-zero byte or at the end: [0, 0, 72, 105] gives 2,
            // and an all-zero array gives its full length, which trims to an empty string.
            count = 0;
            int index;
            for (index = 0; index < data.length && data[index] == 0; ++index) {
                ++count;
            }
            return count;
        }
    }
}
