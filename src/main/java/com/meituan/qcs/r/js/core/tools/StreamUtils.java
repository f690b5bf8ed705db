/*
 * Converts between streams and strings. readStream drains an InputStream into memory in 4096-byte
 * chunks and decodes it with the platform default charset; writeString encodes a string onto an
 * OutputStream. Both close the stream they were given when done, so callers must not use it
 * afterwards.
 */
package com.meituan.qcs.r.js.core.tools;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;

public class StreamUtils {
	public static ChangeQuickRedirect quickRedirect;
    public static String readStream(InputStream is) throws IOException {
    	if (PatchProxy.isSupport(new Object[]{is}, null, quickRedirect, true, "", 4611686018427387904L)) {
    		return (String) PatchProxy.accessDispatch(new Object[]{is}, null, quickRedirect, true, "");
    	}
        String result = "";
        BufferedReader bufferedReader = null;

        try {
            // The reader is never read from; it wraps is so that closing it in finally also closes
            // the input stream.
            bufferedReader = new BufferedReader(new InputStreamReader(is));
            ByteArrayOutputStream content = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int count;
            // read returns -1 at end of stream. An IOException here propagates to the caller after
            // finally has closed the stream.
            while ((count = is.read(buffer)) != -1) {
                content.write(buffer, 0, count);
            }
            // Decoding happens once, on the whole byte array, so multi-byte characters split
            // across chunk boundaries stay intact.
            result = new String(content.toByteArray());
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                	// Ignore
                }
            }
        }

        return result;
    }

    public static void writeString(OutputStream out, String content) throws IOException {
    	if (PatchProxy.isSupport(new Object[]{out, content}, null, quickRedirect, true, "", 4611686018427387904L)) {
    		PatchProxy.accessDispatch(new Object[]{out, content}, null, quickRedirect, true, "");
    		return;
    	}
        OutputStreamWriter writer = null;
        try {
            writer = new OutputStreamWriter(out);
            writer.write(content);
        } finally {
            if (writer != null) {
                try {
                    // Closing flushes the writer's buffered characters to out and then closes out.
                    // A failure to close is ignored, while a failure to write still propagates.
                    writer.close();
                } catch (IOException e) {
                	// Ignore
                }
            }
        }
    }

}
