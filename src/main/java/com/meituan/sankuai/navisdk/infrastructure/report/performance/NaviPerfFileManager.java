/*
 * Stores navigation performance and traffic records as JSON files under the app's files directory,
 * laid out as naviperf/<category>/<category>-<uuid>-<yyyyMMddHHmmss>, and sends them to an S3
 * bucket. Writing, age-based cleanup and push-triggered uploads all run as tasks on one
 * single-thread executor, so they execute in submission order and never touch the files at the
 * same time. The timestamp in each file name is the only time source: getFileTime parses it back,
 * and both expiry and time-window selection depend on that name format. Each method first asks
 * PatchProxy whether a redirect is supported on changeQuickRedirect and, if so, hands the call
 * over instead of running its own body.
 */
package com.meituan.sankuai.navisdk.infrastructure.report.performance;

import android.content.Context;
import android.support.annotation.Keep;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.sankuai.navisdk.infrastructure.report.performance.sampler.stream.StreamRecordHandler;
import com.meituan.sankuai.navisdk.init.NaviInit;
import com.meituan.sankuai.navisdk.log.utils.UploadUtil;
import com.meituan.sankuai.navisdk.s3.S3UploadHelper;
import com.meituan.sankuai.navisdk.utils.DeviceInfoUtil;
import com.meituan.sankuai.navisdk.utils.GsonUtil;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class NaviPerfFileManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Shared instance for callers; the constructor is public, so any other instance would get its
     * own executor and would not be ordered against this one.
     */
    private static final NaviPerfFileManager instance = new NaviPerfFileManager();

    /**
     * Destination bucket handed to UploadUtil for every upload.
     */
    private static final String PERF_BUCKET_NAME = "mt-navi-performance";
    /**
     * Root folder under getFilesDir; getAllFiles looks only at the entries of its direct
     * subfolders.
     */
    private static final String DIR_PERF = "naviperf";
    /**
     * Category for general performance details, used both as the subfolder and as the file name
     * prefix.
     */
    private static final String DIR_PERF_OTHER = "perf";
    /**
     * Category for stream traffic records, used the same way as DIR_PERF_OTHER.
     */
    private static final String DIR_PERF_TRAFFIC = "traffic";
    /**
     * SimpleDateFormat is not thread-safe, but every format and parse call runs inside an executor
     * task, so only one thread uses it at a time.
     */
    private SimpleDateFormat dateFormat;
    /**
     * One core and one maximum thread with an unbounded queue: tasks run strictly one after
     * another in FIFO order and execute never rejects for lack of room; the keep-alive only
     * applies to threads above the core count, so here it has no effect.
     */
    private ThreadPoolExecutor threadPoolExecutor;

    public static NaviPerfFileManager getInstance() {
        return instance;
    }

    public NaviPerfFileManager() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "de851337ca27180f140a08abec84596b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "de851337ca27180f140a08abec84596b");
        } else {
            // Default locale and time zone; the same instance both formats names and parses them
            // back, so the two sides agree.
            dateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
            threadPoolExecutor = new ThreadPoolExecutor(1, 1, 60, TimeUnit.MINUTES, new LinkedBlockingQueue<Runnable>());
        }
    }

    /**
     * Queues a task that deletes entries under the perf folders whose name timestamp is more than
     * period milliseconds old; entries whose timestamp part fails to parse are kept, and a null
     * context only fails inside the swallowed task.
     */
    public void deleteOutOfDateFile(final Context context, final long period) {
        if (PatchProxy.isSupport(new Object[]{context, new Long(period)}, this, changeQuickRedirect, false, "180dfb11be40c26cef29848066e5a8b6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, new Long(period)}, this, changeQuickRedirect, false, "180dfb11be40c26cef29848066e5a8b6");
            return;
        }

        // Without this guard a zero period would delete every file stamped in the past.
        if (period <= 0) {
            return;
        }

        threadPoolExecutor.execute(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "237908235bb38eac7a21aab1c09db785", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "237908235bb38eac7a21aab1c09db785");
                    return;
                }

                try {
                    List<File> fileList = getAllFiles(context);
                    for (File file : fileList) {
                        // Example: with period 3600000, a file stamped at time T is deleted once
                        // the current time passes T + 3600000.
                        if (isFileOutOfDate(file, period)) {
                            // The delete result is ignored; an entry that cannot be removed is
                            // simply tried again on the next call.
                            file.delete();
                        }
                    }
                } catch (Throwable ignored) {

                }
            }
        });
    }

    /**
     * The bytes are a JSON command with enable, startTime and endTime in epoch milliseconds;
     * decoding and checks run on the caller's thread, while the scan and uploads run on the
     * executor.
     */
    public void uploadToS3BySharkPush(final Context context, byte[] date) {
        if (PatchProxy.isSupport(new Object[]{context, date}, this, changeQuickRedirect, false, "e865099bc0fd6af7e9a585d87f127985", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, date}, this, changeQuickRedirect, false, "e865099bc0fd6af7e9a585d87f127985");
            return;
        }

        try {
            // Decoded with the platform default charset; a null array throws here and is swallowed
            // by the outer catch.
            String cmdStr = new String(date);
            final PerfCmd cmd = GsonUtil.fromJson(cmdStr, PerfCmd.class);
            if (cmd == null) {
                return;
            }
            if (!cmd.enable) {
                return;
            }
            // Checked only after the command, so a disabled or unreadable command returns before
            // the context matters.
            if (context == null) {
                return;
            }
            threadPoolExecutor.execute(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9073cd7a07ae9e29a542466fe2e91c91", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9073cd7a07ae9e29a542466fe2e91c91");
                        return;
                    }

                    try {
                        List<File> fileList = getAllFiles(context);
                        for (File file : fileList) {
                            // Example: with startTime 1000 and endTime 2000, files stamped 1000,
                            // 1500 or 2000 are uploaded and one stamped 2001 is not.
                            if (checkFile(file, cmd.startTime, cmd.endTime)) {
                                // A successful upload deletes the source file, so a later command
                                // over the same window does not find it again.
                                uploadToS3(context, file.getPath());
                            }
                        }
                    } catch (Throwable ignored) {

                    }
                }
            });
        } catch (Exception ignored) {

        }
    }

    /**
     * Collects every entry, file or folder, directly inside each subfolder of naviperf without
     * descending further; returns an empty list when the root cannot be listed.
     */
    @SuppressWarnings("ConstantConditions")
    private List<File> getAllFiles(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "1ce9ab5b9b393c73508a00a791ecade3", 4611686018427387904L)) {
            return (List<File>) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "1ce9ab5b9b393c73508a00a791ecade3");
        }
        List<File> files = new ArrayList<>();

        File baseDirFile = new File(getPerfDir(context));
        // listFiles returns null when the folder does not exist or cannot be read.
        File[] baseDirs = baseDirFile.listFiles();
        if (baseDirs == null) {
            return files;
        }
        for (File baseDir : baseDirs) {
            // Plain files lying directly in naviperf are skipped.
            if (baseDir.isDirectory()) {
                File[] fileArray = baseDir.listFiles();
                if (fileArray != null) {
                    files.addAll(Arrays.asList(fileArray));
                }
            }
        }
        return files;
    }

    /**
     * True only for a parsed timestamp inside the inclusive window; any parse error counts as no
     * match.
     */
    private boolean checkFile(File file, long startTime, long endTime) {
        if (PatchProxy.isSupport(new Object[]{file, new Long(startTime), new Long(endTime)}, this, changeQuickRedirect, false, "2842f0aa1c94ce2a74b40eb4eba93013", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{file, new Long(startTime), new Long(endTime)}, this, changeQuickRedirect, false, "2842f0aa1c94ce2a74b40eb4eba93013");
        }
        long fileTime;
        try {
            fileTime = getFileTime(file);
        } catch (Throwable ignored) {
            return false;
        }

        // Rejecting -1 keeps a window with a negative start from matching names that have no
        // timestamp part.
        if (fileTime < 0) {
            return false;
        }

        return (startTime <= fileTime && fileTime <= endTime);
    }

    /**
     * Splits the name on dashes and needs exactly three parts; for "perf-abc-" followed by 14
     * digits the third part is read as local time and returned as epoch milliseconds, while a name
     * with more or fewer dashes gives -1. A third part that is not a date throws ParseException.
     */
    private long getFileTime(File file) throws ParseException {
        if (PatchProxy.isSupport(new Object[]{file}, this, changeQuickRedirect, false, "5b9ceb2047bb17b388a4a771a1fff82a", 4611686018427387904L)) {
            return (long) PatchProxy.accessDispatch(new Object[]{file}, this, changeQuickRedirect, false, "5b9ceb2047bb17b388a4a771a1fff82a");
        }
        String fileName = file.getName();
        String[] fileTail = fileName.split("-");
        if (fileTail.length == 3) {
            String timeStr = fileTail[2];
            // DateFormat.parse reads from the start of the string and ignores any trailing text,
            // so a suffix after the 14 digits does not stop parsing.
            return dateFormat.parse(timeStr).getTime();
        }
        return -1;
    }

    /**
     * Compares the name timestamp plus period against the current time; a parse failure counts as
     * not out of date.
     */
    private boolean isFileOutOfDate(File file, long period) {
        if (PatchProxy.isSupport(new Object[]{file, new Long(period)}, this, changeQuickRedirect, false, "72fea3434635e592037837bc0dd0e788", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{file, new Long(period)}, this, changeQuickRedirect, false, "72fea3434635e592037837bc0dd0e788");
        }
        try {
            long fileTime = getFileTime(file);
            long currentTime = new Date().getTime();
            return fileTime + period < currentTime;
        } catch (Throwable ignored) {
            return false;
        }
    }

    /**
     * Zips the file and uploads it under the key from getObjectPath; the listener cleans up
     * afterwards, expecting the zip at the same path plus ".zip".
     */
    private void uploadToS3(final Context context, String path) {
        if (PatchProxy.isSupport(new Object[]{context, path}, this, changeQuickRedirect, false, "d0507171da7e02c83bfd4f54bf5a88b2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, path}, this, changeQuickRedirect, false, "d0507171da7e02c83bfd4f54bf5a88b2");
            return;
        }
        // With no context nothing is uploaded and the file stays on disk.
        if (context == null) {
            return;
        }

        final File file = new File(path);
        UploadUtil.zipAndUploadFileLog(context, PERF_BUCKET_NAME, getObjectPath(context, path), new File(path), new S3UploadHelper.S3UploadResultListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onUploadSuccess() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8f5ee4b5387a9cf7bbe7605cdea63a7e", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8f5ee4b5387a9cf7bbe7605cdea63a7e");
                    return;
                }
                // Removing the source after success frees storage and prevents a second upload of
                // the same record.
                file.delete();

                String zipFilePath = file.getPath() + ".zip";
                File zipFile = new File(zipFilePath);
                if (zipFile.exists()) {
                    zipFile.delete();
                }
            }

            @Override
            public void onUploadFail(String errMessage) {
                if (PatchProxy.isSupport(new Object[]{errMessage}, this, changeQuickRedirect, false, "08c0da69a74a379eb25feda947b4fcaf", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{errMessage}, this, changeQuickRedirect, false, "08c0da69a74a379eb25feda947b4fcaf");
                    return;
                }
                // On failure only the temporary zip is removed; the original stays so a later
                // command or write can try again.
                String zipFilePath = file.getPath() + ".zip";
                File zipFile = new File(zipFilePath);
                if (zipFile.exists()) {
                    zipFile.delete();
                }
            }
        });
    }

    /**
     * Strips the perf folder prefix and keeps the leading separator, so <perfDir>/perf/perf-u-t
     * becomes "Android/<package>/perf/perf-u-t"; this relies on getPerfDir returning the same
     * prefix that built the path.
     */
    private String getObjectPath(Context context, String path) {
        if (PatchProxy.isSupport(new Object[]{context, path}, this, changeQuickRedirect, false, "c40234ea87893f33052c488415975b78", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context, path}, this, changeQuickRedirect, false, "c40234ea87893f33052c488415975b78");
        }

        return "Android" + File.separator + context.getPackageName() + path.replace(getPerfDir(context), "");
    }

    /**
     * Serialization happens later on the executor thread, so changes the caller makes to the
     * object after this call may still end up in the file.
     */
    public void writePerfInfo(final NaviEvent.NaviPerfDetail naviPerfDetail, final boolean upload) {
        if (PatchProxy.isSupport(new Object[]{naviPerfDetail, new Byte(upload ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "276f79c80a6852e8ec0f5cb61523862f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{naviPerfDetail, new Byte(upload ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "276f79c80a6852e8ec0f5cb61523862f");
            return;
        }
        // Returning early before setup means nothing is queued; writeAndUpload checks the context
        // again when the task runs.
        if (NaviInit.getContext() == null) {
            return;
        }

        threadPoolExecutor.execute(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "bf6339a064385c548db70ce4e4aac8d5", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "bf6339a064385c548db70ce4e4aac8d5");
                    return;
                }

                try {
                    String json = GsonUtil.toJson(naviPerfDetail);
                    // Serialization, write and upload errors are swallowed, and the caller is
                    // never told whether the record was stored.
                    writeAndUpload(json, DIR_PERF_OTHER, upload);
                } catch (Throwable ignored) {
                }
            }
        });
    }

    /**
     * Same flow as writePerfInfo, but the record goes to the traffic folder.
     */
    public void writeTrafficDetail(final StreamRecordHandler.StreamRecord streamRecord, final boolean upload) {
        if (PatchProxy.isSupport(new Object[]{streamRecord, new Byte(upload ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "2b1e956884b54b577554c66243cbc63b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{streamRecord, new Byte(upload ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "2b1e956884b54b577554c66243cbc63b");
            return;
        }
        if (NaviInit.getContext() == null) {
            return;
        }

        threadPoolExecutor.execute(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "462fc3cc65803eb5c46299a5094b452f", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "462fc3cc65803eb5c46299a5094b452f");
                    return;
                }

                try {
                    String json = GsonUtil.toJson(streamRecord);
                    writeAndUpload(json, DIR_PERF_TRAFFIC, upload);
                } catch (Throwable ignored) {
                }
            }
        });
    }

    /**
     * The write finishes before any upload starts; if writing throws, no upload is attempted.
     */
    private void writeAndUpload(String content, String methodName, boolean upload) throws IOException {
        if (PatchProxy.isSupport(new Object[]{content, methodName, new Byte(upload ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "c1b64dc0240726398a5982d916e18dea", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{content, methodName, new Byte(upload ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "c1b64dc0240726398a5982d916e18dea");
            return;
        }

        Context context = NaviInit.getContext();

        if (context == null) {
            return;
        }

        // The category is passed as both folder and prefix, giving for example
        // naviperf/traffic/traffic-<uuid>-<timestamp>.
        String path = getFilePath(context, methodName, methodName);
        writeFile(content, path);

        if (upload) {
            uploadToS3(context, path);
        }
    }

    /**
     * Builds <filesDir>/naviperf/<packageName>/<methodName>-<uuid>-<yyyyMMddHHmmss>; the timestamp
     * has one-second resolution, so two writes of one category within the same second get the same
     * path and the later one replaces the earlier.
     */
    private String getFilePath(Context context, String packageName, String methodName) {
        if (PatchProxy.isSupport(new Object[]{context, packageName, methodName}, this, changeQuickRedirect, false, "f8f0e3edefe85c89d8cec7f353820e1c", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context, packageName, methodName}, this, changeQuickRedirect, false, "f8f0e3edefe85c89d8cec7f353820e1c");
        }
        StringBuilder sb = new StringBuilder();
        sb.append(methodName).append("-").append(DeviceInfoUtil.getUUID(context))
                .append("-").append(dateFormat.format(new Date()));
        return getPerfDir(context) + File.separator + packageName + File.separator + sb.toString();
    }

    /**
     * Shared by path building, scanning and key building, so all three must use this one method to
     * stay consistent.
     */
    private String getPerfDir(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "514793fd223638093c56ffac725a76de", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "514793fd223638093c56ffac725a76de");
        }
        return context.getFilesDir().getAbsolutePath() + File.separator + DIR_PERF;
    }

    /**
     * Creates missing parent folders and replaces the file's contents; the IOException is passed
     * up to the task's catch.
     */
    private void writeFile(String content, String path) throws IOException {
        if (PatchProxy.isSupport(new Object[]{content, path}, this, changeQuickRedirect, false, "f049df96a308e950acca725e39942eaf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{content, path}, this, changeQuickRedirect, false, "f049df96a308e950acca725e39942eaf");
            return;
        }
        File infoFile = new File(path);
        File folder = infoFile.getParentFile();
        if (folder != null) {
            if (!folder.exists()) {
                // The mkdirs result is not checked; if the folders cannot be created, the
                // FileWriter below throws instead.
                folder.mkdirs();
            }
        }
        // Returns false when the file already exists; FileWriter then truncates it anyway.
        infoFile.createNewFile();
        //覆盖写
        FileWriter writer = new FileWriter(infoFile);
        try {
            writer.write(content);
            writer.flush();
        } finally {
            // Closing in finally releases the handle even when write or flush throws.
            writer.close();
        }
    }

    @Keep
    private static class PerfCmd {
        public static ChangeQuickRedirect changeQuickRedirect;
        public boolean enable;  //开关
        public long startTime;  //开始时间
        public long endTime;    //结束时间
    }
}
