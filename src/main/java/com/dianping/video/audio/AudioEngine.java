/*
 * Mixes two raw 16-bit PCM files into one, with a gain per file and a byte offset, encodes a PCM
 * file into AAC chunk by chunk, and writes AAC-encoded silence for a given PCM byte length. The
 * three static methods share no state apart from the patch hook, and each first asks PatchProxy
 * whether a patch should run instead of its body. In the mix, AudioManager.enabled picks
 * AudioUtils or ByteUtils for sample conversion, both given PcmFormat.byteOrder, and
 * AudioManager.forceReencode adds a volume ramp. Exceptions are printed, passed to
 * ExceptionReporter and turned into a false result, and each method closes its streams before
 * returning.
 */
package com.dianping.video.audio;

import android.util.Log;

import com.dianping.video.audio.manager.AudioManager;
import com.dianping.video.util.AacEncoder;
import com.dianping.video.util.AudioUtils;
import com.dianping.video.util.ByteUtils;
import com.dianping.video.util.ExceptionReporter;
import com.dianping.video.util.FileUtils2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;

public class AudioEngine {
    /**
     * Handed to every PatchProxy check below; a method's own body runs only when isSupport returns
     * false.
     */
    public static ChangeQuickRedirect patchRedirect;
    private static final String TAG = "AudioEngine";

