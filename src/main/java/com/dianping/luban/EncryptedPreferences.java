/*
 * Keeps string, boolean, int and long values in SharedPreferences as AES/CBC ciphertext,
 * Base64-encoded, under the caller's key unchanged. The constructor builds the preferences handle
 * and calls initCiphers, which derives a 256-bit key from a SHA-256 hash of the seed and a fixed
 * IV taken from the start of a constant string. Encrypt and decrypt then reuse that key and IV
 * with a fresh Cipher on each call. Typed put methods turn values into text and go through
 * putEncrypted, while typed get methods decrypt and parse, returning the caller's default when the
 * key is absent or any step throws. Every method except normalizeKey first offers its arguments to
 * PatchProxy and, when a redirect is active, returns the dispatched result instead of running its
 * own body.
 */
package com.dianping.luban;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.meituan.android.cipstorage.q;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.atomic.AtomicReference;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Store SharePreferences Encrypted data!
 */
public class EncryptedPreferences {

    /**
     * Read by every guard in this class: when PatchProxy.isSupport reports a redirect for a
     * method's identifier string, that method's body is skipped and accessDispatch supplies the
     * outcome.
     */
    public static ChangeQuickRedirect quickRedirect;
    private static final String CIPHER_TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final String DIGEST_ALGORITHM = "SHA-256";
    private static final String CHARSET_NAME = "UTF-8";
    /**
     * Created lazily by getInstance and then reused, so later calls return it even when they pass
     * a different preferencesName.
     */
    private static EncryptedPreferences instance;

    private SharedPreferences preferences;
    /**
     * Read only by createIv, for the block size, and by initCiphers, which initialises both;
     * encrypt and decrypt build their own Cipher instead.
     */
    private AtomicReference<Cipher> encryptCipher;
    private AtomicReference<Cipher> decryptCipher;
    /**
     * Set once by initCiphers and left null if that method fails before assigning it; a null key
     * makes later encrypt and decrypt calls throw, so the put and get methods report false or the
     * default.
     */
    private IvParameterSpec ivSpec;
    private SecretKeySpec keySpec;

