/*
 * Provides AES key material derived by ECDH, AES-CBC encryption of gzipped UTF-8 strings, and
 * lowercase MD5 hex digests. On the first request for either the AES key or the encoded public
 * key, a new P-256 key pair is generated and agreed against the embedded public key. The first 16
 * bytes of the shared secret become the AES key, and the new public key is Base64- and URL-encoded
 * so it can be sent to the other side. Both results are cached in static fields, so every later
 * call in the process reuses them. encryptString gzips and then encrypts, and decryptString
 * decrypts and then gunzips, so each undoes the other when given the same key bytes.
 */
package com.dianping.luban;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.net.URLEncoder;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.interfaces.ECPrivateKey;
import java.security.interfaces.ECPublicKey;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import javax.crypto.Cipher;
import javax.crypto.KeyAgreement;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 加解密和工具函数：
 * md5编码
 * 字符串aes加解密（cbc、gzip）
 * Ec算法的公私钥生成和take
 */

public class CryptoHelper {

    // 内置的ECC公钥
    private static final String EC_PUBLIC_KEY_B64 =
            "MFkwEwYHKoZIzj0CAQYIKoZIzj0DAQcDQgAEFTs0snOt4goYTs0UieFM5tSHxhyYKhFfKalv/bgm\n82pQ+07vh7hNfedrOoOGNBXFCjXF/gtROu+x9EgWQHlqJw==";
    /**
     * Map keys that generateEcKeyPair writes and deriveSharedSecret reads back.
     */
    private static final String PUBLIC_KEY_KEY = "ECDHPublicKey";
    private static final String PRIVATE_KEY_KEY = "ECDHPrivateKey";
    /**
     * A fixed 16-byte IV, one AES block long, shared by encryptString and decryptString;
     * decryption only succeeds with the same IV that was used to encrypt.
     */
    private static final byte[] IV = new byte[]{'1', '2', '3', '4', '5', '6', '7', 'a', 'b', 'd', 'r', 'q', 's', 'f', '4', '6'};

    /**
     * Set together with encodedPublicKey by deriveSharedSecret; null means derivation has not yet
     * succeeded.
     */
    private static byte[] aesKey = null;
    private static String encodedPublicKey = null;

