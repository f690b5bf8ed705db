/*
 * Downloads a ProGuard mapping for an app name and build number in two HTTP steps. fetchMappingUrl
 * queries a build-info endpoint and reads the mapping URL from its JSON. fetchMappingBytes then
 * downloads that URL as a zip and returns the bytes of its first entry. Each connection is wrapped
 * before use and disconnected in a finally block. A failure at any step is printed and becomes
 * null, so callers must handle a null result.
 */
package com.meituan.android.memoryleakmonitor;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.json.JSONException;
import org.json.JSONObject;

//用于mapping文件的下载、copy等操作

public class MappingDownloader {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Returns null when no mapping URL is found, when the download throws an IO error, or when the
     * zip holds no entries; otherwise it returns the first entry's bytes.
     */
    public static byte[] fetchMappingBytes(String appName,long appBuildNum){
        if(PatchProxy.isSupport(new Object[]{appName,appBuildNum},null,changeQuickRedirect,true,"1b83a3ede1d9861b30f4a643d1cb7c2d",4611686018427387904L)){
            return (byte[]) PatchProxy.accessDispatch(new Object[]{appName,appBuildNum},null,changeQuickRedirect,true,"1b83a3ede1d9861b30f4a643d1cb7c2d");
        }else{
            HttpURLConnection httpConnection = null;
            URL url = null;
            byte[] proguardMappingBytes = null;
            String mappingUrl = fetchMappingUrl(appName,appBuildNum);
            MonitorLog.logInfo("mappingUrl " + mappingUrl);
            // TextUtils.isEmpty covers both null and empty, so a failed lookup stops here before
            // any download is attempted.
            if (TextUtils.isEmpty(mappingUrl)) {
                return null;
            }
            try {
                url = new URL(mappingUrl);
                // The opened connection is passed through HurlConnectionWrapper.wrap and cast back
                // to HttpURLConnection before it is used.
                httpConnection = (HttpURLConnection) com.meituan.metrics.traffic.hurl.HurlConnectionWrapper.wrap(url.openConnection());
                httpConnection.connect();
                InputStream is = httpConnection.getInputStream();
                ZipInputStream zin = new ZipInputStream(is);
                ZipEntry ze;
                // 只读取压缩包中的第一个条目
                while ((ze = zin.getNextEntry()) != null) {
                    ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                    // copyStream stops at the end of the current entry, since ZipInputStream
                    // reports end of stream at each entry boundary.
                    copyStream(zin, outputStream);
                    zin.closeEntry();
                    proguardMappingBytes = outputStream.toByteArray();
                    break;
                }
                // A zip with no entries never enters the loop, leaving this null.
                return proguardMappingBytes;
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (httpConnection != null) {
                    httpConnection.disconnect();
                }
            }
            // Reached only after a caught exception.
            return null;
        }

    }


    private static String fetchMappingUrl(String appName,long appBuildNum) {
        if(PatchProxy.isSupport(new Object[]{appName,appBuildNum},null,changeQuickRedirect,true,"aac5629e8817b9896f7322ba7f8d554e",4611686018427387904L)){
            return (String) PatchProxy.accessDispatch(new Object[]{appName,appBuildNum},null,changeQuickRedirect,true,"aac5629e8817b9896f7322ba7f8d554e");
        }else{
            HttpURLConnection httpConnection = null;
            URL url = null;
            // %s formats the long build number as decimal digits, so build 1234 gives
            // buildNumber=1234.
            String buildDownloadInfoUrl=String.format("https://build-info.example/api/open/getAppPackageInfo?appName=%s&buildNumber=%s",appName,appBuildNum);
            try {
                url = new URL(buildDownloadInfoUrl);
                httpConnection = (HttpURLConnection) com.meituan.metrics.traffic.hurl.HurlConnectionWrapper.wrap(url.openConnection());
                httpConnection.setRequestMethod("GET");
                httpConnection.connect();
                // Any status other than 200 skips parsing and falls through to return null.
                if (httpConnection.getResponseCode() == 200) {
                    InputStream responseStream = httpConnection.getInputStream();
                    String buildInfo = readStreamAsString(responseStream);
                    if (buildInfo == null) {
                        return null;
                    }
                    JSONObject jb = new JSONObject(buildInfo);
                    // A missing key anywhere along data, artifactInfo, archives_download_url,
                    // proguard_mapping throws a JSONException, which is caught and turned into
                    // null.
                    String proguardMappingUrl = jb.getJSONObject("data").getJSONObject("artifactInfo").getJSONObject("archives_download_url").getString("proguard_mapping");
                    return proguardMappingUrl;
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            } finally {
                if (httpConnection != null) {
                    httpConnection.disconnect();
                }
            }
            return null;
        }

    }

    /**
     * Reads to the end in 1024-byte chunks and decodes with the platform default charset. It
     * closes the input stream itself, and any exception returns null instead of propagating.
     */
    private static String readStreamAsString(InputStream in) {
        if(PatchProxy.isSupport(new Object[]{in},null,changeQuickRedirect,true,"894a000ddc3671b98ce0c2f20e6b8868",4611686018427387904L)){
            return (String) PatchProxy.accessDispatch(new Object[]{in},null,changeQuickRedirect,true,"894a000ddc3671b98ce0c2f20e6b8868");
        }else{
            try {
                ByteArrayOutputStream bo = new ByteArrayOutputStream();
                byte[] bytBuffer = new byte[1024];
                int iReadLength = 0;
                while ((iReadLength = in.read(bytBuffer)) != -1) {
                    bo.write(bytBuffer, 0, iReadLength);
                }
                bo.close();
                in.close();
                byte[] responseData = bo.toByteArray();
                return new String(responseData);
            }catch(Exception e){
                return null;
            }
        }

    }


    /**
     * Returns the byte count as an int, or -1 when more than Integer.MAX_VALUE bytes were copied:
     * 3000000000 bytes give -1, while 1024 bytes give 1024.
     */
    public static int copyStream(InputStream inputStream, OutputStream outputStream)
            throws IOException {
        if(PatchProxy.isSupport(new Object[]{inputStream,outputStream},null,changeQuickRedirect,true,"01db24adec1d4976256c7a89673ce8a0",4611686018427387904L)){
            return (Integer) PatchProxy.accessDispatch(new Object[]{inputStream,outputStream},null,changeQuickRedirect,true,"01db24adec1d4976256c7a89673ce8a0");
        }else{
            long size = copyStreamLong(inputStream, outputStream);
            return (size > Integer.MAX_VALUE) ? -1 : (int) size;
        }

    }

    /**
     * Copies in 1024-byte chunks and sums the lengths in a long. The loop stops when read returns
     * 0 or -1, and neither stream is closed here.
     */
    private static long copyStreamLong(InputStream is, OutputStream os) throws IOException {
        if(PatchProxy.isSupport(new Object[]{is,os},null,changeQuickRedirect,true,"b2560e733bee231c5ab60b5cfef3a51a",4611686018427387904L)){
            return (Long) PatchProxy.accessDispatch(new Object[]{is,os},null,changeQuickRedirect,true,"b2560e733bee231c5ab60b5cfef3a51a");
        }else{
            byte[] buffer = new byte[1024];
            long writeLen = 0;
            int len;
            while ((len = is.read(buffer)) > 0) {
                os.write(buffer, 0, len);
                writeLen += len;
            }
            return writeLen;
        }

    }


}
