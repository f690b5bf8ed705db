/*
 * Keeps recorded data in a directory tree and moves it through stages. The root is either the
 * app's internal files directory or an external Download/ExportedTask directory, depending on
 * mIsRecordToInternal. Under it sits a main folder named by getInfoName(), holding recording,
 * recorded, uploaded, abort, playback, zip_upload and zip_download subfolders. record() appends a
 * header line "type@logTag" and a JSON line to a file in recording. read() and readRecordType()
 * parse such files back. moveToOther() shifts entries between folders, and the clear methods
 * delete entries by age or total size. init() must run first, because every no-context path getter
 * builds on mContext.
 */
package com.meituan.sankuai.navisdk.record;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.meituan.sankuai.navisdk.record.util.FileSizeUtil;
import com.meituan.sankuai.navisdk.record.util.RecordFileUtil;
import com.meituan.sankuai.navisdk.utils.ListUtils;
import com.sankuai.andytools.LogUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.attribute.BasicFileAttributes;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public abstract class BaseRecordManager {
    /**
     * Log tag for every message written by this class, including static helpers such as
     * getCreationTime and read.
     */
    public static final String TAG = BaseRecordManager.class.getSimpleName();
    /**
     * Codes 0 to 4 are the folderType values that moveToOther switches on; any other value behaves
     * like FOLDER_PLAYBACK and targets the main directory itself.
     */
    public static final int FOLDER_RECORDING = 0;     //刚刚录制中的相关数据缓存目录
    public static final int FOLDER_RECORDED = 1;      //录制好的数据存放目录，用于上传之前
    public static final int FOLDER_UPLOADED = 2;      //已经上传成功的数据目录
    public static final int FOLDER_ABORT = 3; //不用的或者无效、坏的数据的目录
    public static final int FOLDER_PLAYBACK = 4;      //用于存放回放的数据目录(自定义附加目录)

    /**
     * Main folder name used when getInfoName() returns null or empty, giving "<root>/RecordTask".
     */
    public static final String RECORD_ROOT_DEFAULT_DIR = "RecordTask";
    public static final String RECORDING = "recording";
    public static final String PLAYBACK = "playback";
    public static final String RECORDED = "recorded";
    public static final String UPLOADED = "uploaded";
    public static final String DOWNLOAD = "Download";
    public static final String EXPORTEDTASK = "ExportedTask";
    public static final String ZIP_UPLOAD = "zip_upload";
    public static final String ZIP_DOWNLOAD = "zip_download";
    /**
     * Caches for the two roots. Once non-empty they are returned as is, so a later context or
     * SDCARD change has no effect.
     */
    protected String mInternalRootPath; //数据录制存放的内置存储目录
    protected String mExternalRootPath; //可导出数据的外部存储根目录
    /**
     * Static, so the external storage path is resolved once and shared by every instance in the
     * process.
     */
    public static String SDCARD;

    protected Context mContext;
    protected String mPackageName;
    /**
     * The no-argument path getters pass !mIsRecordToInternal as their isExternal flag, so this
     * field picks the root for all of them at once.
     */
    protected boolean mIsRecordToInternal = true;  //是否录制到内部存储，默认录制到内部存储

    public static final String JSON = "json";
    public static final String TXT = "txt";

    /**
     * 7 * 24 * 60 * 60 * 1000 = 604,800,000 ms, one week. This fits in an int, so the int
     * arithmetic does not overflow before widening to long.
     */
    public static final long OldFileTimeFlag = 7 * 24 * 60 * 60 * 1000;//1周前，作为判读老的文件的时间线
    /**
     * SimpleDateFormat pattern used only to turn millisecond times into readable strings for logs
     * and getFileLastModifiedTime.
     */
    public static final String FileFormatType = "yyyy/MM/dd HH:mm:ss";

    /**
     * Threshold compared with the value FileSizeUtil.getFileOrFilesSize returns for unit argument
     * 3 in clearOldFileBySize; the size must be in that same unit.
     */
    public static final int SIZE_TO_LIMIT = 1024;//存储占用控制上限

    public boolean isRecordToInternal() {
        return mIsRecordToInternal;
    }

    /**
     * 接口设置是否内部存储,立马生效
     *
     * @param recordToInternal false 代表设置到外部存储
     */
    public void setIsRecordToInternal(boolean recordToInternal) {
        mIsRecordToInternal = recordToInternal;
        // Rebuilds the whole folder tree under the newly chosen root, so callers can write there
        // at once. It relies on mContext already being set by init.
        createRecordDir(mContext);
    }


    /*主存储根目录的路径，如：user/0/test/base/name/infoName/
        context 传applicationContext
     */
    public String getMainDirRootPath(Context context, boolean isExternal) {
        // isExternal picks the root. The internal root is cached after its first lookup, and the
        // external root may have been overridden by setDerivedRootPath.
        String path = isExternal ? getExternalRootPath() : getInternalRootPath(context);
        String infoName = getInfoName();
        infoName = TextUtils.isEmpty(infoName) ? RECORD_ROOT_DEFAULT_DIR : infoName;
        // Example: with getInfoName() empty and an internal root of ".../files", the result is
        // ".../files/RecordTask".
        String sdPath = path + File.separator + infoName;
        File dir = new File(sdPath);
        // Every path getter goes through here, so asking for any path creates the main directory
        // as a side effect. The stage subfolder itself is not created here.
        if (!dir.exists()) {
            // 按照指定的路径创建文件夹
            dir.mkdirs();
        }
        return sdPath;
    }

    public String getMainDirRootPath(Context context) {
        // The stored flag means "internal" while the parameter means "external", hence the
        // negation.
        return getMainDirRootPath(context, !mIsRecordToInternal);
    }

    /*
    内置内部存储路径，如：data/data/包名/files/，不需要申请权限
     */
    private String getInternalRootPath(Context context) {
        // After the first successful lookup the cache is used, and the context argument is
        // ignored.
        if (!TextUtils.isEmpty(mInternalRootPath))
            return mInternalRootPath;
        // With no context and no cache, this returns the still-unset field without creating
        // anything.
        if (context == null)
            return mInternalRootPath;
        // The application context's files directory needs no storage permission.
        mInternalRootPath = context.getApplicationContext().getFilesDir().getAbsolutePath();//data/data/包名/files/
        File dir = new File(mInternalRootPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return mInternalRootPath;
    }

    /*外部存储根目录的路径，如：sdcard/Download/ExportedTask  需要添加申请权限
     */
    private String getExternalRootPath() {
        // A path set through setDerivedRootPath lands in this cache, so it takes precedence over
        // the default external location.
        if (!TextUtils.isEmpty(mExternalRootPath)) return mExternalRootPath;
        try {
            if (TextUtils.isEmpty(SDCARD)) {
                // Assigned only when empty; a value placed in SDCARD beforehand is used as the
                // external base instead of the system one.
                SDCARD = Environment.getExternalStorageDirectory().getPath();
            }
            File dir2 = new File(SDCARD + File.separator + DOWNLOAD);
            if (!dir2.exists()) {
                dir2.mkdirs();
            }
            // The cache is filled before dir3 is created, and the result of mkdirs is not checked,
            // so the path is kept even if creation fails.
            mExternalRootPath = SDCARD + File.separator + DOWNLOAD + File.separator + EXPORTEDTASK;
            File dir3 = new File(SDCARD + File.separator + DOWNLOAD + File.separator + EXPORTEDTASK);
            if (!dir3.exists()) {
                dir3.mkdirs();
            }
        } catch (Exception e) {
            LogUtils.debugWithThrowable(TAG, "getExternalRootPath() called failed: " + e.getMessage(), e);
            // On failure the root is an empty string, so getMainDirRootPath then yields a path
            // that begins with the separator, such as "/RecordTask".
            return "";
        }
        return mExternalRootPath;// 获取根目录
    }



    /*获取回放文件的主存储目录路径，如：.../infoName/playback
     */
    public String getPlaybackRootPath() {
        return getPlaybackRootPath(!mIsRecordToInternal);
    }

    public String getPlaybackRootPath(boolean isExternal) {
        return getMainDirRootPath(mContext, isExternal) + File.separator + PLAYBACK;
    }


    /*获取录制中的文件的路径
     */
    public String getRecordingFilePath() {
        // Joins the current recording folder with the subclass's getRecordFileName(). This is the
        // same file record() writes to when no infoName is given.
        return getRecordingPath(!mIsRecordToInternal) + File.separator + BaseRecordManager.this.getRecordFileName();
    }

    /*获取录制中的文件的主存储目录路径，如：user/0/test/base/name/recording/
     */
    public String getRecordingPath() {
        return getRecordingPath(!mIsRecordToInternal);
    }

    public String getRecordingPath(boolean isExternal) {
        return getMainDirRootPath(mContext, isExternal) + File.separator + RECORDING;
    }

    public String getRecordingDir() {
        // The trailing separator lets callers append a file name directly, as record() and
        // findFileByName do.
        return getRecordingPath(!mIsRecordToInternal) + File.separator;
    }

    public String getRecordingDir(boolean isExternal) {
        return getRecordingPath(isExternal) + File.separator;
    }

    /*获取录制完成的文件的主存储目录 ,如：user/0/test/base/name/recorded/
     */
    public String getRecordedPath() {
        return getRecordedPath(!mIsRecordToInternal);
    }

    public String getRecordedPath(boolean isExternal) {
        return getMainDirRootPath(mContext, isExternal) + File.separator + RECORDED;
    }


    public String getRecordedDir() {
        return getRecordedDir(!mIsRecordToInternal);
    }

    public String getRecordedDir(boolean isExternal) {
        return getRecordedPath(isExternal) + File.separator;
    }

    /*获取废弃任务文件的主存储目录,如：user/0/test/base/name/abort/
     */
    public String getAbortPath() {
        // Uses the current root, as the boolean overload does with !mIsRecordToInternal.
        return getMainDirRootPath(mContext, !mIsRecordToInternal) + File.separator + ABORT;
    }

    public String getFailPath() {
        // createRecordDir does not create this fail folder, so it exists only if other code makes
        // it.
        return getMainDirRootPath(mContext, !mIsRecordToInternal) + File.separator + FAIL;
    }

    public String getAbortPath(boolean isExternal) {
        return getMainDirRootPath(mContext, isExternal) + File.separator + ABORT;
    }

    public String getAbortDir() {
        return getAbortPath() + File.separator;
    }

    public String getAbortDir(boolean isExternal) {
        return getAbortPath(isExternal) + File.separator;
    }

    /*获取上传完的文件的主存储目录，如：user/0/test/base/name/uploaded/
     */
    public String getUploadedPath() {
        return getUploadedPath(!mIsRecordToInternal);
    }

    public String getUploadedPath(boolean isExternal) {
        return getMainDirRootPath(mContext, isExternal) + File.separator + UPLOADED;
    }

    public String getUploadedDir() {
        return getUploadedPath() + File.separator;
    }

    public String getUploadedDir(boolean isExternal) {
        return getUploadedPath(isExternal) + File.separator;
    }


    /*获取上传的zip压缩文件存放的主存储路径，如：user/0/test/base/name/zip_upload/
     */
    public String getZipUploadPath() {
        return getZipUploadPath(!mIsRecordToInternal);
    }

    public String getZipUploadPath(boolean isExternal) {
        return getMainDirRootPath(mContext, isExternal) + File.separator + ZIP_UPLOAD;
    }

    /*获取下载的zip压缩文件存放的主存储路径，如：user/0/test/base/name/zip_download/
     */
    public String getZipDownloadPath() {
        return getZipDownloadPath(!mIsRecordToInternal);
    }

    public String getZipDownloadPath(boolean isExternal) {
        return getMainDirRootPath(mContext, isExternal) + File.separator + ZIP_DOWNLOAD;
    }


    /*获取各类文件列表，返回值均为null代表没有对应的文件夹，为空的代表文件夹里面没有文件
    里面包含了文件夹
     */
    public File[] getPlayBackFileList() {
        try {
            // listFiles gives null when the folder is missing or is not a directory. Exceptions
            // here are logged and also lead to null.
            return new File(getPlaybackRootPath(!mIsRecordToInternal)).listFiles();
        } catch (Exception exception) {
            LogUtils.debugWithThrowable(TAG, "getPlayBackFileList() called failed", exception);
        }
        return null;
    }

    public File[] getRecordingFileList() {
        // Unlike getPlayBackFileList, this has no try/catch, so an exception from the path getters
        // reaches the caller.
        return new File(getRecordingPath(!mIsRecordToInternal)).listFiles();
    }

    public File[] getRecordedFileList() {
        return new File(getRecordedPath(!mIsRecordToInternal)).listFiles();
    }

    public File[] getUploadedFileList() {
        return new File(getUploadedPath()).listFiles();
    }

    public File[] getAbortFileList() {
        return new File(getAbortPath()).listFiles();
    }

    public boolean deriveAllNaviSceneToExternal() {
        // Copies each top-level entry of the recording folder to its matching external folder. The
        // entries are copied, not moved, so the originals stay.
        File[] all = new File(getRecordingDir()).listFiles();
        if (all == null) return true;
        for (File itemFile : all) {
            deriveToExternal(itemFile, null);
        }
        // Returns true whatever each deriveToExternal call reports, and also when the folder
        // cannot be listed.
        return true;
    }

    /*设置可导出数据的外部存储根目录，为空时忽略
     */
    public void setDerivedRootPath(String sourcePath) {
        if (TextUtils.isEmpty(sourcePath)) return;
        // Replaces the cached external root, so later external paths become
        // "<sourcePath>/<infoName>/...".
        mExternalRootPath = sourcePath;
    }

    public String getDerivedRootPath() {
        // Always on the external root, whatever mIsRecordToInternal says.
        return getMainDirRootPath(mContext, true);
    }


    public String getDerivedRootDir() {
        return getDerivedRootPath() + File.separator;
    }

    public String findMatchedExternalDir(String path) {
        // Null or empty input maps to the external main directory.
        if (TextUtils.isEmpty(path)) {
            return getDerivedRootDir();
        }
        // Matches substrings anywhere in the full path, checked in this order: recorded,
        // recording, abort, uploaded, playback. For example, ".../RecordTask/recording/a.txt" maps
        // to "<external main>/recording/". A path whose name also contains an earlier keyword
        // takes that keyword's folder.
        if (path.contains(RECORDED)) {
            return getRecordedDir(true);
        } else if (path.contains(RECORDING)) {
            return getMainDirRootPath(mContext, true) + File.separator + RECORDING + File.separator;
        } else if (path.contains(ABORT)) {
            return getMainDirRootPath(mContext, true) + File.separator + ABORT + File.separator;
        } else if (path.contains(UPLOADED)) {
            return getMainDirRootPath(mContext, true) + File.separator + UPLOADED + File.separator;
        } else if (path.contains(PLAYBACK)) {
            return getMainDirRootPath(mContext, true) + File.separator + PLAYBACK + File.separator;
        }
        return getDerivedRootDir();
    }


    public File findFileByName(String fileName) {
        // Search order: recorded, recording, abort and uploaded under the current root, then the
        // external main directory, then the internal one.
        File file = new File(getRecordedDir() + fileName);
        if (!file.exists()) {
            file = new File(getRecordingDir() + fileName);
        }
        if (!file.exists()) {
            file = new File(getAbortDir() + fileName);
        }
        if (!file.exists()) {
            file = new File(getUploadedDir() + fileName);
        }
        if (!file.exists()) {
            file = new File(getMainDirRootPath(mContext, true) + File.separator + fileName);
        }
        if (!file.exists()) {
            file = new File(getMainDirRootPath(mContext, false) + File.separator + fileName);
        }
        // Returns the last candidate even when none exists, so callers must check exists() on the
        // result.
        return file;
    }

    /*把文件或文件夹导出到外部存储，destFile为空时按源路径匹配外部存储中的对应目录
     */
    public boolean deriveToExternal(File sourceFile, File destFile) {
        // A null or missing source copies nothing and returns false.
        if (sourceFile == null || !sourceFile.exists()) return false;

        try {
            if (destFile == null) {
                // Only the top-level call derives a destination. Recursive calls pass an explicit
                // one, so nested entries keep their layout below it.
                String destPath = findMatchedExternalDir(sourceFile.getAbsolutePath());
                File parentDir = new File(destPath);
                if (!parentDir.exists()) {
                    parentDir.mkdirs();
                }

                destPath = destPath + sourceFile.getName();
                // When the source already sits in its matching external folder, for example while
                // recording to external storage, the destination equals the source. The
                // case-insensitive check then returns false instead of copying a file onto itself.
                if (destPath.equalsIgnoreCase(sourceFile.getAbsolutePath())) {
                    return false;
                }
                destFile = new File(destPath);


                LogUtils.debug(TAG, "deriveToExternal() called with: source = [" + sourceFile.getAbsolutePath() + "], dest = [" + destFile.getAbsolutePath() + "]");
            }
            if (sourceFile.isDirectory()) {
                // The destination directory is created before its children are copied into it.
                destFile.mkdirs();
                File[] subFiles = sourceFile.listFiles();
                // If listFiles returns null here, the loop throws, and the catch below turns that
                // into false. The results of recursive calls are not checked, so a finished walk
                // returns true.
                for (File subItem : subFiles) {
                    File nextdestFile = new File(destFile.getAbsolutePath() + File.separator + subItem.getName());
                    deriveToExternal(subItem, nextdestFile);
                }
            } else {
                // Plain files are copied by RecordFileUtil.copyFile; the source stays in place.
                RecordFileUtil.copyFile(sourceFile, destFile);
            }
            return true;
        } catch (Exception e) {
            LogUtils.debugWithThrowable(TAG, "deriveToExternal() called with: source = [" + sourceFile + "], dest = [" + destFile + "]", e);
        }
        return false;
    }

    /*获取文件的创建时间
     */
    public static long getCreationTime(File file) {
        // -1 marks "unknown". The age-based clears treat it as older than any positive cutoff, and
        // the size-based sort puts it first.
        if (file == null) return -1;
        try {
            // NIO file attributes exist from API 26. Older devices fall back to the last-modified
            // time, so "creation time" there means last change.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                BasicFileAttributes attr = Files.readAttributes(file.toPath(), BasicFileAttributes.class);
                return attr.creationTime().toMillis();
            } else {
                return file.lastModified();//上一次更改时间
            }
        } catch (IOException exception) {
            LogUtils.debugWithThrowable(TAG, "getCreationTime() called with: file = [" + file + "]", exception);
        }
        return -1;
    }

    /*获取文件的更改时间
     */
    public static String getFileLastModifiedTime(File file) {
        Calendar cal = Calendar.getInstance();
        long time = file.lastModified();
        // A new SimpleDateFormat is made per call, because that class is not thread-safe. The
        // output uses the default time zone in the "yyyy/MM/dd HH:mm:ss" layout.
        SimpleDateFormat formatter = new SimpleDateFormat(FileFormatType);
        cal.setTimeInMillis(time);
        return formatter.format(cal.getTime());
    }

    public abstract String getPackageName();

    /**
     * File name used by record() when infoName is empty, and by getRecordingFilePath() and
     * moveToRecorded().
     */
    public abstract String getRecordFileName();

    /*存储当前的实体信息，可以是obj转换的多条json记录，也可以是单个实体类的json转换
     */
    public void record(String infoName, String info, int type) {
        // Passes a null logTag, so the header line written becomes "<type>@null", for example
        // "3@null" for type 3.
        record(infoName, info, type, null);
    }

    public void record(String infoName, String info, int type, String logTag) {

        // This header string is used only for logging; the same text is written again below.
        String jsonTitle = type + "@" + logTag;
        LogUtils.debug(TAG, "real record: fileName == "
                + infoName + "  @RecordType  ==  " + jsonTitle
                + " info ==   " + info
        );

        // Null or empty info writes nothing, but the call is still logged above.
        if (TextUtils.isEmpty(info)) return;

        infoName = TextUtils.isEmpty(infoName) ?
                this.getRecordFileName()
                :
                infoName;

        //保存到recording文件夹
        String recordingDir = getRecordingDir();
        // infoName may contain separators, which is why the parent of the final file is created
        // separately below.
        String recordPath = recordingDir + infoName;
        Writer fileWriter = null;
        File file = new File(recordPath);
        try {

            // A file that already exists is appended to, never truncated.
            if (!file.exists()) {//文件不存在就新建

                File folder = new File(recordingDir);
                if (!folder.exists()) {
                    folder.mkdirs();
                }

                File parent = new File(file.getParent());
                if (!parent.exists()) {
                    parent.mkdirs();
                }

                file.createNewFile();
            }


            // true = append file
            fileWriter = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file, true), StandardCharsets.UTF_8));

            // Each record is two CRLF-ended lines: a header, then the info. For example, type 5,
            // tag "nav" and info "{...}" give "5@nav" followed by "{...}". read() relies on info
            // being one line that starts with '{'.
            fileWriter.write(type + "@" + logTag + "\r\n" + info + "\r\n");
            fileWriter.flush();
            // Closing here and again in finally is harmless, because closing an already-closed
            // BufferedWriter has no effect. The finally covers the exception path.
            fileWriter.close();

        } catch (Exception e) {
            LogUtils.debugWithThrowable(TAG, "record() called with: fileName = [" + infoName + "], info = [" + info + "], jsonTitle = [" + jsonTitle + "]", e);
        } finally {
            try {
                if (fileWriter != null)
                    fileWriter.close();
            } catch (Exception exceptione) {
                LogUtils.error(TAG, "fileWriter.close();  called with: Exception = [" + exceptione.getMessage() + "]");
            }
        }
    }

    public static final String fileType = ".txt";
    public static final String FileNameSeparator = "-";

    public static final String FAIL = "fail";
    public static final String ABORT = "abort";

    /**
     * One shared Gson for the static readers; Gson instances can be used from several threads.
     */
    public static final Gson mGson = new Gson();

    /*读取存储的记录文件(.txt/.json)，按记录类型把每行json解析为对应的实体
     */
    public static HashMap<Integer, ArrayList> read(HashMap<Integer, Class> typeClassMap, File file) {
        // Starts with an empty list for every requested type, so callers always find a list for
        // each key, even when the file is missing, wrong or unreadable.
        HashMap tmpHashMap = new HashMap();
        for (Integer curType : typeClassMap.keySet()) {
            tmpHashMap.put(curType, new ArrayList<>());
        }
        if (!file.exists()) {
            return tmpHashMap;
        }
        if (file.isDirectory()) {
            return tmpHashMap;
        }
        // The suffix check has no dot, so any name ending in "txt" or "json" passes.
        if ((!file.getName().endsWith("txt")) && (!file.getName().endsWith("json"))) {
            return tmpHashMap;
        }


        InputStream instream = null;
        InputStreamReader inputreader = null;
        BufferedReader buffreader = null;
        try {
            instream = new FileInputStream(file);
            inputreader = new InputStreamReader(instream, StandardCharsets.UTF_8);
            buffreader = new BufferedReader(inputreader);
            String line = "";
            // -1 until the first header. JSON lines before any header are parsed only if the map
            // has a class for -1.
            int currentType = -1;
            //分行读取，类型行之后的json行按该类型解析
            while ((line = buffreader.readLine()) != null) {
                if (line.isEmpty()) {
                    continue;
                }
                // Any non-empty line that does not start with '{' is taken as a header. Every
                // following JSON line, however many, is parsed with that header's type until the
                // next header.
                if (!(line.charAt(0) == '{')) {
                    try {
                        if (line.contains("@")) {
                            // The part before the first '@' is the type: "5@nav" gives 5, and a
                            // bare "5" also gives 5.
                            currentType = Integer.parseInt(line.split("@")[0]);
                        } else {
                            currentType = Integer.parseInt(line);
                        }
                    } catch (RuntimeException headerException) {
                        // A header that does not parse resets the type to -1, so the JSON lines
                        // after it are skipped unless -1 is mapped.
                        currentType = -1;
                        LogUtils.debugWithThrowable(TAG, headerException.getMessage(), headerException);
                    }
                } else {
                    try {
                        // Types absent from the map are skipped without parsing.
                        if (typeClassMap.get(currentType) != null) {
                            Object record = mGson.fromJson(line, typeClassMap.get(currentType));
                            ((ArrayList) tmpHashMap.get(currentType)).add(record);
                        }
                    } catch (JsonSyntaxException jsonSyntaxException) {
                        // A malformed JSON line is logged and dropped, and reading continues with
                        // the next line.
                        LogUtils.debugWithThrowable(TAG, jsonSyntaxException.getMessage(), jsonSyntaxException);
                    }
                }
            }
            // Closed early on success. The finally block closes all three streams again, which
            // also covers the error paths.
            instream.close();
            return tmpHashMap;
        } catch (FileNotFoundException e) {
            LogUtils.debugWithThrowable(TAG, "The File doesn't not exist.", e);
        } catch (IOException e) {
            LogUtils.debugWithThrowable(TAG, e.getMessage(), e);
        } finally {
            try {
                if (instream != null) {
                    instream.close();
                }
                if (buffreader != null) {
                    buffreader.close();
                }
                if (inputreader != null) {
                    inputreader.close();
                }
            } catch (Exception exception) {
                LogUtils.error(TAG, "readList  instream.close();  called with: Exception = [" + exception.getMessage() + "]");
            }
        }
        // Reached after a caught read error; the map then holds whatever was parsed before the
        // failure.
        return tmpHashMap;
    }

    /*读取文件中指定记录类型的所有记录内容
     */
    public static ArrayList<String> readRecordType(File file, int type) {
        // A missing file, a directory or a name not ending in "txt"/"json" gives an empty list.
        if (!file.exists()) {
            return new ArrayList<>();
        }

        ArrayList<String> result = new ArrayList<>();
        if (file.isDirectory() || ((!file.getName().endsWith("txt")) && (!file.getName().endsWith("json")))) {
            return result;
        }

        InputStream instream = null;
        InputStreamReader inputreader = null;
        BufferedReader buffreader = null;
        try {
            instream = new FileInputStream(file);
            inputreader = new InputStreamReader(instream, StandardCharsets.UTF_8);
            buffreader = new BufferedReader(inputreader);
            String line = "";
            while ((line = buffreader.readLine()) != null) {
                // Unlike read(), an empty line is not skipped. charAt(0) then throws, and the
                // catch-all below ends the scan, keeping the lines collected so far; a non-numeric
                // header ends it the same way.
                if ((line.charAt(0) == '{')) {
                    continue;
                }
                int t;
                if (line.contains("@")) {
                    t = Integer.parseInt(line.split("@")[0]);
                } else {
                    t = Integer.parseInt(line);
                }

                // Takes only the single line after a matching header and consumes it, so the loop
                // resumes at the next header. Example: lines "5@a", "{x}", "6@b", "{y}" with type
                // 6 give ["{y}"].
                if (t == type) {
                    line = buffreader.readLine();
                    result.add(line);
                }
            }
            instream.close();
        } catch (FileNotFoundException e) {
            LogUtils.debugWithThrowable(TAG, "The File doesn't not exist.", e);
        } catch (IOException e) {
            LogUtils.debugWithThrowable(TAG, e.getMessage(), e);
        } catch (Exception e) {
            LogUtils.debugWithThrowable(TAG, e.getMessage(), e);
        } finally {
            try {
                if (instream != null) {
                    instream.close();
                }
                if (buffreader != null) {
                    buffreader.close();
                }
                if (inputreader != null) {
                    inputreader.close();
                }
            } catch (Exception exception) {
                LogUtils.error(TAG, "readList  instream.close();  called with: Exception = [" + exception.getMessage() + "]");
            }
        }
        return result;
    }

    public String moveToOther(File sourceFile, int folderType) {
        // A null or missing source returns an empty string and moves nothing.
        if (sourceFile == null || !sourceFile.exists()) return "";
        String parentPath;
        switch (folderType) {
            case FOLDER_RECORDING:
                parentPath = getRecordingPath(!mIsRecordToInternal);
                break;
            case FOLDER_RECORDED:
                parentPath = getRecordedPath(!mIsRecordToInternal);
                break;
            case FOLDER_UPLOADED:
                parentPath = getUploadedPath();
                break;
            case FOLDER_ABORT:
                parentPath = getAbortPath();
                break;
            case FOLDER_PLAYBACK:
                // FOLDER_PLAYBACK resolves to the main directory itself, not its playback
                // subfolder, the same as the default branch.
                parentPath = getMainDirRootPath(mContext, !mIsRecordToInternal);
                break;
            default:
                parentPath = getMainDirRootPath(mContext, !mIsRecordToInternal);
                break;
        }

        File destParentFile = new File(parentPath);
        if (!destParentFile.exists()) {
            destParentFile.mkdirs();
        }

        // The moved entry keeps its name inside the target folder.
        String destFilePath = parentPath + File.separator + sourceFile.getName();
        File destFile = new File(destFilePath);
        // For a directory, and for a file that cannot be renamed, the result comes from
        // RecordFileUtil.moveToOther, which gives "" when the move fails.
        if (sourceFile.isDirectory()) {
            return RecordFileUtil.moveToOther(sourceFile, destFile);
        } else {
            // File.renameTo can fail, for example across file systems such as internal to external
            // storage. In that case RecordFileUtil.moveToOther does the move.
            if (!sourceFile.renameTo(destFile)) {//重命名失败时，切换到备用移动方式
                return RecordFileUtil.moveToOther(sourceFile, destFile);
            }
            return destFilePath;
        }
    }

    public String moveToRecorded() {
        // Moves the current recording file named by getRecordFileName() into recorded, returning
        // the new path or "" as moveToOther does.
        return moveToOther(new File(getRecordingFilePath()), FOLDER_RECORDED);
    }

    public String moveToRecorded(File sourceFile) {
        return moveToOther(sourceFile, FOLDER_RECORDED);
    }

    public void moveToUploaded(File file) {
        // The moved path is discarded, so callers cannot tell whether the move worked.
        moveToOther(file, FOLDER_UPLOADED);
    }

    public void moveToAbort(File file) {
        moveToOther(file, FOLDER_ABORT);
    }

    public void moveAllRecordingToAbort() {
        // Every top-level entry of recording, file or folder, is moved to abort one by one, and
        // the results are not collected.
        File[] recordList = getRecordingFileList();
        if (recordList == null || recordList.length == 0) {
            return;
        }
        for (File curFolder : recordList) {
            moveToAbort(curFolder);
        }
    }

    public void moveAllRecordingToRecorded() {
        // Each entry keeps its name in recorded.
        File[] recordList = getRecordingFileList();
        if (recordList == null || recordList.length == 0) {
            return;
        }
        for (File curFolder : recordList) {
            moveToRecorded(curFolder);
        }
    }

    public void moveAllRecordedToUploaded() {
        // Moves everything in recorded to uploaded without checking the individual results.
        File[] recordList = getRecordedFileList();
        if (recordList == null || recordList.length == 0) {
            return;
        }
        for (File curFolder : recordList) {
            moveToUploaded(curFolder);
        }
    }


    /* 清理 指定时间之前创建的文件，其余保留；时间线为负数时清理全部
     * @param beforeTime 最近一个小时，就传递一个小时前的时间作为时间线
     */
    public boolean clearOldRecordedFile(long beforeTime) {
        // A negative beforeTime clears the whole recorded folder. Otherwise RecordFileUtil.deleteFile
        // removes each old entry, folders included.
        if (beforeTime < 0) {
            return clearAllRecorded();
        }
        // Only top-level entries are compared by age; a folder is judged by its own creation time,
        // not its contents.
        File[] recordedValue = getRecordedFileList();
        if (recordedValue == null || recordedValue.length == 0) {
            return true;
        }

        boolean isSuccess = true;
        for (File file : recordedValue) {
            // Example: to keep the last hour, pass System.currentTimeMillis() - 3,600,000. An
            // entry whose time reads as -1 is always below a positive cutoff and is deleted.
            if ((getCreationTime(file) < beforeTime)) {
                // deleteFile comes first so every old entry is attempted even after an earlier
                // failure.
                isSuccess = RecordFileUtil.deleteFile(file) && isSuccess;
            }
        }
        return isSuccess;
    }


    /* 清理磁盘上的所有过期文件。
     */
    public boolean clearOldFile() {
        // Now minus 604,800,000 ms, so entries from before the last seven days are removed.
        long beforeTime = System.currentTimeMillis() - OldFileTimeFlag;//获取一周前的时间作为文件删除时间线
        return clearOldFile(beforeTime);
    }

    public boolean clearOldFile(long beforeTime) {
        if (beforeTime < 0) {
            // && stops at the first false result, so folders later in the chain are left
            // uncleared. The zip folders are not cleared here.
            return clearAllPlayBack() && clearAllRecorded() && clearAllRecording() && clearAllUploaded() && clearAllAbort();
        }
        long time;
        // This Calendar and the formatter serve only to print readable times in the logs below.
        Calendar oldFileTime = Calendar.getInstance();
        SimpleDateFormat dtFmt = new SimpleDateFormat(FileFormatType);
        oldFileTime.setTimeInMillis(beforeTime);
        LogUtils.debug(TAG, "clearOldFile   old file time line  ==  [" + dtFmt.format(oldFileTime.getTime()) + "]");

        boolean isAllDelete;
        boolean isSuccess = true;
        File[] playBackFiles = getPlayBackFileList();
        // The five folders are swept in the same way, in the order playback, recorded, abort,
        // recording, uploaded. Each old top-level entry is deleted on its own.
        if (!ListUtils.isEmpty(playBackFiles)) {//playback的特殊情况，需要遍历所有的文件夹
            for (File file : playBackFiles) {
                time = getCreationTime(file);
                if ((time < beforeTime)) {
                    oldFileTime.setTimeInMillis(time);
                    isAllDelete = RecordFileUtil.deleteFile(file);
                    LogUtils.debug(TAG, "clearOldFile   playBackFiles  createTime == ["
                            + dtFmt.format(oldFileTime.getTime()) + "] isDeleted ==" + isAllDelete);
                    // The delete runs before the && test, so a failure earlier does not stop later
                    // deletions; it only makes the final result false.
                    isSuccess = isAllDelete && isSuccess;
                }
            }
        }

        File[] recordedFiles = this.getRecordedFileList();
        if (!ListUtils.isEmpty(recordedFiles)) {
            for (File recordedFile : recordedFiles) {
                time = getCreationTime(recordedFile);
                if ((time < beforeTime)) {
                    oldFileTime.setTimeInMillis(time);
                    isAllDelete = RecordFileUtil.deleteFile(recordedFile);
                    LogUtils.debug(TAG, "clearOldFile recordedFiles  delete  createTime == ["
                            + dtFmt.format(oldFileTime.getTime()) + "] isDeleted ==" + isAllDelete);
                    isSuccess = isAllDelete && isSuccess;
                }
            }
        }

        File[] abortFiles = this.getAbortFileList();
        if (!ListUtils.isEmpty(abortFiles)) {
            for (File abortFile : abortFiles) {
                time = getCreationTime(abortFile);
                if ((time < beforeTime)) {
                    oldFileTime.setTimeInMillis(time);
                    isAllDelete = RecordFileUtil.deleteFile(abortFile);
                    LogUtils.debug(TAG, "clearOldFile abortFiles  delete  createTime == ["
                            + dtFmt.format(oldFileTime.getTime()) + "] isDeleted ==" + isAllDelete);
                    isSuccess = isAllDelete && isSuccess;
                }
            }
        }


        File[] recordingFiles = getRecordingFileList();
        if (!ListUtils.isEmpty(recordingFiles)) {
            for (File recordingFile : recordingFiles) {
                time = getCreationTime(recordingFile);
                if ((time < beforeTime)) {
                    oldFileTime.setTimeInMillis(time);
                    isAllDelete = RecordFileUtil.deleteFile(recordingFile);
                    LogUtils.debug(TAG, "clearOldFile recordingFiles  delete  createTime == ["
                            + dtFmt.format(oldFileTime.getTime()) + "] isDeleted ==" + isAllDelete);
                    isSuccess = isAllDelete && isSuccess;
                }
            }
        }


        File[] uploadedFiles = getUploadedFileList();
        if (!ListUtils.isEmpty(uploadedFiles)) {
            for (File uploadedFile : uploadedFiles) {
                time = getCreationTime(uploadedFile);
                if ((time < beforeTime)) {
                    oldFileTime.setTimeInMillis(time);
                    isAllDelete = RecordFileUtil.deleteFile(uploadedFile);
                    LogUtils.debug(TAG, "clearOldFile  uploadedFiles  delete  createTime == ["
                            + dtFmt.format(oldFileTime.getTime()) + "] isDeleted ==" + isAllDelete);
                    isSuccess = isAllDelete && isSuccess;
                }
            }
        }

        return isSuccess;
    }

    /*
        按照占用的空间大小来清理：超过上限时先清理回放数据，仍超过上限则按创建时间排序删除文件，直至释放一半空间
     */
    public double clearOldFileBySize() {
        // Measures the current main directory with unit argument 3. Below SIZE_TO_LIMIT nothing is
        // deleted, and 0 is returned.
        double mainDirRootSize = FileSizeUtil.getFileOrFilesSize(getMainDirRootPath(mContext, !mIsRecordToInternal), 3);
        if (mainDirRootSize < SIZE_TO_LIMIT) {
            return 0;
        }

        // Playback data goes first. The space it frees is not counted in the returned value.
        clearAllPlayBack();//先清理回放缓存的文件
        // Measured again, because clearing playback may already have brought the size under the
        // limit.
        mainDirRootSize = FileSizeUtil.getFileOrFilesSize(getMainDirRootPath(mContext, !mIsRecordToInternal), 3);
        if (mainDirRootSize < SIZE_TO_LIMIT) {
            return 0;
        }
        LogUtils.debug(TAG, "clearOldFileBySize() ");

        // Gathers top-level entries from recorded, abort, recording and uploaded into one pool.
        // Playback and the zip folders are not included.
        List<File> allOldFiles = new ArrayList<>();
        File[] recordedFiles = getRecordedFileList();
        File[] oldFiles = getAbortFileList();
        File[] recordingFiles = getRecordingFileList();
        File[] uploadedFiles = getUploadedFileList();
        if (recordedFiles != null && recordedFiles.length > 0) {
            allOldFiles.addAll(Arrays.asList(recordedFiles));
        }
        if (oldFiles != null && oldFiles.length > 0) {
            allOldFiles.addAll(Arrays.asList(oldFiles));
        }
        if (recordingFiles != null && recordingFiles.length > 0) {
            allOldFiles.addAll(Arrays.asList(recordingFiles));
        }
        if (uploadedFiles != null && uploadedFiles.length > 0) {
            allOldFiles.addAll(Arrays.asList(uploadedFiles));
        }

        // Sorted by creation time ascending, so the loop deletes the oldest entries first.
        // Entries whose time reads as -1 come first.
        Collections.sort(allOldFiles, new Comparator<File>() {//按照创建时间排序，旧的在前
            @Override
            public int compare(File file1, File file2) {
                // getCreationTime reads file attributes on every comparison, so sorting large
                // folders touches the disk repeatedly.
                long diff = BaseRecordManager.getCreationTime(file1) - BaseRecordManager.getCreationTime(file2);
                if (diff == 0) {
                    return 0;
                } else {
                    return diff > 0 ? 1 : -1;
                }
            }
        });

        // The target is half the size measured after the playback clear. Example: 1500 with
        // entries of 400, 300 and 200 deletes all three (0, 400, 700 are each below 750), then
        // stops at 900 and returns 900.
        final double halfSize = mainDirRootSize / 2;
        double releasedSize = 0;
        for (final File item : allOldFiles) {
            if (releasedSize >= halfSize) {
                break;
            }
            double everySize = FileSizeUtil.getFileOrFilesSize(item.getAbsolutePath(), 3);
            // The size is counted before the delete, so a failed delete still adds to
            // releasedSize.
            releasedSize += everySize;


            boolean isSuccess = RecordFileUtil.deleteFile(item);
            LogUtils.error(TAG, "clearOldFileBySize()  delete fileSize = [" + everySize + "] result == " + isSuccess);

        }

        LogUtils.error(TAG, "clearOldFileBySize()   releasedSize = [" + releasedSize + "]");

        return releasedSize;
    }

    public boolean clearAllAbort() {
        // Each clearAll* method passes the top-level listing of one stage folder under the current
        // root to RecordFileUtil.deleteFileList. The folder itself is not in that list, and the
        // listing may be null.
        return RecordFileUtil.deleteFileList(getAbortFileList());
    }

    public boolean clearAllRecording() {
        return RecordFileUtil.deleteFileList(getRecordingFileList());
    }

    public boolean clearAllRecorded() {
        return RecordFileUtil.deleteFileList(getRecordedFileList());
    }

    public boolean clearAllUploaded() {
        return RecordFileUtil.deleteFileList(getUploadedFileList());
    }

    public boolean clearAllPlayBack() {
        return RecordFileUtil.deleteFileList(getPlayBackFileList());
    }


    /*初始化调用
     */
    public void init(Context context) {
        // A null context is ignored, leaving mContext unset and no folders created.
        if (context == null) return;
        // Keeping the application context stops the manager from holding a shorter-lived context
        // such as an Activity.
        mContext = context.getApplicationContext();
        mPackageName = mContext.getPackageName();

        // The original context only feeds the internal-root lookup, which itself calls
        // getApplicationContext().
        createRecordDir(context);
    }

    public boolean createRecordDir(Context context) {
        // Builds the tree under whichever root mIsRecordToInternal selects. That is why
        // setIsRecordToInternal calls this again after switching roots.
        String recordRootPath = getMainDirRootPath(context, !mIsRecordToInternal);//主存储路径，创建该目录，包括文件夹上级目录

        RecordFileUtil.createDir(new File(recordRootPath));
        File recordingDir = new File(getRecordingPath());
        File recordedDir = new File(getRecordedPath());
        File uploadedDir = new File(getUploadedPath());
        File abortDir = new File(getAbortPath());
        File playbackDir = new File(getPlaybackRootPath());
        // The zip folders are joined onto recordRootPath directly instead of through
        // getZipUploadPath and getZipDownloadPath, which give the same paths.
        File zipUploadDir = new File(recordRootPath + File.separator + ZIP_UPLOAD);
        File zipDownloadDir = new File(recordRootPath + File.separator + ZIP_DOWNLOAD);

        boolean recordingDirExist = RecordFileUtil.createDir(recordingDir);
        boolean recordedDirExist = RecordFileUtil.createDir(recordedDir);
        boolean uploadedDirExist = RecordFileUtil.createDir(uploadedDir);
        boolean abortDirExist = RecordFileUtil.createDir(abortDir);
        boolean playbackDirExist = RecordFileUtil.createDir(playbackDir);
        boolean zipUploadDirExist = RecordFileUtil.createDir(zipUploadDir);//归档文件存放文件夹
        boolean zipDownloadDirExist = RecordFileUtil.createDir(zipDownloadDir);
        LogUtils.debug(TAG, "⚠createRecordDir() called with: "
                + " recordingDirExist ==" + recordingDirExist
                + "   recordedDirExist == " + recordedDirExist
                + " uploadedDirExist == " + uploadedDirExist
                + " playbackDirExist == " + playbackDirExist
                + " abortDirExist == " + abortDirExist
                + " zipUploadDirExist == " + zipUploadDirExist
                + " zipDownloadDirExist == " + zipDownloadDirExist
        );
        // True only when all seven createDir calls report true. The fail folder is not part of
        // this set.
        boolean isSuccess = recordingDirExist && recordedDirExist && uploadedDirExist
                && abortDirExist && playbackDirExist && zipUploadDirExist && zipDownloadDirExist;
        return isSuccess;
    }

    //需要实现
    /*
    主目录下信息文件夹层次的命名,包含getMainDirRootPath和子目录
    infoName
     */
    public abstract String getInfoName();

}
