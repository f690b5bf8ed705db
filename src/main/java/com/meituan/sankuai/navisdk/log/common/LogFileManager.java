/*
 * Maps a numeric log type and a millisecond timestamp to a local log file, and maps a file name
 * back to its type. getCurrentFile joins getLogDir, which nests the type, calendar date and device
 * UUID under the navilog base directory, with getFileName, which joins the UUID, a time stamp and
 * the type with dashes. Whether the stamp is hour- or minute-based is read from the cloud config
 * on every call. getUploadTypeFromFileName reverses the naming by reading the text after the last
 * dash. A per-type map filled by setIsWriting and read by getWritingFile records the file each
 * type last marked as being written.
 */
package com.meituan.sankuai.navisdk.log.common;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.sankuai.navisdk.log.ILogManagerContext;
import com.meituan.sankuai.navisdk.log.utils.FileUtil;
import com.meituan.sankuai.navisdk.utils.DeviceInfoUtil;
import com.meituan.sankuai.navisdk.utils.ListUtils;
import com.meituan.sankuai.navisdk.utils.TypeUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class LogFileManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Folder under the app base directory that holds every log file; getLogBaseDir appends it, and
     * LogRemoteStorageManager strips the resulting prefix from file paths.
     */
    private static final String LOG_DIR_NAME = "navilog";
    /**
     * The hour pattern gives a ten-digit stamp, so a type gets one file per hour; the minute
     * pattern adds two digits and starts a new file each minute.
     */
    private static final String FILE_NAME_TIME_FORMAT_HOUR = "yyyyMMddHH";
    private static final String FILE_NAME_TIME_FORMAT_MINUTE = "yyyyMMddHHmm";

    @NotNull
    private ILogManagerContext mLogManagerContext;

    @NotNull
    private LogCloudConfigManager mLogCloudConfigManager;

    /**
     * Holds, for each type, the file last passed to setIsWriting; a later call for the same type
     * replaces the entry, and a type never set reads back as null.
     */
    @NotNull
    private Map<Integer, File> mWritingFile;

    public LogFileManager(@NotNull ILogManagerContext logManagerContext, @NotNull LogCloudConfigManager logCloudConfigManager) {
        Object[] objArr = {logManagerContext, logCloudConfigManager};
        // If a replacement for this method is registered, PatchProxy runs it and the rest of the
        // body is skipped; every method in the class opens with the same check.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "498c10f2cb06a7db97375779cc07e570", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "498c10f2cb06a7db97375779cc07e570");
            return;
        }
        mWritingFile = new HashMap<>();

        mLogManagerContext = logManagerContext;
        mLogCloudConfigManager = logCloudConfigManager;
    }

    /**
     * Only builds the path; nothing is created on disk. Directory and name are both derived from
     * the same currentTime in the default time zone, so the stamp in the name falls on the day of
     * its folder.
     */
    @NotNull
    public File getCurrentFile(int type, long currentTime) {
        Object[] objArr = {Integer.valueOf(type), Long.valueOf(currentTime)};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "f321801171e633bb5d56e5587b10861f", 4611686018427387904L)) {
            return (File) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "f321801171e633bb5d56e5587b10861f");
        }
        return new File(getLogDir(type, currentTime) + File.separator + getFileName(type, currentTime));
    }

    /**
     * The type is kept as the last dash-separated piece so getUploadTypeFromFileName can still
     * find it when the UUID itself contains dashes.
     */
    private String getFileName(int type, long currentTime) {
        Object[] objArr = {Integer.valueOf(type), Long.valueOf(currentTime)};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "563ec7ecb7a55709aab36ccd1bf48a97", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "563ec7ecb7a55709aab36ccd1bf48a97");
        }
        return DeviceInfoUtil.getUUID(mLogManagerContext.getContext()) + "-" + getFileNameTimeText(currentTime) + "-" + type;
    }

    /**
     * Result is the base directory, then type, year, month, day and UUID, joined by the platform
     * separator.
     */
    public String getLogDir(int type, long currentTime) {
        Object[] objArr = {Integer.valueOf(type), Long.valueOf(currentTime)};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "5d7cb2d96780edc28fcc085eb055200b", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "5d7cb2d96780edc28fcc085eb055200b");
        }
        return getLogBaseDir() + File.separator + type + File.separator + getDirNameTimeText(currentTime) + File.separator + DeviceInfoUtil.getUUID(mLogManagerContext.getContext());
    }

    public String getLogBaseDir() {
        Object[] objArr = new Object[0];
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "47167bcd89dc24216b8ce41b88221a88", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "47167bcd89dc24216b8ce41b88221a88");
        }
        return FileUtil.getAppBaseDir(mLogManagerContext.getContext()) + File.separator + LOG_DIR_NAME;
    }

    private String getDirNameTimeText(long currentTime) {
        Object[] objArr = {Long.valueOf(currentTime)};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "1b2218790b154f73b293c3506ce635a1", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "1b2218790b154f73b293c3506ce635a1");
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(currentTime);
        // Calendar months count from zero, hence the +1; month and day are not zero-padded, so the
        // first month gives folder 1, not 01.
        return calendar.get(Calendar.YEAR) + File.separator + (calendar.get(Calendar.MONTH) + 1) + File.separator + calendar.get(Calendar.DAY_OF_MONTH);
    }

    private String getFileNameTimeText(long currentTime) {
        Object[] objArr = {Long.valueOf(currentTime)};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "8d2d0f90cac076c47f0389c00d48a101", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "8d2d0f90cac076c47f0389c00d48a101");
        }
        // A true flag selects the twelve-digit minute stamp, otherwise the ten-digit hour stamp;
        // with hour stamps, two times in the same hour give the same file.
        boolean isMinuteFile = mLogCloudConfigManager.getLogConfig().isMinuteFile();
        String format = isMinuteFile ? FILE_NAME_TIME_FORMAT_MINUTE : FILE_NAME_TIME_FORMAT_HOUR;
        return getTimeText(currentTime, format);
    }

    /**
     * Only records the file for this type, replacing any earlier entry; nothing is opened or
     * created.
     */
    public void setIsWriting(int type, @NotNull File file) {
        Object[] objArr = {Integer.valueOf(type), file};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "454c3df68613b030f080fe510cd78730", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "454c3df68613b030f080fe510cd78730");
            return;
        }
        mWritingFile.put(type, file);
    }

    public File getWritingFile(int type) {
        Object[] objArr = {Integer.valueOf(type)};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "1dfaa7d18eabfb2fd19d805dc1b97db0", 4611686018427387904L)) {
            return (File) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "1dfaa7d18eabfb2fd19d805dc1b97db0");
        }
        return mWritingFile.get(type);
    }

    /**
     * A null file gives -1, the same value returned for an empty name or a non-numeric last piece.
     */
    public int getUploadTypeFromFile(File file) {
        Object[] objArr = {file};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "ebc005f3f642720dc46909bd4eab41c8", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "ebc005f3f642720dc46909bd4eab41c8");
        }
        if (file == null) {
            return -1;
        }
        return getUploadTypeFromFileName(file.getName());
    }

    public int getUploadTypeFromFileName(String fileName) {
        Object[] objArr = {fileName};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "4dd899e670ac14b440bcd302770a6aba", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "4dd899e670ac14b440bcd302770a6aba");
        }
        if (TextUtils.isEmpty(fileName)) {
            return -1;
        }

        // Every ".zip" in the name is removed, not only a trailing one; for example
        // "ab-cd-0123456789-3.zip" becomes "ab-cd-0123456789-3", splits into four pieces, and the
        // last piece "3" gives type 3.
        fileName = fileName.replace(".zip", "");
        final String[] fileNameArray = fileName.split("-");
        // -1 is passed as the fallback for a last piece that cannot be read as an int.
        return TypeUtil.toInt(ListUtils.getLast(fileNameArray), -1);
    }

    private String getTimeText(long currentTime, String format) {
        Object[] objArr = {Long.valueOf(currentTime), format};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "7a64d85b47c0da889568d4568f4967bc", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "7a64d85b47c0da889568d4568f4967bc");
        }
        // A new formatter is made on each call and uses the default time zone, matching the
        // Calendar used for the day folders.
        return new SimpleDateFormat(format, Locale.getDefault()).format(currentTime);
    }


}
