/*
 * Reads an input stream into a byte array, using expectLength to stop once that many bytes have
 * arrived. When the length is non-negative, no byte past it is consumed.
 */
package com.meituan.android.mss.utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class StreamUtils {
    // Robust hotfix hook: a loaded patch may take over the methods below.
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final int BUFFER_SIZE = 1024;

    public static byte[] readBytes(InputStream inputStream, int expectLength) throws IOException {
        Object[] args = {inputStream, new Integer(expectLength)};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "65ff8cf5124a7480fefffa65dadef93d", 4611686018427387904L)) {
            return (byte[]) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "65ff8cf5124a7480fefffa65dadef93d");
        }
        if (inputStream == null) {
            return new byte[0];
        }

        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // Small expected sizes get an exactly sized buffer; negative sizes and sizes of 1024 and
        // up use 1024.
        byte[] data = new byte[expectLength >= 0 && expectLength < BUFFER_SIZE ? expectLength : BUFFER_SIZE];
        int count = -1;
        while ((count = inputStream.read(data)) != -1) {
            byteArrayOutputStream.write(data, 0, count);

            // While at least a full buffer is still missing, keep reading; e.g. for 3000 a size of
            // 1024 passes the 1976 test and 2048 fails it.
            if (byteArrayOutputStream.size() <= expectLength - BUFFER_SIZE) {
                continue;
            }

            // Close to the expected length: read only the bytes still missing, then stop.
            if (byteArrayOutputStream.size() < expectLength) {
                // Continuing the 3000 example, a 952-byte tail is read, possibly over several
                // reads, and a stream that ends early just returns what arrived.
                byte[] bytesMore = new byte[expectLength - byteArrayOutputStream.size()];
                while ((count = inputStream.read(bytesMore)) != -1) {
                    byteArrayOutputStream.write(bytesMore, 0, count);

                    if (byteArrayOutputStream.size() == expectLength) {
                        break;
                    }

                    bytesMore = new byte[expectLength - byteArrayOutputStream.size()];
                }
            }

            // Also ends the loop after the first read when expectLength is negative, since neither
            // test above can hold.
            break;
        }

        return byteArrayOutputStream.toByteArray();
    }
}
