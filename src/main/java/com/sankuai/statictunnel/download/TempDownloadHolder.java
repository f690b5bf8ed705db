/*
 * Holds one download's content either as a file on disk or as an in-memory byte array, and
 * produces either form on demand. saveToFile writes the content to a target path, preferring the
 * file; readBytes returns the content as bytes, preferring the array and loading it from the file
 * when needed. clear deletes the file and drops the array. The cached flag and the task map are
 * only stored and returned.
 */
package com.sankuai.statictunnel.download;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.statictunnel.LogAndMonitor.TunnelLog;
import com.sankuai.statictunnel.common.MultiValueMap;
import com.sankuai.statictunnel.utils.TunnelUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class TempDownloadHolder {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "TempDownloadData";
    private boolean cached;
    private byte[] bytes;
    private File file;
    private MultiValueMap task;

    /**
     * The url argument is used directly as the target path; when the held file exists it is copied
     * there and the bytes are ignored.
     */
    public File saveToFile(String url) {
        if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, "43cd073feea3631d720fc72c07d450df", 4611686018427387904L)) {
            return (File) PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, "43cd073feea3631d720fc72c07d450df");
        }
        File destFile = new File(url);
        if (this.file != null && this.file.exists()) {
            TunnelUtils.copyFile(this.file, destFile);
            return destFile;
        } else if (this.bytes == null || this.bytes.length == 0) {
            TunnelLog.info("temp download data:" + hashCode() + "Getting file error: temp file is null, and temp byte array is not exist.");
            return null;
        } else {
            try {
                // Any existing file at the target is removed first so the write starts empty, and
                // parent directories are created as needed.
                if (destFile.exists()) {
                    TunnelLog.logFormatted(TAG, "destFile already exist, now delete. write bytes");
                    destFile.delete();
                }
                destFile.getParentFile().mkdirs();
                destFile.createNewFile();
                FileOutputStream outputStream = new FileOutputStream(destFile);
                try {
                    outputStream.write(this.bytes);
                    outputStream.flush();
                } finally {
                    outputStream.close();
                }
            } catch (IOException e) {
                TunnelLog.logException(TAG, e);
            }
            return destFile;
        }
    }

    public byte[] readBytes() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4748edabe2783659b6a46364b8105836", 4611686018427387904L)) {
            return (byte[]) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4748edabe2783659b6a46364b8105836");
        } else if (this.bytes != null && this.bytes.length != 0) {
            return this.bytes;
        } else {
            if (this.file != null && this.file.exists()) {
                long fileSize = this.file.length();
                // A Java array holds at most Integer.MAX_VALUE (2147483647) elements, so larger
                // files cannot be buffered.
                if (fileSize > 2147483647L) {
                    TunnelLog.logOrThrow(TAG, "File size is too large and can not buffer to byte[]: " + fileSize);
                    return null;
                }
                try {
                    FileInputStream inputStream = new FileInputStream(this.file);
                    try {
                        // The array is kept in the field, so later calls return it without reading
                        // the file again.
                        this.bytes = new byte[((int) fileSize)];
                        int hasRead = 0;
                        while (true) {
                            if (hasRead >= this.bytes.length) {
                                break;
                            }
                            // read may return fewer bytes than asked, so the loop asks for the
                            // rest until the array is full or the stream ends; if the file ends
                            // early, the tail stays zero.
                            int remainByte = inputStream.read(this.bytes, hasRead, this.bytes.length - hasRead);
                            if (remainByte < 0) {
                                break;
                            }
                            hasRead += remainByte;
                        }
                    } finally {
                        inputStream.close();
                    }
                } catch (IOException e) {
                    TunnelLog.logException(TAG, e);
                }
                return this.bytes;
            }
            TunnelLog.info("temp download data:" + hashCode() + "Getting byte array error: temp bytes is null and temp file is not exist.");
            return null;
        }
    }

    public boolean isCached() {
        return this.cached;
    }

    public void setCached(boolean cached) {
        this.cached = cached;
    }

    public MultiValueMap getTask() {
        return this.task;
    }

    public void setTask(MultiValueMap task) {
        this.task = task;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public void setBytes(byte[] bytes) {
        this.bytes = bytes;
    }

    public void clear() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a13a859860fd04050e09c20aeb618c85", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a13a859860fd04050e09c20aeb618c85");
            return;
        }
        if (this.file != null && this.file.exists()) {
            this.file.delete();
        }
        // With the array dropped and the file deleted, a later readBytes or saveToFile logs and
        // returns null.
        if (this.bytes != null) {
            this.bytes = null;
        }
    }
}
