package com.sankuai.meituan.retrofit2;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Stand-in for the maker's Retrofit fork (com.sankuai.meituan.retrofit2): makes request bodies from bytes or files. */
public final class RequestBodyBuilder {
    private RequestBodyBuilder() {
    }

    public static RequestBody build(final byte[] content, final String contentType) {
        return new RequestBody() {
            @Override
            public String contentType() {
                return contentType;
            }

            @Override
            public long contentLength() {
                return content.length;
            }

            @Override
            public void writeTo(OutputStream out) throws IOException {
                out.write(content);
            }
        };
    }

    public static RequestBody build(File file, String contentType) {
        return build(file, contentType, null);
    }

    public static RequestBody build(final File file, final String contentType, final FileTransferCallbacks callbacks) {
        return new RequestBody() {
            @Override
            public String contentType() {
                return contentType;
            }

            @Override
            public long contentLength() {
                return file.length();
            }

            @Override
            public void writeTo(OutputStream out) throws IOException {
                long total = file.length();
                long done = 0;
                InputStream in = new FileInputStream(file);
                try {
                    byte[] buf = new byte[8192];
                    int n;
                    while ((n = in.read(buf)) != -1) {
                        out.write(buf, 0, n);
                        done += n;
                        if (callbacks != null) {
                            callbacks.onProgressUpdate(done, total);
                        }
                    }
                } finally {
                    in.close();
                }
            }
        };
    }

    /** Told how far a file upload has come. */
    public interface FileTransferCallbacks {
        void onProgressUpdate(long transferred, long total);
    }
}
