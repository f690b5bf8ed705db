/*
 * Static helpers that turn a stack trace into text, read the first line of a file, parse a long
 * with a fallback, and tell whether one version string ranks above another. Each public method
 * first asks Robust's PatchProxy, using the shared static patchRedirect and a per-method hash key,
 * whether a patch applies. If one does, it returns the PatchProxy.accessDispatch result instead of
 * running its own body. isVersionGreater delegates the part-by-part ordering to the private
 * compareVersionTokens.
 */
package com.sankuai.battery.utils;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.RandomAccessFile;

public final class BatteryUtils {
    public static ChangeQuickRedirect patchRedirect;
    public static final String TAG = "BatteryUtils";

    public static String formatStackTrace(final StackTraceElement[] stackTraceElements) {
        if (PatchProxy.isSupport(new Object[]{stackTraceElements}, null, patchRedirect, true, "da5e625ac1e9e17eb33bca8270b41a51", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{stackTraceElements}, null, patchRedirect, true, "da5e625ac1e9e17eb33bca8270b41a51");
        }
        StringBuilder stringBuilder = new StringBuilder();
        // A null array throws here. Traces with fewer than five frames, for example a four-frame
        // trace, give "" and no thread header.
        if (stackTraceElements.length < 5) {
            return "";
        }
        // The header names the calling thread and its Linux thread id, which need not be the
        // thread the frames came from.
        stringBuilder.append("ThreadName: " + Thread.currentThread().getName() + " ThreadId: " + android.os.Process.myTid());
        stringBuilder.append("\n");
        int i = 0;
        // Every frame, the first included, becomes "Class.method(File:line)" on its own line, for
        // example "a.B.run(B.java:42)". A missing file name prints as "null", and unknown or
        // native lines print as negative numbers.
        while (i < stackTraceElements.length) {
            stringBuilder.append(stackTraceElements[i].getClassName());
            stringBuilder.append(".");
            stringBuilder.append(stackTraceElements[i].getMethodName());
            stringBuilder.append("(");
            stringBuilder.append(stackTraceElements[i].getFileName());
            stringBuilder.append(":");
            stringBuilder.append(stackTraceElements[i].getLineNumber());
            stringBuilder.append(")");
            stringBuilder.append("\n");
            i++;
        }
        return stringBuilder.toString();
    }

    // Returns null when the path is empty or the file cannot be read or closed.
    public static String readFirstLine(String path) {
        if (PatchProxy.isSupport(new Object[]{path}, null, patchRedirect, true, "415ce65f781d1737eed4fdfeef9fd2d8", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{path}, null, patchRedirect, true, "415ce65f781d1737eed4fdfeef9fd2d8");
        }
        String result = null;
        if (!TextUtils.isEmpty(path)) {
            try (RandomAccessFile file = new RandomAccessFile(path, "r")) {
                // readLine maps each byte to one char, so multi-byte UTF-8 text comes back
                // garbled. An empty file yields null. Try-with-resources closes the file on every
                // path.
                result = file.readLine();
            } catch (Throwable th) {
                result = null;
            }
        }
        return result;
    }

    public static long parseLongOrDefault(String longString, long defaultValue) {
        if (PatchProxy.isSupport(new Object[]{longString, new Long(defaultValue)}, null, patchRedirect, true, "f7b226fdaf5500c471f36a5876518ebe", 4611686018427387904L)) {
            return ((Long) PatchProxy.accessDispatch(new Object[]{longString, new Long(defaultValue)}, null, patchRedirect, true, "f7b226fdaf5500c471f36a5876518ebe")).longValue();
        }
        try {
            // Long.decode accepts signs, hex ("0x10" or "#10" gives 16) and leading-zero octal
            // ("010" gives 8). Surrounding spaces or values beyond the long range throw
            // NumberFormatException, so they return defaultValue.
            return (longString == null || longString.length() <= 0) ? defaultValue : Long.decode(longString).longValue();
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    // Compares only the first space-separated token of each string, dot-separated part by part.
    public static boolean isVersionGreater(String version, String newVersion) {
        boolean z = false;
        if (PatchProxy.isSupport(new Object[]{version, newVersion}, null, patchRedirect, true, "385ef51b703e422ab6f4beb970b15c64", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{version, newVersion}, null, patchRedirect, true, "385ef51b703e422ab6f4beb970b15c64")).booleanValue();
        }
        // A null argument throws. A string of only spaces splits into an empty array, which the
        // next check turns into false.
        String[] versions = version.split(" ");
        String[] newversions = newVersion.split(" ");
        if (versions.length <= 0 || newversions.length <= 0) {
            return false;
        }
        // All-digit parts compare as numbers, so "10.0" is above "9.0"; other parts compare as
        // text. Equal tokens are false.
        if (compareVersionTokens(newversions[0], versions[0]) > 0) {
            z = true;
        }
        return z;
    }

    /**
     * Returns negative, zero or positive like compareTo.
     */
    private static int compareVersionTokens(String a, String b) {
        String[] as = a.split("\\.");
        String[] bs = b.split("\\.");
        for (int i = 0; i < Math.min(as.length, bs.length); i++) {
            int c;
            if (as[i].matches("\\d+") && bs[i].matches("\\d+")) {
                // BigInteger avoids overflow on long digit runs, and "007" equals "7".
                c = new java.math.BigInteger(as[i]).compareTo(new java.math.BigInteger(bs[i]));
            } else {
                // Text comparison uses UTF-16 order, so "10a" sorts below "9a".
                c = as[i].compareTo(bs[i]);
            }
            if (c != 0) {
                return c;
            }
        }
        // When all shared parts match, more parts ranks higher: "1.0.0" against "1.0" gives 3
        // against 2, so positive. split drops trailing empty parts, so "1." counts as "1".
        return Integer.compare(as.length, bs.length);
    }
}
