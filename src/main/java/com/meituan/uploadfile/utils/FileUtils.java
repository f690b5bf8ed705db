/*
 * Static helpers for a location log store on external storage: they check location permissions,
 * record the package name and a Context, create the pos directory with its cellular and wifi
 * subdirectories, walk log folders and measure or format sizes. packageName and context are shared
 * static state, so initPackageName must run before ensurePosDirectory, which returns null while
 * the name is empty; getWifiDir and getCellularDir return empty strings until ensurePosDirectory
 * has succeeded. collectZipPaths drives hasNoMmapFile, isTodayLog and isBeforeTwoDays to report or
 * delete empty log files while collecting paths. Most methods first ask PatchProxy whether a
 * replacement is registered and, if so, return its dispatched result instead of running their own
 * body.
 */
package com.meituan.uploadfile.utils;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.PermissionChecker;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.math.BigDecimal;
import java.util.Calendar;

public class FileUtils {
    /**
     * Passed to each PatchProxy check below; while it holds no matching redirect, isSupport is
     * false and the local body runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Written by initPackageName and used as the folder name under Android/data in
     * ensurePosDirectory.
     */
    public static String packageName = "";
    public static final String ENC_LOG_NAME = "enc.log";
    public static final String TXT_SUFFIX = ".txt";
    public static final String MMAP_DIR = "mmap";
    private static boolean enabled = true;
    private static boolean wifiFlag;
    private static boolean cellularFlag;
    /**
     * Absolute path of pos/wifi ending in a separator, set by ensurePosDirectory; cellularDir is
     * the same for pos/cellular.
     */
    private static String wifiDir = "";
    private static String cellularDir = "";
    /**
     * Cached by hasLocationPermission, initPackageName and ensurePosDirectory; ensurePosDirectory
     * falls back to it when given null and uses it for getExternalFilesDir.
     */
    private static Context context;
    private static long lastCheckTime;

    public static void setEnabled(boolean value) {
        enabled = value;
    }

    /**
     * Returns true only if both fine and coarse location are granted; a null ctx gives false,
     * otherwise ctx replaces the cached context.
     */
    public static boolean hasLocationPermission(Context ctx) {
        if(PatchProxy.isSupport(new Object[]{ctx}, (Object)null, changeQuickRedirect, true, "a9a43631721a326407f79bf5208af47e", 4611686018427387904L)) {
            return ((Boolean)PatchProxy.accessDispatch(new Object[]{ctx}, (Object)null, changeQuickRedirect, true, "a9a43631721a326407f79bf5208af47e")).booleanValue();
        } else if(ctx == null) {
            return false;
        } else {
            context = ctx;
            String[] permissions = new String[]{"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"};
            int targetSdkVersion = ctx.getApplicationInfo().targetSdkVersion;
            String[] permissionArray = permissions;
            int count = permissions.length;

            for(int index = 0; index < count; ++index) {
                String permission = permissionArray[index];
                // A result of 0 means granted; any other value ends the loop with false, so the
                // first denied permission decides.
                if(targetSdkVersion >= 23) {
                    if(ContextCompat.checkSelfPermission(ctx, permission) != 0) {
                        return false;
                    }
                } else if(PermissionChecker.checkSelfPermission(ctx, permission) != 0) {
                    return false;
                }
            }

            return true;
        }
    }

