/*
 * Sends a small file through AesCipher.encryptFile and decryptFile in a temporary folder, checks
 * that a different key does not recover it, and checks that a missing source or an empty path
 * makes the calls return false.
 */
package com.meituan.rtmp.base.encrypt;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AesCipherTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void voiceFileComesBackOnlyWithItsKey() throws Exception {
        byte[] audio = "AAC frames of one recording".getBytes(StandardCharsets.UTF_8);
        File plain = folder.newFile("voice.aac");
        Files.write(plain.toPath(), audio);
        String dir = folder.getRoot().getAbsolutePath();
        // Sixteen ASCII bytes, an AES-128 key.
        byte[] key = "0123456789abcdef".getBytes(StandardCharsets.UTF_8);

        assertTrue(AesCipher.encryptFile(plain.getAbsolutePath(), dir, "voice.enc", key));
        byte[] encrypted = Files.readAllBytes(new File(dir, "voice.enc").toPath());
        // Only the first audio.length bytes are compared, because the encrypted file may be longer
        // than its input.
        assertFalse(Arrays.equals(audio, Arrays.copyOf(encrypted, audio.length)));

        assertTrue(AesCipher.decryptFile(new File(dir, "voice.enc").getAbsolutePath(), dir, "voice.out", key));
        assertArrayEquals(audio, Files.readAllBytes(new File(dir, "voice.out").toPath()));

        byte[] otherKey = "fedcba9876543210".getBytes(StandardCharsets.UTF_8);
        // The return value is ignored: a wrong key may fail or may write wrong bytes, and the
        // check below accepts either.
        AesCipher.decryptFile(new File(dir, "voice.enc").getAbsolutePath(), dir, "voice.bad", otherKey);
        File bad = new File(dir, "voice.bad");
        // Passes if no output was written or if the output differs from the original.
        assertFalse(bad.exists() && Arrays.equals(audio, Files.readAllBytes(bad.toPath())));
    }

    @Test
    public void missingSourceOrEmptyPathIsRefused() {
        String dir = folder.getRoot().getAbsolutePath();
        byte[] key = new byte[16];
        // The source was never created, so encryption has nothing to read.
        assertFalse(AesCipher.encryptFile(new File(dir, "none.aac").getAbsolutePath(), dir, "x", key));
        // An empty source path is refused too.
        assertFalse(AesCipher.decryptFile("", dir, "x", key));
    }
}
