/*
 * Computes lowercase hex MD5 digests of a file, a string, a bitmap's PNG encoding, the content
 * behind a URL and one frame of a video file. Each input is fed into a MessageDigest, and the
 * 16-byte digest passes through toHex, toHexRange and appendHexByte, which turn each byte into two
 * characters from hexDigits, so every result is 32 characters long. fileMd5 and bitmapMd5 hash an
 * optional prefix string after the main bytes, and videoFrameMd5 hands a decoded frame to
 * bitmapMd5. Every method except release first asks PatchProxy whether the call should go to a
 * replacement, using the shared changeQuickRedirect field.
 */
package com.dianping.util;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Utils {
  /**
   * Shared static value passed to every PatchProxy check in this class.
   */
  public static ChangeQuickRedirect changeQuickRedirect;
  /**
   * Indexed by a nibble value from 0 to 15, so 10 maps to 'a' and 15 maps to 'f'.
   */
  protected static char hexDigits[] =
      {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

  public static String fileMd5(File objfile, String prefix) throws IOException {
    Object[] objArr = {objfile, prefix};
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    // If PatchProxy reports a replacement, the call goes there with the same arguments and its
    // result is returned unchanged. Otherwise the local body below runs. The other methods start
    // with the same check.
    if (PatchProxy.isSupport(
        objArr, null, changeQuickRedirect2, true, "4fc5dcbefbe3e8c81857002c96d165c9",
        4611686018427387904L)) {
      return (String) PatchProxy.accessDispatch(
          objArr, null, changeQuickRedirect2, true, "4fc5dcbefbe3e8c81857002c96d165c9");
    }
    InputStream inputStream = new FileInputStream(objfile);
    byte[] buffer = new byte[1024];
    MessageDigest md5 = null;
    try {
      md5 = MessageDigest.getInstance("MD5");
    } catch (NoSuchAlgorithmException e) {
      e.printStackTrace();
    }
    // If MD5 is unavailable the method returns null rather than throwing, and it closes the stream
    // first.
    if (md5 == null) {
      inputStream.close();
      return null;
    }
    while (true) {
      int i = inputStream.read(buffer);
      if (i <= 0) {
        break;
      }
      md5.update(buffer, 0, i);
    }
    // The prefix bytes are hashed after all file bytes, so the result is the MD5 of the file
    // content followed by the prefix. A null or empty prefix adds nothing.
    if (!TextUtils.isEmpty(prefix)) {
      md5.update(prefix.getBytes());
    }
    inputStream.close();
    return toHex(md5.digest());
  }

  public static String stringMd5(String str) {
    Object[] objArr = {str};
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(
        objArr, null, changeQuickRedirect2, true, "32b1f25ae36b39390683740254160a1a",
        4611686018427387904L)) {
      return (String) PatchProxy.accessDispatch(
          objArr, null, changeQuickRedirect2, true, "32b1f25ae36b39390683740254160a1a");
    }
    MessageDigest md5 = null;
    try {
      md5 = MessageDigest.getInstance("MD5");
    } catch (NoSuchAlgorithmException e) {
      e.printStackTrace();
    }
    if (md5 == null) {
      return null;
    }
    // getBytes uses the platform default charset, so the digest matches only digests built from
    // the same encoding.
    md5.update(str.getBytes());
    return toHex(md5.digest());
  }

  public static String bitmapMd5(Bitmap bitmap, String prefix) {
    Object[] objArr = {bitmap, prefix};
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(
        objArr, null, changeQuickRedirect2, true, "298146d6d5a53f38492576bb6fabb645",
        4611686018427387904L)) {
      return (String) PatchProxy.accessDispatch(
          objArr, null, changeQuickRedirect2, true, "298146d6d5a53f38492576bb6fabb645");
    }
    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    // The hash covers the encoded PNG bytes, not the raw pixel buffer.
    bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
    byte[] buffer = baos.toByteArray();
    MessageDigest md5 = null;
    try {
      md5 = MessageDigest.getInstance("MD5");
    } catch (NoSuchAlgorithmException e) {
      e.printStackTrace();
    }
    if (md5 == null) {
      try {
        baos.close();
      } catch (IOException e3) {
        e3.printStackTrace();
      }
      return null;
    }
    md5.update(buffer);
    // As in fileMd5, the prefix is appended after the image bytes. A null or empty prefix leaves
    // the digest as the MD5 of the PNG alone.
    if (!TextUtils.isEmpty(prefix)) {
      md5.update(prefix.getBytes());
    }
    try {
      baos.close();
    } catch (IOException e5) {
      e5.printStackTrace();
    }
    return toHex(md5.digest());
  }

  public static String toHex(byte buffer[]) {
    Object[] objArr = {buffer};
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    return PatchProxy.isSupport(
            objArr, null, changeQuickRedirect2, true, "a42c1017d8590bb05c3a901b59493ed3",
            4611686018427387904L)
        ? (String) PatchProxy.accessDispatch(
            objArr, null, changeQuickRedirect2, true, "a42c1017d8590bb05c3a901b59493ed3")
        : toHexRange(buffer, 0, buffer.length);
  }

  private static String toHexRange(byte[] buffer, int offset, int length) {
    Object[] objArr = {buffer, new Integer(offset), new Integer(length)};
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(
        objArr, null, changeQuickRedirect2, true, "5e49dc77973470db5e813fbf1e017610",
        4611686018427387904L)) {
      return (String) PatchProxy.accessDispatch(
          objArr, null, changeQuickRedirect2, true, "5e49dc77973470db5e813fbf1e017610");
    }
    // Each byte gives two characters, so a 16-byte MD5 digest produces 32 characters.
    StringBuffer b2 = new StringBuffer(length * 2);
    int i = offset;
    // Bytes from offset up to but not including offset + length are converted.
    int nStop = offset + length;
    while (i < nStop) {
      appendHexByte(buffer[i], b2);
      i++;
    }
    return b2.toString();
  }

  private static void appendHexByte(byte b, StringBuffer b2) {
    Object[] objArr = {new Byte(b), b2};
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(
        objArr, null, changeQuickRedirect2, true, "ca7b2e388967265af58a576bb1325fb7",
        4611686018427387904L)) {
      PatchProxy.accessDispatch(
          objArr, null, changeQuickRedirect2, true, "ca7b2e388967265af58a576bb1325fb7");
      return;
    }
    // The byte is widened to int with sign extension, and masking with 240 keeps the index between
    // 0 and 15. For b = -1 (0xFF), 240 >> 4 gives 15, which is 'f', and b & 15 gives 15, which is
    // 'f', so the output is "ff". For 0x0A the output is "0a".
    b2.append(hexDigits[(b & 240) >> 4]);
    b2.append(hexDigits[b & 15]);
  }

  public static String urlMd5(String str) {
    Object[] objArr = {str};
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    InputStream inputStream = null;
    // The condition is inverted compared with the other methods: the local body runs only when no
    // replacement is reported, and the dispatch happens at the end.
    if (!PatchProxy.isSupport(
        objArr, null, changeQuickRedirect2, true, "f30d003eb573e7cd7f326675af92ac85",
        4611686018427387904L)) {
      // Stays empty if the URL is malformed, reading fails or MD5 is unavailable, so callers get
      // "" instead of null in those cases.
      String hexStr = "";
      try {
        URL url = new URL(str);
        // The stream is opened through the traffic hook's openStream instead of URL.openStream
        // directly. Buffering wraps it.
        inputStream = new BufferedInputStream(com.meituan.metrics.traffic.hurl.HurlTrafficHooks.openStream(url));
        byte[] buffer = new byte[1024];
        MessageDigest digest = MessageDigest.getInstance("MD5");
        while (true) {
          int i = inputStream.read(buffer);
          if (i <= 0) {
            break;
          }
          digest.update(buffer, 0, i);
        }
        hexStr = toHex(digest.digest());
        try {
          inputStream.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      } catch (MalformedURLException e2) {
        e2.printStackTrace();
        if (inputStream != null) {
          try {
            inputStream.close();
          } catch (IOException e) {
            e.printStackTrace();
          }
        }
      } catch (IOException e3) {
        e3.printStackTrace();
        if (inputStream != null) {
          try {
            inputStream.close();
          } catch (IOException e) {
            e.printStackTrace();
          }
        }
      } catch (NoSuchAlgorithmException e4) {
        e4.printStackTrace();
        if (inputStream != null) {
          try {
            inputStream.close();
          } catch (IOException e) {
            e.printStackTrace();
          }
        }
      } catch (Throwable th) {
        if (inputStream != null) {
          try {
            inputStream.close();
          } catch (IOException e5) {
            e5.printStackTrace();
          }
        }
        throw th;
      }
      return hexStr;
    }
    return (String) PatchProxy.accessDispatch(
        objArr, null, changeQuickRedirect2, true, "f30d003eb573e7cd7f326675af92ac85");
  }

  public static String videoFrameMd5(String videoPath) {
    Object[] objArr = {videoPath};
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(
        objArr, null, changeQuickRedirect2, true, "3fb84338038ed6b81e431f792db3897d",
        4611686018427387904L)) {
      return (String) PatchProxy.accessDispatch(
          objArr, null, changeQuickRedirect2, true, "3fb84338038ed6b81e431f792db3897d");
    } else if (TextUtils.isEmpty(videoPath)) {
      return null;
    } else {
      if (!new File(videoPath).exists()) {
        return null;
      }
      MediaMetadataRetriever media = null;
      String bitmapMd5;
      try {
        media = new MediaMetadataRetriever();
        media.setDataSource(videoPath);
        // The frame comes from the no-argument getFrameAtTime. The value from
        // FramePathKeys.extractDuration for this path is passed as the prefix, so it becomes part
        // of the hash.
        bitmapMd5 =
            bitmapMd5(media.getFrameAtTime(), FramePathKeys.extractDuration(videoPath));
      } catch (Exception e) {
        e.printStackTrace();
        if (media != null) {
          release(media);
        }
        return null;
      } catch (Throwable th) {
        if (media != null) {
          release(media);
        }
        throw th;
      }
      release(media);
      return bitmapMd5;
    }
  }

  /**
   * Wraps release so that an IOException from it is only logged and never reaches the caller.
   */
  private static void release(MediaMetadataRetriever media) {
    try {
      media.release();
    } catch (IOException e) {
      e.printStackTrace();
    }
  }
}
