/*
 * Creates keys for the package's ciphers and exposes them as hex strings. generateDesKey and
 * generateAesKey return hex of fresh random keys, which DesUtil and AesUtil decode with
 * HexUtil.fromHex. generateRsaKeyPair builds an RSA pair and stores both halves in a map under two
 * labels; getPublicKeyString and getPrivateKeyString read that map back and hex-encode each key's
 * standard encoding, which RsaUtil parses with its X.509 and PKCS#8 key specs. Each method first
 * defers to PatchProxy when patchRedirect supports the call.
 */
package com.sankuai.android.priest;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.security.Key;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

public class KeyGenUtil {
    public static ChangeQuickRedirect patchRedirect;
    private static final String PROVIDER_NAME = "";
    private static final String ALGORITHM = "RSA";
    private static final String PROVIDER_DEFAULT = "";
    private static final String PUBLIC_KEY_LABEL = "RSAPublicKey";
    private static final String PRIVATE_KEY_LABEL = "RSAPrivateKey";
    private static final int RSA_KEY_SIZE = 2048;
    private static final int DES_KEY_SIZE = 56;
    private static final int AES_KEY_SIZE = 128;

    public static String generateDesKey() {
        Object[] params = new Object[0];
        if (PatchProxy.isSupport(params, null, patchRedirect, true, "", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(params, null, patchRedirect, true, "");
        } else {
            try {
                KeyGenerator keyGen = KeyGenerator.getInstance("DES");
                // 56 is the DES effective key size, but the encoded key still has 8 bytes
                // including parity bits, so the hex string is 16 digits long.
                keyGen.init(56);
                SecretKey secKey = keyGen.generateKey();
                byte[] encodedBytes = secKey.getEncoded();
                return HexUtil.toHex(encodedBytes);
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    public static String generateAesKey() {
        Object[] params = new Object[0];
        if (PatchProxy.isSupport(params, null, patchRedirect, true, "", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(params, null, patchRedirect, true, "");
        } else {
            try {
                KeyGenerator keyGen = KeyGenerator.getInstance("AES");
                // 128 bits give a 16-byte key and a 32-digit hex string, which AesUtil.buildKey
                // turns back into the same 16 bytes.
                keyGen.init(128);
                SecretKey secKey = keyGen.generateKey();
                byte[] encodedBytes = secKey.getEncoded();
                return HexUtil.toHex(encodedBytes);
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    public static Map<String, Object> generateRsaKeyPair() {
        Object[] params = new Object[0];
        if (PatchProxy.isSupport(params, null, patchRedirect, true, "", 4611686018427387904L)) {
            return (Map) PatchProxy.accessDispatch(params, null, patchRedirect, true, "");
        } else {
            // The no-argument form fixes the size at 2048 bits, the same value as RSA_KEY_SIZE.
            return generateRsaKeyPair(2048);
        }
    }

    public static Map<String, Object> generateRsaKeyPair(int keySize) {
        Object[] params = new Object[]{keySize};
        if (PatchProxy.isSupport(params, null, patchRedirect, true, "", 4611686018427387904L)) {
            return (Map) PatchProxy.accessDispatch(params, null, patchRedirect, true, "");
        } else {
            // Sized for the two entries stored below.
            Map<String, Object> keyPairMap = new HashMap<>(2);

            try {
                KeyPairGenerator keyPairGen = KeyPairGenerator.getInstance(ALGORITHM);
                // keySize is passed through unchecked; a size the provider rejects raises an
                // exception that this catch does not handle, so it reaches the caller.
                keyPairGen.initialize(keySize);
                KeyPair keyPair = keyPairGen.generateKeyPair();
                RSAPublicKey publicKey = (RSAPublicKey) keyPair.getPublic();
                RSAPrivateKey privateKey = (RSAPrivateKey) keyPair.getPrivate();
                // These labels are the only keys the two getters read, so a map built elsewhere
                // must use the same strings.
                keyPairMap.put(PUBLIC_KEY_LABEL, publicKey);
                keyPairMap.put(PRIVATE_KEY_LABEL, privateKey);
                return keyPairMap;
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
                // Callers must check for this null, since the getters dereference the map they are
                // given.
                return null;
            }
        }
    }

    public static String getPublicKeyString(Map<String, Object> keyPairMap) {
        Object[] params = new Object[]{keyPairMap};
        String encodedHex;
        if (PatchProxy.isSupport(params, null, patchRedirect, true, "", 4611686018427387904L)) {
            encodedHex = (String) PatchProxy.accessDispatch(params, null, patchRedirect, true, "");
            return encodedHex;
        } else {
            Key key = (Key) keyPairMap.get(PUBLIC_KEY_LABEL);
            // getEncoded gives the X.509 form, the format RsaUtil's public-key methods rebuild
            // with X509EncodedKeySpec; a missing entry leaves key null and throws here.
            return HexUtil.toHex(key.getEncoded());
        }
    }

    public static String getPrivateKeyString(Map<String, Object> keyPairMap) {
        Object[] params = new Object[]{keyPairMap};
        String encodedHex;
        if (PatchProxy.isSupport(params, null, patchRedirect, true, "", 4611686018427387904L)) {
            encodedHex = (String) PatchProxy.accessDispatch(params, null, patchRedirect, true, "");
            return encodedHex;
        } else {
            Key key = (Key) keyPairMap.get(PRIVATE_KEY_LABEL);
            // The private half encodes as PKCS#8, matching the PKCS8EncodedKeySpec used by
            // RsaUtil's private-key methods.
            return HexUtil.toHex(key.getEncoded());
        }
    }
}
