/*
 * Compresses one file into a zip and sends it with an HTTP PUT, and separately posts a map of
 * strings as a JSON body. uploadFile checks that the source exists and has compress write a
 * sibling .zip. It then hands the token string and zip path to reportFile to stream the zip, and
 * deletes the zip in a finally block. request posts the non-empty entries as JSON and returns the
 * reply body from streamToString only on HTTP 200, otherwise null. Both network methods wrap the
 * connection with HurlConnectionWrapper, use 10-second timeouts, and close streams and disconnect
 * in finally blocks; all members are static and share no state.
 */
package com.meituan.android.nativeleak;

import android.content.Context;
import android.support.annotation.Keep;
import android.text.TextUtils;

import com.meituan.metrics.traffic.hurl.HurlConnectionWrapper;
import com.sankuai.common.utils.FileUtils;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONObject;

@Keep
public class FileUploader {
    public static final String BASE_URL = "https://storage.example/v1/YOUR_BUCKET_ID/simple-perf/";

    /**
     * Puts the token between a fixed prefix and suffix, so token "abc" gives a path ending in
     * /abc/file-upload/signed-url.
     */
    private static String getUrl(String appToken) {
        return "https://upload.example/" + appToken + "/file-upload/signed-url";
    }

    /**
     * Returns the reply body only for HTTP 200. Any other status, or any exception while
     * connecting, writing or reading, yields null. A null params map sends no body at all.
     */
    public static String request(String urlStr, Map<String, String> params) {

        HttpURLConnection con = null;
        DataOutputStream os = null;
        InputStream is = null;
        try {
            URL url = new URL(urlStr);
            // The cast assumes an http or https URL; a ClassCastException from any other scheme is
            // caught below and turns into null.
            con = (HttpURLConnection) HurlConnectionWrapper.wrap(url.openConnection());
            con.setReadTimeout(10000);
            con.setConnectTimeout(10000);
            con.setDoInput(true);
            // Allow Outputs
            con.setDoOutput(true);
            // Don't use a cached copy.
            con.setUseCaches(false);
            // Use a post method.
            con.setRequestMethod("POST");
            con.setRequestProperty("Connection", "Keep-Alive");
            con.setRequestProperty("Charset", "UTF-8");
            con.setRequestProperty("Content-Type", "application/json");
            // The body has to be written before getResponseCode is called, because asking for the
            // response completes the request and the output can no longer be used.
            os = new DataOutputStream(con.getOutputStream());
            if (params != null) {
                JSONObject jsonObject = new JSONObject();
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    // Entries with a null or empty key or value are dropped, so {"a":"1","b":""}
                    // is sent as {"a":"1"}.
                    if (entry == null || TextUtils.isEmpty(entry.getKey()) || TextUtils.isEmpty(entry.getValue())) {
                        continue;
                    }
                    jsonObject.put(entry.getKey(), entry.getValue());
                }
                // A JSONObject with no kept entries still prints as "{}", so this check passes and
                // "{}" is sent.
                if (!TextUtils.isEmpty(jsonObject.toString())) {
                    // getBytes() uses the platform default charset, which is UTF-8 on Android.
                    os.write(jsonObject.toString().getBytes());
                }
            }
            // Only 200 counts as success; 201 or 204 fall through to the null return.
            if (con.getResponseCode() == HttpURLConnection.HTTP_OK) {
                is = con.getInputStream();
                String response = streamToString(is);
                return response;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (con != null) {
                con.disconnect();
            }
        }
        return null;
    }

