package com.meituan.robust.assistant;

import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Plain downloads of patch files over OkHttp.
 */
public final class OkHttpUtils {
    private OkHttpUtils() {
    }

    /**
     * Fetches url into file; true when the server answered with success and the whole body was
     * written. With deleteOnFailure a download that fails leaves no partial file behind.
     */
    public static boolean simpleDownload(OkHttpClient client, String url, File file, boolean deleteOnFailure) throws IOException {
        Request request = new Request.Builder().url(url).build();
        Response response = client.newCall(request).execute();
        boolean done = false;
        try {
            if (!response.isSuccessful()) {
                response.body().close();
                return false;
            }
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            InputStream in = response.body().byteStream();
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
                out.flush();
                done = true;
            } finally {
                out.close();
                in.close();
            }
            return true;
        } finally {
            if (!done && deleteOnFailure && file.exists()) {
                file.delete();
            }
        }
    }
}