    public EncryptedPreferences(Context context, String preferencesName, String seed) {
        Object[] objArr = {context, preferencesName, seed};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "2366d4a63bcee3a1896abcf4bc2ea253", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "2366d4a63bcee3a1896abcf4bc2ea253");
            return;
        }
        this.preferences = q.a(context, preferencesName, 2).a();
        try {
            // Both ciphers must exist before initCiphers runs, because createIv reads the block
            // size from encryptCipher and initCiphers throws if either reference is null.
            this.encryptCipher = new AtomicReference<>(Cipher.getInstance(CIPHER_TRANSFORMATION));
            this.decryptCipher = new AtomicReference<>(Cipher.getInstance(CIPHER_TRANSFORMATION));
            initCiphers(seed);
        } catch (Exception e) {
            // The failure is only printed, and the object is still constructed; with the cipher
            // references cleared, later reads and writes fail inside their own try blocks.
            e.printStackTrace();
            this.encryptCipher = null;
            this.decryptCipher = null;
        }
    }

    public static EncryptedPreferences getInstance(Context context, String preferencesName) {
        Object[] objArr = {context, preferencesName};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "87b71e3ad5a780562182de5f05bd102c", 4611686018427387904L)) {
            return (EncryptedPreferences) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "87b71e3ad5a780562182de5f05bd102c");
        }
        if (instance == null) {
            // The seed is preferencesName plus a fixed suffix, so getInstance(ctx, "user") always
            // derives the same key for "user", which lets values written in one run decrypt in the
            // next.
            instance = new EncryptedPreferences(context, preferencesName, preferencesName + "KEY_SEED_SUFFIX_PLACEHOLDER");
        }
        return instance;
    }

    private void initCiphers(String seed) throws Exception {
        Object[] objArr = {seed};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "6677a414689d5c1d98f310b9b7eba3c1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "6677a414689d5c1d98f310b9b7eba3c1");
            return;
        }
        // The IV is built first because createIv needs encryptCipher's block size; the key follows
        // from the seed.
        this.ivSpec = createIv();
        this.keySpec = deriveKey(seed);
        // Reached when the constructor's cipher references were never filled; the exception goes
        // to the constructor's catch.
        if (this.encryptCipher == null || this.decryptCipher == null) {
            throw new Exception("error.");
        }
        // Mode 1 is Cipher.ENCRYPT_MODE and mode 2 is DECRYPT_MODE, both set up with the same key
        // and IV.
        this.encryptCipher.get().init(1, this.keySpec, this.ivSpec);
        this.decryptCipher.get().init(2, this.keySpec, this.ivSpec);
    }

    private IvParameterSpec createIv() throws Exception {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "e1bdaad148e4a4045fd5408bbda98ad4", 4611686018427387904L)) {
            return (IvParameterSpec) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "e1bdaad148e4a4045fd5408bbda98ad4");
        }
        AtomicReference<Cipher> atomicReference = this.encryptCipher;
        if (atomicReference == null) {
            throw new Exception("error.");
        }
        // For AES the block size is 16, so ivBytes has 16 slots, filled from the first 16 bytes of
        // the constant string while the rest is ignored; the string must be at least block-size
        // bytes long or arraycopy throws.
        byte[] ivBytes = new byte[atomicReference.get().getBlockSize()];
        System.arraycopy("1w2e3r4t5y6u7i8o9urfd36fg6g7j3d5g0j".getBytes(), 0, ivBytes, 0, this.encryptCipher.get().getBlockSize());
        return new IvParameterSpec(ivBytes);
    }

    private SecretKeySpec deriveKey(String seed) throws UnsupportedEncodingException, NoSuchAlgorithmException {
        Object[] objArr = {seed};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "c3f6b03718766bf34c5ac4d5cc9b6c8b", 4611686018427387904L)) {
            return (SecretKeySpec) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "c3f6b03718766bf34c5ac4d5cc9b6c8b");
        }
        // SHA-256 always yields 32 bytes, so a seed of any length becomes a 256-bit AES key, and
        // the same seed always gives the same key bytes.
        MessageDigest digest = MessageDigest.getInstance(DIGEST_ALGORITHM);
        digest.reset();
        byte[] keyBytes = digest.digest(seed.getBytes(CHARSET_NAME));
        return new SecretKeySpec(keyBytes, CIPHER_TRANSFORMATION);
    }

    public boolean putString(String key, String value) {
        Object[] objArr = {key, value};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "c05030a6e15aaf1a9e7cbd2e49403c1d", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "c05030a6e15aaf1a9e7cbd2e49403c1d")).booleanValue();
        }
        // A null value deletes the entry instead of storing anything and still reports true.
        if (value == null) {
            remove(key);
            return true;
        }
        try {
            // Returns false only when encryption throws; apply writes to disk later, so true does
            // not mean the file has been written yet.
            putEncrypted(normalizeKey(key), value);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public boolean putBoolean(String key, Boolean value) {
        Object[] objArr = {key, value};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "5c5adb0661ea65152ddcd9299a293343", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "5c5adb0661ea65152ddcd9299a293343")).booleanValue();
        }
        if (value == null) {
            remove(key);
            return true;
        }
        try {
            // Stored as the text "true" or "false", which getBoolean later reads back with
            // Boolean.parseBoolean.
            putEncrypted(normalizeKey(key), Boolean.toString(value.booleanValue()));
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public boolean putLong(String key, long value) {
        Object[] objArr = {key, new Long(value)};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "b1a8794a841ffb446f8bc2e905da9ce2", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "b1a8794a841ffb446f8bc2e905da9ce2")).booleanValue();
        }
        try {
            // Stored as decimal text; for example 1234567890123456 is 16 UTF-8 bytes, PKCS5
            // padding adds a full 16-byte block to make 32 ciphertext bytes, and Base64 turns
            // those into 44 characters.
            putEncrypted(normalizeKey(key), Long.toString(value));
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public boolean putInt(String key, int value) {
        Object[] objArr = {key, new Integer(value)};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "dd31e00e5da7284c5e2b3a87d8f9eeeb", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "dd31e00e5da7284c5e2b3a87d8f9eeeb")).booleanValue();
        }
        try {
            // Stored as decimal text just like putLong, so getLong can read an int entry, but
            // getInt on a long entry outside the int range, such as 3000000000, fails in parseInt
            // and returns the default.
            putEncrypted(normalizeKey(key), Integer.toString(value));
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public boolean contains(String key) {
        Object[] objArr = {key};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "f819d1394372317a061ebfe7c544b707", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "f819d1394372317a061ebfe7c544b707")).booleanValue();
        }
        // Checks only that the key exists and does not decrypt, so an entry that getString cannot
        // decrypt still counts as present.
        return this.preferences.contains(normalizeKey(key));
    }

    public void remove(String key) {
        Object[] objArr = {key};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "4cfed62b50949c7f1307619466d99def", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "4cfed62b50949c7f1307619466d99def");
        } else {
            // apply updates the in-memory map at once and persists later, so a contains call made
            // straight afterwards already sees the removal.
            this.preferences.edit().remove(normalizeKey(key)).apply();
        }
    }

    public String getString(String key, String defaultValue) {
        Object[] objArr = {key, defaultValue};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "cbd8fb7b07f78be08757acbf52b4c736", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "cbd8fb7b07f78be08757acbf52b4c736");
        }
        // Only an existing key is decrypted; a decryption failure, such as a value written under
        // another seed, is printed and the default returned.
        if (this.preferences.contains(normalizeKey(key))) {
            String value = this.preferences.getString(normalizeKey(key), "");
            try {
                return decrypt(value);
            } catch (Exception e) {
                e.printStackTrace();
                return defaultValue;
            }
        }
        return defaultValue;
    }

    public long getLong(String key, long defaultValue) {
        Object[] objArr = {key, new Long(defaultValue)};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "4d6c0bc33ede84a208f18ad19536d9ae", 4611686018427387904L)) {
            return ((Long) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "4d6c0bc33ede84a208f18ad19536d9ae")).longValue();
        }
        if (this.preferences.contains(normalizeKey(key))) {
            String value = this.preferences.getString(normalizeKey(key), "");
            try {
                // A missing key, a failed decrypt, or text that is not a valid long all end in
                // defaultValue.
                return Long.parseLong(decrypt(value));
            } catch (Exception e) {
                e.printStackTrace();
                return defaultValue;
            }
        }
        return defaultValue;
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        // The primitive boolean is passed to PatchProxy boxed as a Byte, 1 for true and 0 for
        // false.
        Object[] objArr = {key, new Byte(defaultValue ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "7c337d53caab56b809e33bb965214eda", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "7c337d53caab56b809e33bb965214eda")).booleanValue();
        }
        if (this.preferences.contains(normalizeKey(key))) {
            String value = this.preferences.getString(normalizeKey(key), "");
            try {
                // parseBoolean never throws: any decrypted text other than "true", in any letter
                // case, yields false rather than defaultValue.
                return Boolean.parseBoolean(decrypt(value));
            } catch (Exception e) {
                e.printStackTrace();
                return defaultValue;
            }
        }
        return defaultValue;
    }

    public int getInt(String key, int defaultValue) {
        Object[] objArr = {key, new Integer(defaultValue)};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "d8a91644193686692fd34bcef2eb4144", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "d8a91644193686692fd34bcef2eb4144")).intValue();
        }
        if (this.preferences.contains(normalizeKey(key))) {
            String value = this.preferences.getString(normalizeKey(key), "");
            try {
                // Decrypted text that does not fit an int, or is not a number at all, throws
                // NumberFormatException and falls back to defaultValue.
                return Integer.parseInt(decrypt(value));
            } catch (Exception e) {
                e.printStackTrace();
                return defaultValue;
            }
        }
        return defaultValue;
    }

    public void clear() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "8bd9482541fc450a475475b8e84fa988", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "8bd9482541fc450a475475b8e84fa988");
        } else {
            // Removes every entry in this preferences file, including entries not written through
            // this class.
            this.preferences.edit().clear().apply();
        }
    }

    private void putEncrypted(String key, String value) throws Exception {
        Object[] objArr = {key, value};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "75e933535125f587ee471c6952796399", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "75e933535125f587ee471c6952796399");
            return;
        }
        // The value is encrypted before the editor opens, so an encryption failure reaches the
        // typed put method and nothing is written.
        String encryptString = encrypt(value);
        this.preferences.edit().putString(key, encryptString).apply();
    }

    // Keys are stored as given.
    private String normalizeKey(String key) {
        return key;
    }

    private String encrypt(String originalString) throws Exception {
        Object[] objArr = {originalString};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "15a6ef35574f2bf21ae78ae7980f3189", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "15a6ef35574f2bf21ae78ae7980f3189");
        }
        // A new Cipher is built on each call and set up with the shared key and IV; for example
        // "true" is 4 bytes, padded to one 16-byte block, which becomes 24 Base64 characters.
        Cipher cipher = Cipher.getInstance(CIPHER_TRANSFORMATION);
        cipher.init(1, this.keySpec, this.ivSpec);
        byte[] encryptedBytes = runCipher(cipher, originalString.getBytes("UTF-8"));
        // Flag 2 is Base64.NO_WRAP, so the stored text has no line breaks; decrypt must decode
        // with the same flag.
        String encrptBase64 = Base64.encodeToString(encryptedBytes, 2);
        return encrptBase64;
    }

    private String decrypt(String encryptedString) throws Exception {
        Object[] objArr = {encryptedString};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "298ec9a5c7953e77352d09618ece889f", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "298ec9a5c7953e77352d09618ece889f");
        }
        // This reverses encrypt's NO_WRAP Base64; a wrong key or altered text can show up as a
        // padding error from doFinal, which is thrown to the caller.
        byte[] encryptedBytes = Base64.decode(encryptedString, 2);
        Cipher cipher = Cipher.getInstance(CIPHER_TRANSFORMATION);
        cipher.init(2, this.keySpec, this.ivSpec);
        byte[] decryptedBytes = runCipher(cipher, encryptedBytes);
        String decryptedString = new String(decryptedBytes, "UTF-8");
        return decryptedString;
    }

    private static byte[] runCipher(Cipher cipher, byte[] bytes) throws Exception {
        Object[] objArr = {cipher, bytes};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "5d8b97ccf113d7aef28471f9d0b34673", 4611686018427387904L)) {
            return (byte[]) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "5d8b97ccf113d7aef28471f9d0b34673");
        }
        try {
            // doFinal processes the whole input in one call, and any exception from it goes
            // unchanged to encrypt or decrypt.
            return cipher.doFinal(bytes);
        } catch (Exception e) {
            throw e;
        }
    }
}