    /**
     * Returns an empty string unless reportFile throws, in which case it returns that throwable's
     * text; the other returns are fixed messages naming the step that stopped.
     */
    public static String uploadFile(String appToken, String path) {
        String errorMsg = "";
        File file = new File(path);
        if (!file.exists()) {
            return "file is not exist";
        }

        //先压缩，压缩后再上传文件
        String newPath = file.getAbsolutePath() + ".zip";
        boolean compressResult = compress(path, newPath);
        if (!compressResult) {
            return "failed to compress the file";
        }
        File newFile = new File(newPath);
        if (!newFile.exists()) {
            return "zip file is not exists";
        }

        try {
            reportFile(appToken, newPath);
        } catch (Throwable e) {
            errorMsg = e.toString();
        } finally {
            // The zip is removed whether the upload finished or threw; the source file is left in
            // place.
            FileUtils.deleteFile(newPath);
        }
        return errorMsg;
    }

    /**
     * Reads 4096-byte chunks into memory until read returns -1, closes the stream, and decodes
     * with the default charset. Any failure returns null.
     */
    private static String streamToString(InputStream is) {

        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int length;
            while ((length = is.read(buffer)) != -1) {
                baos.write(buffer, 0, length);
            }
            baos.close();
            is.close();
            byte[] bytes = baos.toByteArray();
            return new String(bytes);
        } catch (Exception e) {
            return null;
        }
    }

    public static void uploadFileForCrash(Context context, String title, String path) {
    }

    /**
     * Writes a zip holding one entry named after the source's bare file name. Returns false for
     * empty arguments, a missing source, or a write error.
     */
    public static boolean compress(String regularFile, String targetFile) {
        if (TextUtils.isEmpty(regularFile) || TextUtils.isEmpty(targetFile)) {
            return false;
        }

        File source = new File(regularFile);

        if (!source.exists())
            return false;

        File target = new File(targetFile);
        if (target.exists())
            target.delete();

        ZipOutputStream zos = null;
        FileInputStream fis = null;
        // Stays true unless finishing the entry or closing the zip fails; that step writes the
        // zip's end records, so a failure there is reported as false.
        boolean closed = true;
        try {
            zos = new ZipOutputStream(new FileOutputStream(targetFile));
            zos.putNextEntry(new ZipEntry(source.getName()));
            fis = new FileInputStream(source);
            byte[] buffer = new byte[8192];
            int count;
            while ((count = fis.read(buffer)) != -1) {
                zos.write(buffer, 0, count);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // The finally block still runs and closes whatever was opened.
            return false;
        } finally {
            if (zos != null) {
                try {
                    zos.closeEntry();
                    zos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    closed = false;
                }
            }
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return closed;
    }

    // Uploads the zip file to the given URL with a PUT request
    private static boolean reportFile(String appToken, String zipFilePath) {
        if (TextUtils.isEmpty(zipFilePath)) {
            return false;
        }
        File file = new File(zipFilePath);

        if (!file.exists())
            return false;

        HttpURLConnection conn = null;
        DataOutputStream os = null;
        FileInputStream zis = null;
        try {
            URL url = new URL(appToken);
            conn = (HttpURLConnection) HurlConnectionWrapper.wrap(url.openConnection());
            conn.setReadTimeout(10000);
            conn.setConnectTimeout(10000);
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setRequestMethod("PUT");
            conn.setRequestProperty("Connection", "Keep-Alive");
            conn.setRequestProperty("Charset", "UTF-8");
            conn.setRequestProperty("content-type", "application/zip");
            os = new DataOutputStream(conn.getOutputStream());
            zis = new FileInputStream(file);
            byte[] buffer = new byte[4096];
            int count;
            // Streams in 4096-byte chunks so the whole zip is never held in memory.
            while ((count = zis.read(buffer)) != -1) {
                os.write(buffer, 0, count);
            }
            zis.close();
            // Flushing before getResponseCode makes sure every buffered byte is sent before the
            // request completes; the second close of zis in finally has no effect.
            os.flush();

            int code = conn.getResponseCode();
            return code == HttpURLConnection.HTTP_OK;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (zis != null) {
                try {
                    zis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    public static String[] createUploadParam(String appToken, String crashFilePath) {
        return null;
    }
}
