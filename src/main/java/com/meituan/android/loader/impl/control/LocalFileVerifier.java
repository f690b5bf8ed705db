/*
 * Checks whether a local file or directory matches an expected MD5 digest before it is used.
 * checkFileMd5 turns a path into a File and passes it to isFileValid. isFileValid rejects null,
 * missing or empty-hash input, then compares the digest of a regular file or a directory against
 * the expected one, logging each mismatch. Both methods first let PatchProxy take over the call.
 */
package com.meituan.android.loader.impl.control;

import android.text.TextUtils;

import com.meituan.android.loader.impl.DynLoaderUtils;
import com.meituan.android.loader.impl.utils.Md5Utils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;

public class LocalFileVerifier {
    /**
     * Read by both methods and passed to PatchProxy, which decides whether a patch handles the
     * call instead of the code below.
     */
    public static ChangeQuickRedirect redirector;

    public static boolean checkFileMd5(String filePath, String expectedMd5) {
        Object[] args = {filePath, expectedMd5};
        ChangeQuickRedirect changeQuickRedirect = redirector;
        // Robust hotfix hook: a loaded patch may replace this method's body
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "b8ba83aea37b5041d03e83e415dcf1f9", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "b8ba83aea37b5041d03e83e415dcf1f9")).booleanValue();
        } else if (filePath == null) {
            return false;
        } else {
            return isFileValid(expectedMd5, new File(filePath));
        }
    }

    public static boolean isFileValid(String expectedMd5, File file) {
        Object[] args = {expectedMd5, file};
        ChangeQuickRedirect changeQuickRedirect = redirector;
        boolean valid = false;
        // Robust hotfix hook: a loaded patch may replace this method's body
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "96d6e58d3f70aaacccdb1501f8676c15", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "96d6e58d3f70aaacccdb1501f8676c15")).booleanValue();
        } else if (file == null) {
            return false;
        } else {
            if (!file.exists()) {
                return false;
            }
            // A null or empty expected hash never matches, so a file with no recorded digest
            // counts as invalid rather than passing.
            if (TextUtils.isEmpty(expectedMd5)) {
                return false;
            }
            if (!file.isDirectory()) {
                String computeFileMd5 = Md5Utils.computeFileMd5(file);
                String fileMd5 = Md5Utils.getFileMd5(file);
                // Either of the two Md5Utils digests may match. For example, if computeFileMd5
                // differs but getFileMd5 equals expectedMd5, the file still counts as valid.
                if (expectedMd5.equals(computeFileMd5) || expectedMd5.equals(fileMd5)) {
                    valid = true;
                }
                if (!valid) {
                    DynLoaderUtils.log("啊，localfile 不可用！patchMd5:" + expectedMd5 + ", localFileMd5:" + computeFileMd5 + ", realFileMd5:" + fileMd5 + ", localFile:" + file.getAbsolutePath());
                }
            } else {
                // A directory is compared against a single digest from getDirectoryMd5, with no
                // second digest to fall back on.
                String directoryMd5 = Md5Utils.getDirectoryMd5(file);
                if (expectedMd5.equals(directoryMd5)) {
                    valid = true;
                }
                if (!valid) {
                    DynLoaderUtils.log("啊，assets localfile 不可用！patchMd5:" + expectedMd5 + ", localFileMd5:" + directoryMd5 + " localFile:" + file.getAbsolutePath());
                }
            }
            return valid;
        }
    }
}