    /**
     * A null ctx leaves both packageName and the cached context unchanged.
     */
    public static void initPackageName(Context ctx) {
        if(PatchProxy.isSupport(new Object[]{ctx}, (Object)null, changeQuickRedirect, true, "0d9ca1ee5c6af17b93deac563c3424d0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{ctx}, (Object)null, changeQuickRedirect, true, "0d9ca1ee5c6af17b93deac563c3424d0");
        } else if(ctx != null) {
            context = ctx;
            packageName = ctx.getPackageName();
        }
    }

    /**
     * Builds <external storage>/Android/data/<packageName>/files/pos/ and returns it with a
     * trailing separator, also creating pos/cellular and pos/wifi and storing their paths; with
     * base /storage/emulated/0 and name com.example.app it returns
     * /storage/emulated/0/Android/data/com.example.app/files/pos/.
     */
    public static String ensurePosDirectory(Context ctx) {
        if(PatchProxy.isSupport(new Object[]{ctx}, (Object)null, changeQuickRedirect, true, "01c78bfcd2b7f0b9b1617e176a9d73d4", 4611686018427387904L)) {
            return (String)PatchProxy.accessDispatch(new Object[]{ctx}, (Object)null, changeQuickRedirect, true, "01c78bfcd2b7f0b9b1617e176a9d73d4");
        } else if(TextUtils.isEmpty(packageName)) {
            return null;
        } else if(ctx == null && context == null) {
            return null;
        } else {
            // An already cached context is kept, so only the first non-null ctx is adopted.
            if(ctx != null && context == null) {
                context = ctx;
            }

            String basePath = null;

            try {
                basePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Android" + File.separator + "data" + File.separator + packageName + File.separator + "files";
            } catch (Exception e) {
                ;
            }

            String fallbackPath = null;

            try {
                // If getExternalFilesDir returns null the call throws, is swallowed, and
                // fallbackPath stays null.
                fallbackPath = context.getExternalFilesDir((String)null).getAbsolutePath();
            } catch (Exception e) {
                ;
            }

            // The concatenated path is only empty when building it threw, so the fallback is used
            // just in that case.
            if(TextUtils.isEmpty(basePath)) {
                basePath = fallbackPath;
            }

            if(!TextUtils.isEmpty(basePath)) {
                String posPath = basePath + File.separator + "pos";
                File posDir = new File(posPath);
                if(!posDir.exists()) {
                    // mkdir creates one level and its result is ignored, so the path is returned
                    // even when the directory could not be made.
                    posDir.mkdir();
                }

                String cellularPath = posPath + File.separator + "cellular";
                File cellularFile = new File(cellularPath);
                if(!cellularFile.exists()) {
                    cellularFile.mkdir();
                }

                cellularDir = cellularFile.getAbsolutePath() + File.separator;
                String wifiPath = posPath + File.separator + "wifi";
                File wifiFile = new File(wifiPath);
                if(!wifiFile.exists()) {
                    wifiFile.mkdir();
                }

                wifiDir = wifiFile.getAbsolutePath() + File.separator;
                return posDir.getAbsolutePath() + File.separator;
            } else {
                return null;
            }
        }
    }

    public static String getWifiDir() {
        return wifiDir;
    }

    public static String getCellularDir() {
        return cellularDir;
    }

    /**
     * Flag value 2 is ApplicationInfo.FLAG_DEBUGGABLE; a null ctx throws inside the try and yields
     * false.
     */
    public static boolean isDebuggable(Context ctx) {
        if(PatchProxy.isSupport(new Object[]{ctx}, (Object)null, changeQuickRedirect, true, "682289aa230a197c1a4d83f212c7fc26", 4611686018427387904L)) {
            return ((Boolean)PatchProxy.accessDispatch(new Object[]{ctx}, (Object)null, changeQuickRedirect, true, "682289aa230a197c1a4d83f212c7fc26")).booleanValue();
        } else {
            try {
                return (ctx.getApplicationInfo().flags & 2) != 0;
            } catch (Exception e) {
                return false;
            }
        }
    }

    /**
     * Recursively gathers paths containing "_zip" under path; returns null when path does not
     * exist or cannot be listed or is empty, and an empty array when nothing matched. Other
     * zero-length files without an mmap companion are reported if dated today and deleted if their
     * day differs by 2 to 25.
     */
    @Deprecated
    public static String[] collectZipPaths(String path, Context ctx) {
        if(PatchProxy.isSupport(new Object[]{path, ctx}, (Object)null, changeQuickRedirect, true, "3110d61d49c3753bb20fb6bb91d87157", 4611686018427387904L)) {
            return (String[])PatchProxy.accessDispatch(new Object[]{path, ctx}, (Object)null, changeQuickRedirect, true, "3110d61d49c3753bb20fb6bb91d87157");
        } else {
            File sdDir = new File(path);
            StringBuilder sb = new StringBuilder();
            if(!sdDir.exists()) {
                System.out.println("文件不存在!");
                return null;
            } else {
                File[] files = sdDir.listFiles();
                if(files != null && files.length != 0) {
                    File[] fileArray = files;
                    int count = files.length;

                    for(int index = 0; index < count; ++index) {
                        File file = fileArray[index];
                        if(file.isDirectory()) {
                            MapLocateReporter.reportEvent(300, "directory traversefile:sPath " + file.getAbsolutePath(), "");
                            // A null result for an empty subdirectory simply adds nothing to sb.
                            String[] subPaths = collectZipPaths(file.getAbsolutePath(), ctx);
                            if(subPaths != null) {
                                for(String subPath : subPaths) {
                                    sb.append(subPath);
                                    sb.append(",");
                                }
                            }
                        } else {
                            String absolutePath = file.getAbsolutePath();
                            if(absolutePath.contains("_zip")) {
                                sb.append(absolutePath);
                                sb.append(",");
                            } else {
                                file.length();
                                // Reporting needs all three: zero length, a day matching today,
                                // and no _mmap file beside it.
                                if(file.length() == 0L && isTodayLog(absolutePath) && hasNoMmapFile(absolutePath)) {
                                    MapLocateReporter.reportEvent(300, "size 0 file name " + file.getName(), "");
                                }

                                // Deletion needs zero length, a day 2 to 25 away from today, and
                                // no _mmap file; delete failures are ignored.
                                if(file.length() == 0L && isBeforeTwoDays(absolutePath) && hasNoMmapFile(absolutePath)) {
                                    try {
                                        File emptyFile = new File(absolutePath);
                                        emptyFile.delete();
                                        MapLocateReporter.reportEvent(300, "delete 0 size file: " + absolutePath, "");
                                    } catch (Exception e) {
                                        ;
                                    }
                                }
                            }
                        }
                    }

                    // Each path carries a trailing comma; split drops the trailing empty piece, so
                    // "a,b," yields [a, b].
                    String joined = sb.toString();
                    // Checked separately because splitting an empty string would give one empty
                    // element rather than none.
                    if(TextUtils.isEmpty(joined)) {
                        return new String[0];
                    }
                    return joined.split(",");
                } else {
                    return null;
                }
            }
        }
    }

    /**
     * Maps a .log or .txt path to its companion by replacing that suffix with _mmap, e.g.
     * x/pos_a.log becomes x/pos_a_mmap, and returns false only when that companion is an existing
     * regular file. Paths with neither suffix return true.
     */
    private static boolean hasNoMmapFile(String path) {
        if(PatchProxy.isSupport(new Object[]{path}, (Object)null, changeQuickRedirect, true, "2a5fc8ea7f0c91e4b9d2e75f8f15473d", 4611686018427387904L)) {
            return ((Boolean)PatchProxy.accessDispatch(new Object[]{path}, (Object)null, changeQuickRedirect, true, "2a5fc8ea7f0c91e4b9d2e75f8f15473d")).booleanValue();
        } else {
            boolean result = true;

            try {
                if(!TextUtils.isEmpty(path) && path.contains(".log")) {
                    // String.replace changes every occurrence of ".log", not only the ending, so a
                    // .log elsewhere in the path is rewritten too.
                    path = path.replace(".log", "_mmap");
                    File mmapFile = new File(path);
                    if(mmapFile.exists() && mmapFile.isFile()) {
                        result = false;
                    }
                } else if(!TextUtils.isEmpty(path) && path.contains(".txt")) {
                    path = path.replace(".txt", "_mmap");
                    File mmapFile = new File(path);
                    if(mmapFile.exists() && mmapFile.isFile()) {
                        result = false;
                    }
                }
            } catch (Exception e) {
                MapLocateReporter.reportEvent(300, "iszerosiefile exception ", e.getLocalizedMessage());
            }

            return result;
        }
    }

    /**
     * Takes the text from "pos_" onward, the segment between its first and second underscores, and
     * compares characters 6 and 7 with today's day of month; pos_12345607_a.txt gives "07", which
     * matches on the 7th. Any parsing failure, such as a missing "pos_" or a short segment,
     * returns false.
     */
    private static boolean isTodayLog(String path) {
        if(PatchProxy.isSupport(new Object[]{path}, (Object)null, changeQuickRedirect, true, "8c0b11787e6fd0caadc9f9d7f9523c14", 4611686018427387904L)) {
            return ((Boolean)PatchProxy.accessDispatch(new Object[]{path}, (Object)null, changeQuickRedirect, true, "8c0b11787e6fd0caadc9f9d7f9523c14")).booleanValue();
        } else {
            boolean result = false;

            try {
                int index = path.indexOf("pos_");
                String name = path.substring(index);
                index = name.indexOf("_");
                int end = name.indexOf("_", index + 1);
                String date = name.substring(index + 1, end);
                String fileDay = date.substring(6, 8);
                Calendar calendar = Calendar.getInstance();
                // Field 5 is Calendar.DAY_OF_MONTH.
                int today = calendar.get(5);
                String todayText = today + "";
                // Pads single-digit days so 7 becomes "07" and matches the two-character slice.
                if(today <= 9) {
                    todayText = "0" + today;
                }

                result = todayText.equalsIgnoreCase(fileDay);
            } catch (Exception e) {
                MapLocateReporter.reportDebug(300, "exception isTodayLog:file:" + path, "");
            }

            return result;
        }
    }

    /**
     * Parses the day of month the same way as isTodayLog and compares it numerically with today,
     * so month and year are ignored; non-digit day characters make Integer.valueOf throw and the
     * result false.
     */
    private static boolean isBeforeTwoDays(String path) {
        if(PatchProxy.isSupport(new Object[]{path}, (Object)null, changeQuickRedirect, true, "a2a3a9310ae6ad0fee748783bf75b0d6", 4611686018427387904L)) {
            return ((Boolean)PatchProxy.accessDispatch(new Object[]{path}, (Object)null, changeQuickRedirect, true, "a2a3a9310ae6ad0fee748783bf75b0d6")).booleanValue();
        } else {
            boolean result = false;

            try {
                int index = path.indexOf("pos_");
                String name = path.substring(index);
                index = name.indexOf("_");
                int end = name.indexOf("_", index + 1);
                String date = name.substring(index + 1, end);
                String fileDay = date.substring(6, 8);
                Calendar calendar = Calendar.getInstance();
                int today = calendar.get(5);
                int fileDayValue = Integer.valueOf(fileDay).intValue();
                // Sign is kept: a file day of 28 with today the 3rd gives 25, and a file day of 5
                // with today the 7th gives -2.
                int diff = fileDayValue - today;
                // true only when the day-of-month difference is at least 2 and below 26
                boolean outsideTwoDays = true;
                if(diff < 2 && diff > -2) {
                    outsideTwoDays = false;
                }

                // A gap of 26 or more, as with file day 30 and today the 2nd giving 28, leaves
                // result false.
                if(diff < 26 && diff > -26) {
                    result = outsideTwoDays;
                }
            } catch (Exception e) {
                MapLocateReporter.reportDebug(300, "exception isBeforeTwoDays:file:" + path, "");
            }

            return result;
        }
    }

    /**
     * Appends the absolute path and a comma for each regular file under path, recursing into
     * subdirectories; a plain file appends itself and a missing path appends nothing. The caller
     * owns builder and must strip the trailing comma.
     */
    public static void appendFilePaths(String path, StringBuilder builder, Context ctx) {
        if(PatchProxy.isSupport(new Object[]{path, builder, ctx}, (Object)null, changeQuickRedirect, true, "3793d259ba5ea4f70dbc530692e4f21f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{path, builder, ctx}, (Object)null, changeQuickRedirect, true, "3793d259ba5ea4f70dbc530692e4f21f");
        } else {
            File file = new File(path);
            if(file.exists() && file.isDirectory()) {
                File[] files = file.listFiles();
                if(files != null && files.length != 0) {
                    File[] fileArray = files;
                    int count = files.length;

                    for(int index = 0; index < count; ++index) {
                        File child = fileArray[index];
                        if(child.isDirectory()) {
                            appendFilePaths(child.getAbsolutePath(), builder, ctx);
                        } else {
                            builder.append(child.getAbsolutePath());
                            builder.append(",");
                        }
                    }
                } else {
                    System.out.println("文件夹是空的!");
                }
            } else if(file.exists() && file.isFile()) {
                builder.append(file.getAbsolutePath());
                builder.append(",");
            }
        }

    }

    /**
     * Returns true whenever path named an existing regular file, without checking whether delete
     * succeeded; directories and missing paths return false.
     */
    public static boolean deleteFile(String path) {
        if(PatchProxy.isSupport(new Object[]{path}, (Object)null, changeQuickRedirect, true, "7d2945e44140f451e6780b85261ea64f", 4611686018427387904L)) {
            return ((Boolean)PatchProxy.accessDispatch(new Object[]{path}, (Object)null, changeQuickRedirect, true, "7d2945e44140f451e6780b85261ea64f")).booleanValue();
        } else {
            File file = new File(path);
            if(file.isFile() && file.exists()) {
                file.delete();
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Directories give false because isFile is checked as well.
     */
    public static boolean isFileExists(String path) {
        if(PatchProxy.isSupport(new Object[]{path}, (Object)null, changeQuickRedirect, true, "831f238917843b184ae5d0eac8ac2c1d", 4611686018427387904L)) {
            return ((Boolean)PatchProxy.accessDispatch(new Object[]{path}, (Object)null, changeQuickRedirect, true, "831f238917843b184ae5d0eac8ac2c1d")).booleanValue();
        } else {
            File file = new File(path);
            return file.isFile() && file.exists();
        }
    }

    /**
     * Sums file lengths recursively; null, a non-directory or an unlistable directory counts as 0.
     */
    public static long getDirectorySize(File dir) {
        if(PatchProxy.isSupport(new Object[]{dir}, (Object)null, changeQuickRedirect, true, "2e4c1133db3258870c416ee66f440de8", 4611686018427387904L)) {
            return ((Long)PatchProxy.accessDispatch(new Object[]{dir}, (Object)null, changeQuickRedirect, true, "2e4c1133db3258870c416ee66f440de8")).longValue();
        } else if(dir == null) {
            return 0L;
        } else if(!dir.isDirectory()) {
            return 0L;
        } else {
            File[] files = dir.listFiles();
            long size = 0L;
            if(files == null) {
                return size;
            }

            File subDir;
            for(int index = 0; index < files.length; ++index) {
                if(files[index].isFile()) {
                    size += files[index].length();
                } else if(files[index].isDirectory()) {
                    subDir = files[index];
                    size += getDirectorySize(subDir);
                }
            }

            return size;
        }
    }

    /**
     * File.length returns 0 for a missing file, so -1 appears only when the call throws, for
     * example on a null path.
     */
    public static long getFileLength(String path) {
        if(PatchProxy.isSupport(new Object[]{path}, (Object)null, changeQuickRedirect, true, "80e17407cb69e0f11814489cc445f292", 4611686018427387904L)) {
            return ((Long)PatchProxy.accessDispatch(new Object[]{path}, (Object)null, changeQuickRedirect, true, "80e17407cb69e0f11814489cc445f292")).longValue();
        } else {
            long length = -1L;

            try {
                length = (new File(path)).length();
            } catch (Exception e) {
                ;
            }

            return length;
        }
    }

    /**
     * Divides by 1024 per step and uses the first unit whose next quotient is below 1, rounding
     * half up to two places; 1536 gives 1.5 KB and so "1.50KB", while 512 gives "512.0Byte(s)"
     * unrounded.
     */
    public static String formatSize(double size) {
        if(PatchProxy.isSupport(new Object[]{new Double(size)}, (Object)null, changeQuickRedirect, true, "5d5e6ae2c8bd162743077ef72fc076be", 4611686018427387904L)) {
            return (String)PatchProxy.accessDispatch(new Object[]{new Double(size)}, (Object)null, changeQuickRedirect, true, "5d5e6ae2c8bd162743077ef72fc076be");
        } else {
            double kiloBytes = size / 1024.0D;
            if(kiloBytes < 1.0D) {
                return size + "Byte(s)";
            } else {
                double megaBytes = kiloBytes / 1024.0D;
                if(megaBytes < 1.0D) {
                    // Double.toString makes BigDecimal use the shortest decimal text of the double
                    // rather than its full binary expansion.
                    BigDecimal kbValue = new BigDecimal(Double.toString(kiloBytes));
                    return kbValue.setScale(2, 4).toPlainString() + "KB";
                } else {
                    double gigaBytes = megaBytes / 1024.0D;
                    if(gigaBytes < 1.0D) {
                        BigDecimal mbValue = new BigDecimal(Double.toString(megaBytes));
                        return mbValue.setScale(2, 4).toPlainString() + "MB";
                    } else {
                        double teraBytes = gigaBytes / 1024.0D;
                        if(teraBytes < 1.0D) {
                            BigDecimal gbValue = new BigDecimal(Double.toString(gigaBytes));
                            return gbValue.setScale(2, 4).toPlainString() + "GB";
                        } else {
                            BigDecimal tbValue = new BigDecimal(Double.toString(teraBytes));
                            return tbValue.setScale(2, 4).toPlainString() + "TB";
                        }
                    }
                }
            }
        }
    }

    /**
     * Free bytes on the primary external storage: the int block counts are widened to long before
     * multiplying so the product cannot overflow int.
     */
    public static long getAvailableStorage() {
        if(PatchProxy.isSupport(new Object[0], (Object)null, changeQuickRedirect, true, "fb5ee387912db0aa2258616726c03e9f", 4611686018427387904L)) {
            return ((Long)PatchProxy.accessDispatch(new Object[0], (Object)null, changeQuickRedirect, true, "fb5ee387912db0aa2258616726c03e9f")).longValue();
        } else {
            File storageDir = Environment.getExternalStorageDirectory();
            String absolutePath = storageDir.getAbsolutePath();
            StatFs statFs = new StatFs(absolutePath);
            long blockSize = (long)statFs.getBlockSize();
            long availableBlocks = (long)statFs.getAvailableBlocks();
            return availableBlocks * blockSize;
        }
    }
}