    /**
     * Mixes str and str2 into str3, scaling samples of str by f and samples of str2 by f2; i is a
     * byte offset that first lets one file play alone, and z deletes both inputs afterwards.
     * Returns true only when the mixing loop ends without an exception.
     */
    public static boolean mixPcmFiles(String str, String str2, String str3, boolean z, float f, float f2, int i) {
        boolean z2 = false;
        // The boolean is boxed as a Byte of 1 or 0, so the patch receives every argument as an
        // object.
        Object[] objArr = {str, str2, str3, new Byte(z ? (byte) 1 : (byte) 0), new Float(f), new Float(f2), new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        // When a patch handles this method, accessDispatch returns the patch's result in place of
        // the body.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "2815cb4d81cd41d4813e2d1442461f82",
                4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "2815cb4d81cd41d4813e2d1442461f82")).booleanValue();
        }
        // Each input read takes at most 1024 bytes, so at most 512 samples, which is why sArr
        // holds 512; only the first 1024 bytes of bArr3 are ever filled.
        byte[] bArr = new byte[1024];
        byte[] bArr2 = new byte[1024];
        byte[] bArr3 = new byte[4096];
        short[] sArr = new short[512];
        FileInputStream openInputStream = FileUtils2.openInputStream(str);
        FileInputStream openInputStream2 = FileUtils2.openInputStream(str2);
        FileOutputStream openOutputStream = FileUtils2.openOutputStream(str3);
        // Byte length of the first file, used only to place the fade-out below.
        long length = new File(str).length();
        FileInputStream fileInputStream = openInputStream2;
        // Counts bytes written to the output across both loops; the fade compares against it.
        long j = 0;
        // z3: the second file reached its end; z4: the first file reached its end before mixing started
        boolean z3 = false;
        boolean z4 = false;
        try {
            // Until the offset is used up, only one file is copied: the second for a negative offset, the first for a positive one
            while (true) {
                int i2;
                // The offset rises by each read toward zero; for i = -3000, reads of 1024 bytes
                // leave -1976, -952, then 72, which ends this phase.
                if (i < 0) {
                    int read = fileInputStream.read(bArr2);
                    // An odd byte count drops its last byte; at end of file read is -1, and -1 / 2
                    // is 0 in Java, so no samples are converted.
                    i2 = read / 2;
                    for (int i4 = 0; i4 < i2; i4++) {
                        sArr[i4] = (short) (((float) (!AudioManager.enabled ? ByteUtils.bytesToShort(bArr2[i4 * 2], bArr2[(i4 * 2) + 1], PcmFormat.byteOrder) : AudioUtils.getShort(bArr2[i4 * 2], bArr2[(i4 * 2) + 1], PcmFormat.byteOrder))) * f2);
                    }
                    i += read;
                    if (read < 0) {
                        z3 = true;
                        break;
                    }
                    if (i >= 0) {
                        break;
                    }
                } else if (i > 0) {
                    int read2 = openInputStream.read(bArr);
                    i2 = read2 / 2;
                    for (int i6 = 0; i6 < i2; i6++) {
                        sArr[i6] = (short) (((float) (!AudioManager.enabled ? ByteUtils.bytesToShort(bArr[i6 * 2], bArr[(i6 * 2) + 1], PcmFormat.byteOrder) : AudioUtils.getShort(bArr[i6 * 2], bArr[(i6 * 2) + 1], PcmFormat.byteOrder))) * f);
                    }
                    i -= read2;
                    if (read2 < 0) {
                        z4 = true;
                        break;
                    }
                    if (i <= 0) {
                        break;
                    }
                } else {
                    // Zero offset: mixing starts at once, with both files at their beginnings.
                    break;
                }
                // Samples go back to bytes in the same byte order they were read with.
                if (i2 > 0) {
                    if (!AudioManager.enabled) {
                        ByteUtils.shortsToBytes(sArr, i2, bArr3, PcmFormat.byteOrder);
                    } else {
                        AudioUtils.shorts2bytes(sArr, i2, bArr3, PcmFormat.byteOrder);
                    }
                    openOutputStream.write(bArr3, 0, i2 * 2);
                    j = (i2 * 2) + j;
                }
            }
            // Mix both files until the first one ends; the second one restarts when it runs out
            while (!z4 || !z3) {
                // Both files are read in step, so sample k of one block is mixed with sample k of
                // the other.
                int read3 = openInputStream.read(bArr);
                int read4 = fileInputStream.read(bArr2);
                // min covers the samples present in both blocks, and max covers the longer block,
                // whose tail is copied alone below. Example: read3 = 1024 and read4 = 600 give 300
                // mixed samples and 212 taken from the first file only.
                int min = Math.min(read3, read4);
                int max = Math.max(read3, read4);
                // The end of the first file ends the mix, so the first file sets where the output
                // stops.
                if (read3 < 0) {
                    break;
                }
                // The second file is reopened so that it loops from its start. This block still
                // counts as a read of -1, so every sample of the first file in it passes through
                // with gain f only.
                if (read4 < 0) {
                    fileInputStream.close();
                    fileInputStream = FileUtils2.openInputStream(str2);
                    z3 = true;
                }
                int i7 = min / 2;
                int i8 = max / 2;
                int i9 = 0;
                for (; i9 < i7; i9++) {
                    // Each output sample combines one sample from each file, weighted by f and f2,
                    // through the helper chosen by AudioManager.enabled.
                    sArr[i9] = !AudioManager.enabled ? ByteUtils.mixSamplesWithGain(bArr[i9 * 2], bArr[(i9 * 2) + 1], bArr2[i9 * 2], bArr2[(i9 * 2) + 1], f, f2, PcmFormat.byteOrder) : AudioUtils.weightShort(bArr[i9 * 2], bArr[(i9 * 2) + 1], bArr2[i9 * 2], bArr2[(i9 * 2) + 1], f, f2, PcmFormat.byteOrder);
                }
                if (!(read3 == read4)) {
                    int i10 = i9;
                    if (read3 > read4) {
                        while (i10 < i8) {
                            sArr[i10] = (short) (((float) (!AudioManager.enabled ? ByteUtils.bytesToShort(bArr[i10 * 2], bArr[(i10 * 2) + 1], PcmFormat.byteOrder) : AudioUtils.getShort(bArr[i10 * 2], bArr[(i10 * 2) + 1], PcmFormat.byteOrder))) * f);
                            i10++;
                        }
                    } else {
                        while (i10 < i8) {
                            sArr[i10] = (short) (((float) (!AudioManager.enabled ? ByteUtils.bytesToShort(bArr2[i10 * 2], bArr2[(i10 * 2) + 1], PcmFormat.byteOrder) : AudioUtils.getShort(bArr2[i10 * 2], bArr2[(i10 * 2) + 1], PcmFormat.byteOrder))) * f2);
                            i10++;
                        }
                    }
                }
                if (i8 > 0) {
                    if (AudioManager.forceReencode) {
                        // Ramp the volume up at the start and down towards the end
                        if (j < 44100L) {
                            // The fade-in factor grows with bytes written, so j = 22,050 gives
                            // 0.5. One factor covers the whole block, and j counts bytes, not
                            // samples.
                            ByteUtils.scaleVolume(sArr, ((((float) j) * 1.0f) / 44100.0f));
                        } else {
                            // The fade-out starts once j passes j2 = (length - 88200) / 2 and
                            // lowers the factor by 1 per 44,100 bytes after that. For a
                            // 1,000,000-byte first file, j2 = 455,900, so the factor is 0.5 at j =
                            // 477,950 and 0 at j = 500,000.
                            long j2 = (length - 88200L) >> 1;
                            if (j > j2) {
                                ByteUtils.scaleVolume(sArr, 1.0f - ((((float) (j - j2)) * 1.0f) / 44100.0f));
                            }
                        }
                    }
                    if (!AudioManager.enabled) {
                        ByteUtils.shortsToBytes(sArr, i8, bArr3, PcmFormat.byteOrder);
                    } else {
                        AudioUtils.shorts2bytes(sArr, i8, bArr3, PcmFormat.byteOrder);
                    }
                    openOutputStream.write(bArr3, 0, i8 * 2);
                    j = (i8 * 2) + j;
                }
            }
            // Reached only when the mix loop exits without an exception.
            z2 = true;
        } catch (Exception e) {
            e.printStackTrace();
            ExceptionReporter.getInstance().report(e);
            // Any exception in either loop gives false; the output file keeps whatever was written
            // before it.
            z2 = false;
        }
        // The output is closed first. With z set, the inputs are deleted next, while their streams
        // are still open, and they are closed last.
        try {
            openOutputStream.close();
        } catch (Exception e3) {
            e3.printStackTrace();
        }
        if (z) {
            FileUtils2.deleteFile(str);
            FileUtils2.deleteFile(str2);
        }
        try {
            // If closing the first input throws, the second close is skipped.
            openInputStream.close();
            fileInputStream.close();
        } catch (IOException e4) {
            e4.printStackTrace();
        }
        return z2;
    }

    /**
     * Encodes a raw PCM file into str2 by passing 4096-byte chunks to AacEncoder and appending
     * each array it returns. Returns true once the whole input is read; an exception gives false,
     * while an Error is rethrown after cleanup.
     */
    public static boolean convertPcmToAac(String str, String str2) {
        Object[] objArr = {str, str2};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "2cbe50296933bf7d48a98a1c2ac9549e",
                4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "2cbe50296933bf7d48a98a1c2ac9549e")).booleanValue();
        }
        File file = new File(str);
        File file2 = new File(str2);
        // A failure to create the file is only printed; opening the stream below then decides the
        // outcome.
        if (!file2.exists()) {
            try {
                file2.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        AacEncoder aacEncoder = new AacEncoder();
        byte[] bArr = new byte[4096];
        FileInputStream fileInputStream = null;
        FileOutputStream fileOutputStream = null;
        try {
            fileInputStream = new FileInputStream(file);
            fileOutputStream = new FileOutputStream(file2);
            while (true) {
                int read = fileInputStream.read(bArr);
                if (-1 == read) {
                    break;
                }
                // A short final read is trimmed to its real length, so the encoder never sees
                // leftover bytes from the previous chunk; a full read passes the shared buffer
                // itself.
                byte[] encode = aacEncoder.encode(read < bArr.length ? Arrays.copyOf(bArr, read) : bArr);
                Log.d("encodeAACFromPCM", "read size=" + read + " result size=" + encode.length);
                fileOutputStream.write(encode);
            }
            fileOutputStream.flush();
            try {
                fileInputStream.close();
            } catch (IOException e2) {
                e2.printStackTrace();
            }
            try {
                fileOutputStream.close();
            } catch (IOException e3) {
                e3.printStackTrace();
            }
            // The encoder is released on success and on every failure path, after the streams are
            // closed.
            aacEncoder.release();
            return true;
        } catch (FileNotFoundException e4) {
            e4.printStackTrace();
            ExceptionReporter.getInstance().report(e4);
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException e5) {
                    e5.printStackTrace();
                }
            }
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e6) {
                    e6.printStackTrace();
                }
            }
            aacEncoder.release();
            return false;
        } catch (IOException e7) {
            e7.printStackTrace();
            ExceptionReporter.getInstance().report(e7);
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException e8) {
                    e8.printStackTrace();
                }
            }
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e9) {
                    e9.printStackTrace();
                }
            }
            aacEncoder.release();
            return false;
        } catch (Exception e10) {
            e10.printStackTrace();
            ExceptionReporter.getInstance().report(e10);
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException e11) {
                    e11.printStackTrace();
                }
            }
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e12) {
                    e12.printStackTrace();
                }
            }
            aacEncoder.release();
            return false;
        } catch (Throwable th) {
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException e13) {
                    e13.printStackTrace();
                }
            }
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e14) {
                    e14.printStackTrace();
                }
            }
            aacEncoder.release();
            throw th;
        }
    }

    /**
     * Encodes j bytes of zero-valued PCM into AAC and writes the result to str, 4096 bytes per
     * chunk, with the last chunk cut to what remains.
     */
    public static boolean writeSilence(String str, long j) {
        Object[] objArr = {str, new Long(j)};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "c9515188a9d2a5baa08bb14e539ffb70",
                4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "c9515188a9d2a5baa08bb14e539ffb70")).booleanValue();
        }
        File file = new File(str);
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        AacEncoder aacEncoder = new AacEncoder();
        // Nothing in this method writes into the buffer, so it stays all zeros, which is the
        // silence being encoded.
        byte[] bArr = new byte[4096];
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(file);
            while (true) {
                // Example: j = 10,000 encodes 4096 bytes, then 4096 again, then a fresh 1808-byte
                // buffer. A j of 0 still encodes one empty buffer.
                if (j < 4096) {
                    bArr = new byte[((int) j)];
                }
                byte[] encode = aacEncoder.encode(bArr);
                Log.d("encodeAACFromPCM", "read size=0 result size=" + encode.length);
                fileOutputStream.write(encode);
                // The loop runs at least once and stops when the remaining count is zero or below.
                j -= 4096;
                if (j <= 0) {
                    break;
                }
            }
            fileOutputStream.flush();
            try {
                fileOutputStream.close();
            } catch (IOException e2) {
                e2.printStackTrace();
            }
            aacEncoder.release();
            return true;
        } catch (FileNotFoundException e3) {
            e3.printStackTrace();
            ExceptionReporter.getInstance().report(e3);
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e4) {
                    e4.printStackTrace();
                }
            }
            aacEncoder.release();
            return false;
        } catch (IOException e5) {
            e5.printStackTrace();
            ExceptionReporter.getInstance().report(e5);
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e6) {
                    e6.printStackTrace();
                }
            }
            aacEncoder.release();
            return false;
        } catch (Exception e7) {
            e7.printStackTrace();
            ExceptionReporter.getInstance().report(e7);
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e8) {
                    e8.printStackTrace();
                }
            }
            aacEncoder.release();
            return false;
        } catch (Throwable th) {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e9) {
                    e9.printStackTrace();
                }
            }
            aacEncoder.release();
            throw th;
        }
    }
}