    /**
     * Each call generates a fresh key pair on curve prime256v1 (NIST P-256); any provider failure
     * is rethrown wrapped in a RuntimeException.
     */
    public static Map<String, Object> generateEcKeyPair() {
        try {
            KeyPairGenerator g = KeyPairGenerator.getInstance("EC");
            ECGenParameterSpec spec = new ECGenParameterSpec("prime256v1");
            g.initialize(spec);
            KeyPair keyPair = g.generateKeyPair();
            ECPublicKey publicKey = (ECPublicKey) keyPair.getPublic();
            ECPrivateKey privateKey = (ECPrivateKey) keyPair.getPrivate();
            Map<String, Object> keyMap = new HashMap<String, Object>();
            keyMap.put(PUBLIC_KEY_KEY, publicKey);
            keyMap.put(PRIVATE_KEY_KEY, privateKey);
            return keyMap;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Runs ECDH between a freshly generated private key and the embedded public key, then stores
     * both the AES key and the encoded public key; callers hold the class lock while this runs.
     */
    private static void deriveSharedSecret() throws Exception {
        Map<String, Object> selfKey = generateEcKeyPair();

        KeyFactory keyFactory = KeyFactory.getInstance("EC");
        byte[] publicEncodedKey = ((ECPublicKey) selfKey.get(PUBLIC_KEY_KEY)).getEncoded();
        byte[] privateEncodedKey = ((ECPrivateKey) selfKey.get(PRIVATE_KEY_KEY)).getEncoded();

        // Base64.DEFAULT decoding accepts the newline embedded in the constant.
        byte[] byteKey = Base64.decode(EC_PUBLIC_KEY_B64, Base64.DEFAULT);
        X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(byteKey);
        PublicKey publicKey = keyFactory.generatePublic(x509KeySpec);

        PKCS8EncodedKeySpec pkcs8KeySpec = new PKCS8EncodedKeySpec(privateEncodedKey);
        // The private key is rebuilt from its PKCS#8 encoding through the same EC KeyFactory that
        // parsed the embedded X.509 public key.
        PrivateKey privateKey = keyFactory.generatePrivate(pkcs8KeySpec);

        KeyAgreement keyAgree = KeyAgreement.getInstance("ECDH");
        keyAgree.init(privateKey);
        keyAgree.doPhase(publicKey, true);
        SecretKey desKey = keyAgree.generateSecret("AES");

        byte[] key = desKey.getEncoded();
        // Keeps only the first 16 bytes, giving an AES-128 key; a 32-byte P-256 secret contributes
        // bytes 0 to 15.
        byte[] result = new byte[16];
        System.arraycopy(key, 0, result, 0, result.length);

        aesKey = result;
        // Base64.DEFAULT output can contain line breaks and '+', '/' and '=', so URL encoding is
        // needed to pass it as a form or query value.
        encodedPublicKey = URLEncoder.encode(Base64.encodeToString(publicEncodedKey, Base64.DEFAULT));
    }

    /**
     * Shares the class lock with getEncodedPublicKey, so derivation runs once and both values come
     * from the same key pair; if it throws before the fields are set, both stay null and the next
     * call tries again.
     */
    public static synchronized byte[] getAesKey() throws Exception {
        if (aesKey == null) {
            deriveSharedSecret();
        }
        return aesKey;
    }

    public static synchronized String getEncodedPublicKey() throws Exception {
        if (encodedPublicKey == null) {
            deriveSharedSecret();
        }
        return encodedPublicKey;
    }

    /**
     * keyBytes must be 16, 24 or 32 bytes long, or init throws. The output is padded to a multiple
     * of 16, so a 20-byte gzip stream becomes 32 bytes of ciphertext.
     */
    public static byte[] encryptString(String content, byte[] keyBytes) throws Exception {
        SecretKeySpec skeySpec = new SecretKeySpec(keyBytes, "AES");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        IvParameterSpec iv = new IvParameterSpec(IV);
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv);
        byte[] encrypted = cipher.doFinal(gzip(content.getBytes("UTF-8")));
        return encrypted;
    }

    /**
     * A wrong key or IV usually shows up as an exception, either from the padding check in doFinal
     * or from the gzip header check in gunzip.
     */
    public static String decryptString(byte[] encrypted, byte[] keyBytes) throws Exception {
        SecretKeySpec skeySpec = new SecretKeySpec(keyBytes, "AES");

        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        IvParameterSpec iv = new IvParameterSpec(IV);
        cipher.init(Cipher.DECRYPT_MODE, skeySpec, iv);

        byte[] decrypted = cipher.doFinal(encrypted);
        return new String(gunzip(decrypted), "UTF-8");
    }

    /**
     * Reads in 4 KB chunks into a buffer that starts at 16 KB; closing the GZIP stream also closes
     * the underlying byte stream.
     */
    private static byte[] gunzip(byte[] gzip) throws Exception {
        ByteArrayInputStream bais = null;
        GZIPInputStream gin = null;
        try {
            bais = new ByteArrayInputStream(gzip);
            gin = new GZIPInputStream(bais);
            ByteArrayOutputStream baos = new ByteArrayOutputStream(16 << 10);
            byte[] buf = new byte[4 << 10];
            int bytesRead = 0;
            // read returns -1 at end of stream, which ends the loop.
            while ((bytesRead = gin.read(buf)) > 0) {
                baos.write(buf, 0, bytesRead);
            }
            return baos.toByteArray();
        } finally {
            if (null != gin) {
                gin.close();
            }
        }
    }

    private static byte[] gzip(byte[] content) throws Exception {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        GZIPOutputStream gos = new GZIPOutputStream(bo);
        gos.write(content);
        gos.flush();
        // close writes the gzip trailer (CRC and length), so toByteArray must come after it or the
        // stream would be incomplete.
        gos.close();
        return bo.toByteArray();
    }

    /**
     * Encodes with the platform default charset; a null input returns null.
     */
    public static String md5HexOfString(String str) {
        if (str == null) {
            return null;
        }
        return md5Hex(str.getBytes());
    }

    /**
     * Returns 32 lowercase hex characters, or null when the input is null or MD5 is unavailable.
     */
    public static String md5Hex(byte[] data) {
        if (data == null) {
            return null;
        }
        String result = "";
        StringBuffer sb = new StringBuffer(result);
        MessageDigest md;
        try {
            md = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        }
        md.update(data);
        byte b[] = md.digest();
        int i;
        for (int offset = 0; offset < b.length; offset++) {
            i = b[offset];
            // Java bytes are signed, so 0xAB is read as -85, and adding 256 turns it into 171,
            // which prints as "ab".
            if (i < 0) {
                i += 256;
            }
            // Pads single-digit values, so 5 becomes "05" and every byte yields exactly two
            // characters.
            if (i < 16) {
                sb.append("0");
            }
            sb.append(Integer.toHexString(i));
        }
        result = sb.toString();
        return result;
    }
}
