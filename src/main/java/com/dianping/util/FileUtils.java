/*
 * Reads and writes whole files as raw bytes, UTF-8 text, PNG images, parcels or Java-serialized
 * objects, and adds helpers for recursive delete, folder size, MD5 hex digests and file-name
 * extensions. writeBytes and readBytes are the core: the typed writers turn their value into a
 * byte array and pass it to writeBytes, and most typed readers start from readBytes and decode its
 * array. printLines, writeText and computeMd5 use their own streams instead. Errors are mostly
 * caught, printed and turned into false or null rather than thrown. Every public method first
 * consults the shared static patchRedirect through PatchProxy and, when that reports support,
 * returns the dispatched result instead of running its own body.
 */
package com.dianping.util;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Parcelable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.PrintWriter;
import java.io.RandomAccessFile;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.util.List;

public class FileUtils {
   /**
    * All methods of the class share this field and pass it to PatchProxy.isSupport and
    * accessDispatch as their redirect. It is public and non-final, so code outside this class can
    * assign it.
    */
   public static ChangeQuickRedirect patchRedirect;

    /**
     * Replaces the file's content with the whole array. Returns true, or false if opening, writing
     * or flushing throws an Exception. The stream is closed on every path, and a failed close is
     * only printed and does not change the result. A null file or null array ends in a caught
     * exception and false.
     */
    public static boolean writeBytes(File file, byte[] bytes) {
        Object[] objArr = new Object[]{file, bytes};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        // Starts true and is set false only in the Exception handler, so a write that succeeds but
        // then fails to close still reports success.
        boolean result = true;
        // The argument array, a null receiver (the method is static) and the shared redirect are
        // checked first. When the check passes, the dispatched value replaces the whole body; each
        // method passes its own identifier string.
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect, true, "6dc5202bfe9860e2a0de3ffbdb38c332", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect, true, "6dc5202bfe9860e2a0de3ffbdb38c332")).booleanValue();
        }
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(file);
            fileOutputStream.write(bytes);
            fileOutputStream.flush();
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
            // Returning from inside the handler means the close after the try block runs only on
            // the success path.
            return result;
        } catch (Throwable th) {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
            throw th;
        }
        // This point is reached only after write and flush succeeded, so fileOutputStream is
        // non-null here.
        try {
            fileOutputStream.close();
        } catch (IOException e3) {
            e3.printStackTrace();
        }
        return result;
    }

    /**
     * Encodes str as UTF-8 without a byte-order mark and returns writeBytes' result. UTF-8 support
     * is required of every Java platform, but the checked exception still has to be caught and is
     * mapped to false. A null str throws NullPointerException from getBytes, which this catch does
     * not handle.
     */
    public static boolean writeString(File file, String str) {
        Object[] objArr = new Object[]{file, str};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect, true, "9a42c0bf883a4043cae9623219a6a983", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect, true, "9a42c0bf883a4043cae9623219a6a983")).booleanValue();
        }
        try {
            return writeBytes(file, str.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean writeDrawable(File file, Drawable drawable) {
        Object[] objArr = new Object[]{file, drawable};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect, true, "c59a338fc974708400e9e9ab1a066a7d", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect, true, "c59a338fc974708400e9e9ab1a066a7d")).booleanValue();
        }
        // drawableToPngBytes does the conversion, and the result is exactly writeBytes' result for
        // those bytes.
        return writeBytes(file, BitmapUtils.drawableToPngBytes(drawable));
    }

    public static boolean writeBitmap(File file, Bitmap bitmap) {
        Object[] objArr = new Object[]{file, bitmap};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect, true, "32951b5604003f98919667232f27eb28", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect, true, "32951b5604003f98919667232f27eb28")).booleanValue();
        }
        // The bitmap is encoded as PNG by BitmapUtils.toPngBytes, and the file receives exactly
        // those bytes.
        return writeBytes(file, BitmapUtils.toPngBytes(bitmap));
    }

    public static boolean writeParcelable(File file, Parcelable parcelable) {
        Object[] objArr = new Object[]{file, parcelable};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect, true, "71b62d1ccea059acae2d9faed1b4d55a", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect, true, "71b62d1ccea059acae2d9faed1b4d55a")).booleanValue();
        }
        // The file receives exactly the bytes returned by ParcelUtils.parcelableToBytes, and
        // success is decided only by writeBytes.
        return writeBytes(file, ParcelUtils.parcelableToBytes(parcelable));
    }

    public static boolean writeParcelables(File file, Parcelable[] parcelableArr) {
        Object[] objArr = new Object[]{file, parcelableArr};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect, true, "282d0098092cc18a66d63b99bf2a12cd", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect, true, "282d0098092cc18a66d63b99bf2a12cd")).booleanValue();
        }
        // The whole array is written as one blob produced by ParcelUtils.parcelableArrayToBytes,
        // not one file per element.
        return writeBytes(file, ParcelUtils.parcelableArrayToBytes(parcelableArr));
    }

    /**
     * Serializes the object into memory first and only then writes the finished array through
     * writeBytes, so a serialization failure leaves the file untouched. Returns false when
     * creating the streams or writeObject throws an Exception, for example
     * NotSerializableException for an object graph that cannot be serialized. Otherwise it returns
     * writeBytes' result.
     */
    public static boolean writeSerializable(File file, Serializable serializable) {
        ByteArrayOutputStream byteArrayOutputStream;
        ObjectOutputStream objectOutputStream;
        Object[] objArr = new Object[]{file, serializable};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        ObjectOutputStream objectOutputStream2 = null;
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect, true, "c3bd915554eebe4cd315a77eb633f259", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect, true, "c3bd915554eebe4cd315a77eb633f259")).booleanValue();
        }
        boolean result = false;
        // Creating the ObjectOutputStream already writes the serialization header into the buffer.
        // objectOutputStream2 is still null if this fails, so the handlers below only print.
        try {
            byteArrayOutputStream = new ByteArrayOutputStream();
            objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
        } catch (Exception e) {
            e.printStackTrace();
            if (objectOutputStream2 != null) {
                try {
                    objectOutputStream2.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
            return result;
        } catch (Throwable th) {
            if (objectOutputStream2 != null) {
                try {
                    objectOutputStream2.close();
                } catch (IOException e3) {
                    e3.printStackTrace();
                }
            }
            throw th;
        }
        try {
            // The object is written into memory before anything touches the file, so writeBytes
            // receives the stream header followed by the object.
            objectOutputStream.writeObject(serializable);
            result = writeBytes(file, byteArrayOutputStream.toByteArray());
        } catch (Exception e5) {
            // Copying the stream into objectOutputStream2 lets the handler close it. The handler
            // then returns false directly, so the close after the try block runs only on success.
            objectOutputStream2 = objectOutputStream;
            e5.printStackTrace();
            if (objectOutputStream2 != null) {
                try {
                    objectOutputStream2.close();
                } catch (IOException e6) {
                    e6.printStackTrace();
                }
            }
            return false;
        } catch (Throwable th2) {
            objectOutputStream2 = objectOutputStream;
            if (objectOutputStream2 != null) {
                try {
                    objectOutputStream2.close();
                } catch (IOException e6) {
                    e6.printStackTrace();
                }
            }
            throw th2;
        }
        // Closing happens after writeBytes has already produced the result, so a failed close is
        // printed and the result is kept.
        try {
            objectOutputStream.close();
        } catch (IOException e4) {
            e4.printStackTrace();
        }
        return result;
    }

    /**
     * Opens the file read-only, allocates an array of the file's current length, fills it with one
     * read call and returns it. Returns null if opening or reading throws anything. A missing file
     * gives null, while an empty file gives a zero-length array, not null.
     */
    public static byte[] readBytes(File file) {
        RandomAccessFile randomAccessFile;
        Object[] objArr = new Object[]{file};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect, true, "1531f787ed3d932550cccec8996ca1e5", 4611686018427387904L)) {
            return (byte[]) PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect, true, "1531f787ed3d932550cccec8996ca1e5");
        }
        RandomAccessFile randomAccessFile2 = null;
        try {
            // Unlike writeBytes, the handler catches Throwable, so even an Error while opening
            // becomes a null result.
            randomAccessFile = new RandomAccessFile(file, "r");
        } catch (Throwable th) {
            th.printStackTrace();
            if (randomAccessFile2 != null) {
                try {
                    randomAccessFile2.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }
        byte[] buffer;
        try {
            // The array is sized by length(): a 1,000-byte file allocates byte[1000], and an empty
            // file allocates byte[0], which is returned as it is.
            buffer = new byte[((int) randomAccessFile.length())];
            randomAccessFile.read(buffer);
        } catch (Throwable th2) {
            // Handing the open file to randomAccessFile2 lets the handler close it before
            // returning null.
            randomAccessFile2 = randomAccessFile;
            th2.printStackTrace();
            if (randomAccessFile2 != null) {
                try {
                    randomAccessFile2.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }
        // Closing happens only on the success path, and a failed close is printed without
        // discarding the buffer already read.
        try {
            randomAccessFile.close();
        } catch (IOException e2) {
            e2.printStackTrace();
        }
        return buffer;
    }

    public static String readString(File file) {
        Object[] objArr = new Object[]{file};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect, true, "421537ee0d2d5acad076a5b249771849", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect, true, "421537ee0d2d5acad076a5b249771849");
        }
        // Null from readBytes (a missing or unreadable file) gives null, and an empty file gives
        // an empty string. The String constructor replaces malformed UTF-8 sequences instead of
        // throwing.
        byte[] readBytes = readBytes(file);
        if (readBytes != null) {
            return new String(readBytes, Charset.forName("UTF-8"));
        }
        return null;
    }

    public static Drawable readDrawable(File file) {
        Object[] objArr = new Object[]{file};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect, true, "c5194c8d4f52398db448c93262793435", 4611686018427387904L)) {
            return (Drawable) PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect, true, "c5194c8d4f52398db448c93262793435");
        }
        // readBytes' result, including null when the file could not be read, goes straight to
        // BitmapUtils.bytesToDrawable, which decides what null input gives.
        return BitmapUtils.bytesToDrawable(readBytes(file));
    }

    public static Bitmap readBitmap(File file) {
        Object[] objArr = new Object[]{file};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect, true, "35c49433ea07a6bdb72449723653b00a", 4611686018427387904L)) {
            return (Bitmap) PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect, true, "35c49433ea07a6bdb72449723653b00a");
        }
        // No null check is made here, so an unreadable file's null is passed on to
        // BitmapUtils.bytesToBitmap.
        return BitmapUtils.bytesToBitmap(readBytes(file));
    }

    /**
     * Reads the whole file with readBytes and deserializes one object from it with Java
     * serialization. Returns null if the file cannot be read or if deserialization throws an
     * Exception, such as ClassNotFoundException or EOFException for a truncated stream. The caller
     * must cast the result. Both streams are closed on each path, and close failures are only
     * printed.
     */
    public static Object readObject(File file) {
        Object[] objArr = new Object[]{file};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        ObjectInputStream objectInputStream = null;
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect, true, "3bc291a5f70c8f5e8935f78c784ee174", 4611686018427387904L)) {
            return PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect, true, "3bc291a5f70c8f5e8935f78c784ee174");
        }
        byte[] readBytes = readBytes(file);
        // Only null stops here. An empty array continues and fails when the ObjectInputStream
        // constructor reads the header, which is caught and gives null.
        if (readBytes == null) {
            return null;
        }
        ByteArrayInputStream byteArrayInputStream = null;
        Object readObject;
        try {
            byteArrayInputStream = new ByteArrayInputStream(readBytes);
            objectInputStream = new ObjectInputStream(byteArrayInputStream);
            readObject = objectInputStream.readObject();
        } catch (Exception e3) {
            e3.printStackTrace();
            if (byteArrayInputStream != null) {
                try {
                    byteArrayInputStream.close();
                } catch (IOException e4) {
                    e4.printStackTrace();
                }
            }
            if (objectInputStream != null) {
                try {
                    objectInputStream.close();
                } catch (IOException e5) {
                    e5.printStackTrace();
                }
            }
            return null;
        } catch (Throwable th) {
            if (byteArrayInputStream != null) {
                try {
                    byteArrayInputStream.close();
                } catch (IOException e4) {
                    e4.printStackTrace();
                }
            }
            if (objectInputStream != null) {
                try {
                    objectInputStream.close();
                } catch (IOException e5) {
                    e5.printStackTrace();
                }
            }
            throw th;
        }
        try {
            byteArrayInputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            objectInputStream.close();
        } catch (IOException e2) {
            e2.printStackTrace();
        }
        return readObject;
    }

    public static <T> T readParcelable(File file, Parcelable.Creator<T> creator) {
        Object[] objArr = new Object[]{file, creator};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect, true, "6dcc99fa7881ccfeeb6c0911826da1da", 4611686018427387904L)) {
            return (T) PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect, true, "6dcc99fa7881ccfeeb6c0911826da1da");
        }
        // The Creator fixes T, and readBytes' null is passed on unchanged, unlike
        // readParcelableList, which stops on null itself.
        return ParcelUtils.bytesToParcelable(readBytes(file), creator);
    }

    public static <T> List<T> readParcelableList(File file, Parcelable.Creator<T> creator) {
        Object[] objArr = new Object[]{file, creator};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect, true, "d9ce06e6e73ed073d4a2e822488ff365", 4611686018427387904L)) {
            return (List) PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect, true, "d9ce06e6e73ed073d4a2e822488ff365");
        }
        byte[] readBytes = readBytes(file);
        // An unreadable file returns null here without calling ParcelUtils.bytesToList.
        if (readBytes == null) {
            return null;
        }
        return ParcelUtils.bytesToList(readBytes, creator);
    }

    public static void printLines(String str) {
        Object[] objArr = new Object[]{str};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect, true, "b064635c17dee87b8166ae5f36fe3dc7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect, true, "b064635c17dee87b8166ae5f36fe3dc7");
            return;
        }
        File file = new File(str);
        int i = 0;
        BufferedReader bufferedReader = null;
        try {
            bufferedReader = new BufferedReader(new FileReader(file));
            while (true) {
                String readLine = bufferedReader.readLine();
                // readLine strips line terminators and returns null only at end of file, which
                // ends the loop. An empty line still prints as "line n: ".
                if (readLine == null) {
                    break;
                }
                i++;
                System.out.println("line " + i + ": " + readLine);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException ignored) {
                    // close failures are ignored
                }
            }
            return;
        } catch (Throwable th) {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException ignored) {
                    // close failures are ignored
                }
            }
            throw th;
        }
        try {
            bufferedReader.close();
        } catch (IOException ignored) {
            // close failures are ignored
        }
    }

    /**
     * Writes str as UTF-8 text, replacing the file's content, and reports nothing to the caller.
     * Failures to open the file are printed and swallowed. A null str writes the four characters
     * "null", because PrintWriter.print prints null that way.
     */
    public static void writeText(File file, String str) {
        PrintWriter printWriter;
        Object[] objArr = new Object[]{file, str};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect, true, "20ecd61ef9a90179134ccb64a6ba87ce", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect, true, "20ecd61ef9a90179134ccb64a6ba87ce");
            return;
        }
        PrintWriter printWriter2 = null;
        try {
            // The constructor throws FileNotFoundException if the file cannot be created and
            // UnsupportedEncodingException for an unknown charset name. Charset names match
            // regardless of case, so "utf-8" is accepted.
            printWriter = new PrintWriter(file, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
            if (printWriter2 != null) {
                try {
                    printWriter2.close();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
            return;
        } catch (Throwable th) {
            if (printWriter2 != null) {
                try {
                    printWriter2.close();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
            throw th;
        }
        try {
            // PrintWriter records write errors internally instead of throwing them, so this
            // handler only sees runtime exceptions.
            printWriter.print(str);
            printWriter.flush();
        } catch (Exception e4) {
            printWriter2 = printWriter;
            e4.printStackTrace();
            if (printWriter2 != null) {
                try {
                    printWriter2.close();
                } catch (Exception e5) {
                    e5.printStackTrace();
                }
            }
            return;
        } catch (Throwable th3) {
            printWriter2 = printWriter;
            if (printWriter2 != null) {
                try {
                    printWriter2.close();
                } catch (Exception e5) {
                    e5.printStackTrace();
                }
            }
            throw th3;
        }
        try {
            printWriter.close();
        } catch (Exception e3) {
            e3.printStackTrace();
        }
    }

    /**
     * Deletes the entries of a directory depth-first, then the given file itself. A plain file is
     * simply deleted, because listFiles returns null for it. Null input does nothing. The boolean
     * results of delete are ignored, so the caller gets no signal about what remained.
     */
    public static void deleteRecursively(File file) {
        Object[] objArr = new Object[]{file};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect, true, "c941a70911d9293f221ca48f240d76fc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect, true, "c941a70911d9293f221ca48f240d76fc");
        } else if (file != null) {
            File[] listFiles = file.listFiles();
            // listFiles returns null for a non-directory or when listing fails, in which case only
            // the final delete runs.
            if (listFiles != null) {
                for (File file2 : listFiles) {
                    if (file2.isFile()) {
                        file2.delete();
                    } else if (file2.isDirectory()) {
                        deleteRecursively(file2);
                    }
                }
            }
            // Runs after the children are handled, because a directory can only be deleted once it
            // is empty.
            file.delete();
        }
    }

    /**
     * Uppercase hex characters indexed by a nibble value from 0 to 15.
     */
    private static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

    /**
     * Gives two uppercase hex characters per byte, high nibble first, so {0x0A, (byte) 0xFF}
     * becomes "0AFF". An empty array gives an empty string, and a null array throws
     * NullPointerException.
     */
    public static String toHexString(byte[] bytes) {
        Object[] objArr = new Object[]{bytes};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect, true, "941d1566ca33d0722a3c5b4cc4baf0d7", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect, true, "941d1566ca33d0722a3c5b4cc4baf0d7");
        }
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (int i = 0; i < bytes.length; i++) {
            // Masking with 240 (0xF0) before the unsigned shift keeps the index within 0 to 15 for
            // negative bytes. For (byte) 0xFF, which is -1, -1 & 0xF0 is 0xF0, and shifting right
            // by 4 gives 15, so 'F' is appended.
            sb.append(HEX_DIGITS[(bytes[i] & 240) >>> 4]);
            sb.append(HEX_DIGITS[bytes[i] & 15]);
        }
        return sb.toString();
    }

    /**
     * Streams the file at path str through an MD5 MessageDigest and returns the 16-byte digest as
     * 32 uppercase hex characters via toHexString. Any exception, including a missing file, is
     * printed to standard output and gives null.
     */
    public static String computeMd5(String str) {
        Object[] objArr = new Object[]{str};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect, true, "8b9d54d50afae4be4a7f884ffb82f7a2", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect, true, "8b9d54d50afae4be4a7f884ffb82f7a2");
        }
        byte[] buffer = new byte[1024];
        InputStream fileInputStream = null;
        try {
            fileInputStream = new FileInputStream(str);
            MessageDigest instance = MessageDigest.getInstance("MD5");
            while (true) {
                int read = fileInputStream.read(buffer);
                // read returns -1 at end of file. Only the bytes actually read are passed to the
                // digest, so a 2,500-byte file is fed in chunks of 1,024, 1,024 and 452.
                if (read <= 0) {
                    break;
                }
                instance.update(buffer, 0, read);
            }
            // On success the stream is closed here, before the digest is converted. On failure the
            // catch closes it instead.
            fileInputStream.close();
            return toHexString(instance.digest());
        } catch (Exception e) {
            System.out.println(e);
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException ignored) {
                    // close failures are ignored
                }
            }
            return null;
        }
    }

    /**
     * The path separators '/' and '\\' are the code points 47 and 92 that getLastSeparatorIndex
     * searches for, and DOT matches the 46 that getExtensionSeparatorIndex searches for.
     */
    private static final char UNIX_SEPARATOR = '/';
    public static final char DOT = '.';
    private static final char WINDOWS_SEPARATOR = '\\';

    /**
     * Returns the text after the last dot of the final path component, without the dot.
     * "a/b.tar.gz" gives "gz", "dir.d/file" and "name." give "", ".bashrc" gives "bashrc", and
     * null gives null.
     */
    public static String getFileExtension(String str) {
        Object[] objArr = new Object[]{str};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect, true, "055eca681c18334cc10e2f69172039ac", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect, true, "055eca681c18334cc10e2f69172039ac");
        } else if (str == null) {
            return null;
        } else {
            int extensionSeparatorIndex = getExtensionSeparatorIndex(str);
            if (extensionSeparatorIndex == -1) {
                return "";
            }
            return str.substring(extensionSeparatorIndex + 1);
        }
    }

    /**
     * Finds the last '.' and accepts it only if no separator comes after it. In "a/b.c" the dot is
     * at 3 and the separator at 1, so the result is 3. In "c:\\x.y\\z" the dot is at 4 and the
     * last separator at 6, so the result is -1.
     */
    public static int getExtensionSeparatorIndex(String str) {
        Object[] objArr = new Object[]{str};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect, true, "413d0fe479ee29e7ac4faa2393412096", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect, true, "413d0fe479ee29e7ac4faa2393412096")).intValue();
        } else if (str == null) {
            return -1;
        } else {
            int lastIndexOf = str.lastIndexOf(46);
            // a dot before the last path separator belongs to a directory name
            return getLastSeparatorIndex(str) > lastIndexOf ? -1 : lastIndexOf;
        }
    }

    /**
     * Treats both '/' and '\\' as separators on every platform and returns the larger index, or -1
     * when neither occurs. For "a\\b/c" the result is max(3, 1) = 3.
     */
    public static int getLastSeparatorIndex(String str) {
        Object[] objArr = new Object[]{str};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect, true, "e72d77ac788849c69f98f47595ef6bd5", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect, true, "e72d77ac788849c69f98f47595ef6bd5")).intValue();
        } else if (str == null) {
            return -1;
        } else {
            return Math.max(str.lastIndexOf(47), str.lastIndexOf(92));
        }
    }

    /**
     * Sums the lengths of all non-directory entries under the directory, recursing into
     * subdirectories. A directory holding a 10-byte file and a subdirectory with a 5-byte file
     * gives 15. If listFiles returns null (a non-directory, a null file or a failed listing), the
     * exception is printed and that level adds 0. An exception partway through keeps the sum
     * gathered so far. Despite the throws clause, the body catches Exception itself.
     */
    public static long getFolderSize(File file) throws Exception {
        Object[] objArr = new Object[]{file};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect, true, "7071d23376adb0d21b6f90e9a0491bc0", 4611686018427387904L)) {
            return ((Long) PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect, true, "7071d23376adb0d21b6f90e9a0491bc0")).longValue();
        }
        long size = 0;
        try {
            for (File file2 : file.listFiles()) {
                if (file2.isDirectory()) {
                    size += getFolderSize(file2);
                } else {
                    size += file2.length();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }
}
