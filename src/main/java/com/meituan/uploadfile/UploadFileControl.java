/*
 * Runs a background file-upload controller as a lazily created singleton. init stores the
 * application context and builds an MSS client whose signing requests go to an auth service. It
 * also sets up the local directories and trims the cached files on a background thread, registers
 * a connectivity receiver, and starts a one-day countdown that schedules an upload through that
 * receiver at each tick. Each tick and each triggerUpload call first checks the cancel flag and
 * calls release when it is set; release stops the timer and drops the receiver. The context,
 * receiver, timer and client are static, so every instance shares them, while the configuration
 * flags belong to each instance.
 */
package com.meituan.uploadfile;

import android.content.Context;
import android.content.IntentFilter;
import android.os.CountDownTimer;
import android.text.TextUtils;

import com.meituan.android.mss.MssClient;
import com.meituan.android.mss.Requester;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.uploadfile.receiver.NetworkStateChangeReceiver;
import com.meituan.uploadfile.s3.IMssUrlResult;
import com.meituan.uploadfile.s3.IMssUrlService;
import com.meituan.uploadfile.s3.MssApiClient;
import com.meituan.uploadfile.s3.S3UrlDataModel;
import com.meituan.uploadfile.utils.BackgroundHandler;
import com.meituan.uploadfile.utils.DebugLog;
import com.meituan.uploadfile.utils.FileUtils;
import com.meituan.uploadfile.utils.MapLocateReporter;

import java.io.File;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Nearly every method starts with a PatchProxy check: when it reports a redirect for that method,
 * the call is dispatched through redirectPatch and the body below is skipped.
 */
public class UploadFileControl {
    public static ChangeQuickRedirect redirectPatch;
    /**
     * Replaced by each init that gets past the initialized check; release cancels it.
     */
    private static CountDownTimer timer;
    //一天的时间，单位ms
    private static final int ONE_DAY_MILLIS = 24 * 60 * 60 * 1000;
    /**
     * Ten minutes, so one day of countdown gives roughly 144 ticks.
     */
    private static final long CHECK_INTERVAL_MILLIS = 10l * 60 * 1000;
    /**
     * Non-null from the first init until release; both the tick and triggerUpload treat null as
     * "do not upload".
     */
    private static NetworkStateChangeReceiver networkReceiver;

    /**
     * Set on every init call, even a repeated one, and used later by receiver registration, file
     * paths and setUuid.
     */
    private static Context appContext;
    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built object.
     */
    private static volatile UploadFileControl instance;

    private static MssClient mssClient;

    public static NetworkStateChangeReceiver getNetworkReceiver() {
        return networkReceiver;
    }

    public static Context getAppContext() {
        return appContext;
    }

    /**
     * The first check skips the lock once the instance exists; the second, inside the lock, stops
     * two racing threads from both creating one.
     */
    public static UploadFileControl getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, redirectPatch, true, "d13a235d68439cc53b4ebaa09caab9d6", 4611686018427387904L)) {
            return (UploadFileControl) PatchProxy.accessDispatch(new Object[0], null, redirectPatch, true, "d13a235d68439cc53b4ebaa09caab9d6");
        }
        if (instance == null) {
            synchronized (UploadFileControl.class) {
                if (instance == null) {
                    instance = new UploadFileControl();
                }
            }
        }
        return instance;
    }


    public UploadFileControl() {
        if (PatchProxy.isSupport(new Object[0], this, redirectPatch, false, "87b80f6e2d0700e27a5cb366686ab92a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, redirectPatch, false, "87b80f6e2d0700e27a5cb366686ab92a");
            return;
        }
    }

    /**
     * Synchronized with release, so init and release never interleave their changes to the timer,
     * receiver and initialized flag.
     */
    public synchronized void init(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, redirectPatch, false, "a56f56c91bd06273c653684fb34f9b21", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, redirectPatch, false, "a56f56c91bd06273c653684fb34f9b21");
            return;
        }
        appContext = context;

        // Only the context is updated on a repeated call; after release clears the flag, the full
        // setup runs again and builds a new timer.
        if (initialized) {
            return;
        }
        DebugLog.log(" init upload file");
        initialized = true;
        MapLocateReporter.getInstance(context);
        // The client is built before initFilePath, and both depend on appContext, which was
        // already assigned above.
        initS3Mss(context);
        initFilePath();

        // Registering only when null avoids a second registration of the same receiver, since
        // release nulls it after unregistering.
        if (networkReceiver == null) {
            networkReceiver = new NetworkStateChangeReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            appContext.registerReceiver(networkReceiver, intentFilter);
        }

        // CountDownTimer fires onTick right after start and then about every CHECK_INTERVAL_MILLIS
        // until ONE_DAY_MILLIS runs out; onFinish only logs and reports, so ticks stop after one
        // day unless init runs again.
        timer = new CountDownTimer(ONE_DAY_MILLIS, CHECK_INTERVAL_MILLIS) {
            public static ChangeQuickRedirect redirectPatch;

            @Override
            public void onTick(long millisUntilFinished) {

                if (PatchProxy.isSupport(new Object[]{new Long(millisUntilFinished)}, this, redirectPatch, false, "d76d76551aa8f400db09d2502d67cfd1", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{new Long(millisUntilFinished)}, this, redirectPatch, false, "d76d76551aa8f400db09d2502d67cfd1");
                    return;
                }
                DebugLog.log("-- CountDownTimer::onTick--");
                MapLocateReporter.reportEvent(300, "CountDownonTick", "onTick ");
                DebugLog.log("perform:onTick");
                // The flag is read from the singleton, and release cancels this very timer, so no
                // further ticks follow.
                if (UploadFileControl.getInstance().isCancelUploadFileController()) {
                    UploadFileControl.this.release();
                }
                // After a release the receiver is null and no upload is scheduled for this tick.
                if (getNetworkReceiver() != null) {
                    // The upload runs ten seconds later on the background handler. The receiver is
                    // read again at that moment, and any exception, including one caused by a
                    // release in between, is reported as event 301 instead of escaping.
                    BackgroundHandler.getInstance().postDelayed(new Runnable() {
                        public static ChangeQuickRedirect redirectPatch;

                        @Override
                        public void run() {
                            if (PatchProxy.isSupport(new Object[0], this, redirectPatch, false, "a04a495ed64acd84aa2929e700d1eb41", 4611686018427387904L)) {
                                PatchProxy.accessDispatch(new Object[0], this, redirectPatch, false, "a04a495ed64acd84aa2929e700d1eb41");
                                return;
                            }
                            try {
                                DebugLog.log("perform:onTick:run");
                                getNetworkReceiver().uploadFile(getAppContext());
                            } catch (Exception e) {
                                MapLocateReporter.reportEvent(301, "onTick async", e.getLocalizedMessage());
                            }
                        }
                    }, 10l * 1000);

                }
            }

            @Override
            public void onFinish() {
                if (PatchProxy.isSupport(new Object[0], this, redirectPatch, false, "ba3789f763ecdd9ea5d049625183d24a", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, redirectPatch, false, "ba3789f763ecdd9ea5d049625183d24a");
                    return;
                }
                DebugLog.log("-- CountDownTimer::onFinish--");
                MapLocateReporter.reportEvent(300, "CountDownonFinish", "onFinish ");
            }
        };
        timer.start();
    }

    /**
     * Clears initialized first, so a later init rebuilds everything even when this call returns
     * early.
     */
    public synchronized void release() {
        if (PatchProxy.isSupport(new Object[0], this, redirectPatch, false, "1a21f1725258fde48b8e29964d75b25f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, redirectPatch, false, "1a21f1725258fde48b8e29964d75b25f");
            return;
        }
        initialized = false;
        // With no timer or receiver there is nothing to cancel, and the upload flag and
        // registration stay untouched.
        if (timer == null || networkReceiver == null) return;
        timer.cancel();
        uploadFile = false;
        // The receiver is unregistered from the same appContext it was registered with in init.
        appContext.unregisterReceiver(networkReceiver);
        networkReceiver = null;
        DebugLog.log("-- UploadFileControl::unInitUploadFile--");
    }

    public Context getContext() {
        return appContext;
    }

    /**
     * Runs the upload on the calling thread, unlike the tick path, which posts it to the
     * background handler with a delay.
     */
    public void triggerUpload() {
        if (PatchProxy.isSupport(new Object[0], this, redirectPatch, false, "9f5d412ce2c3db3ef5d599f9d122e828", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, redirectPatch, false, "9f5d412ce2c3db3ef5d599f9d122e828");
            return;
        }
        if (getInstance().isCancelUploadFileController()) {
            release();
        }
        MapLocateReporter.reportEvent(300, "UploadFileControl", "triggerS3Upload");
        // the receiver is gone after release() or before init()
        if (networkReceiver != null) {
            networkReceiver.uploadFile(appContext);
        }
    }

    /**
     * Only passes the value to MssApiClient; the signing requester reads MssApiClient.environment
     * at each request, so a change applies to the next signature.
     */
    public void setEnvironment(int environment) {
        if (PatchProxy.isSupport(new Object[]{new Integer(environment)}, this, redirectPatch, false, "b48c0eec3ef6466dbc8381dc8aff4aef", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(environment)}, this, redirectPatch, false, "b48c0eec3ef6466dbc8381dc8aff4aef");
            return;
        }
        MssApiClient.setEnvironment(environment);
    }

    /**
     * Computes the directories and then queues the size check, so init returns before any file is
     * deleted.
     */
    private void initFilePath() {
        if (PatchProxy.isSupport(new Object[0], this, redirectPatch, false, "8ea82f717563116995d640027e4f26f4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, redirectPatch, false, "8ea82f717563116995d640027e4f26f4");
            return;
        }
        FileUtils.initPackageName(appContext);
        filePath = FileUtils.ensurePosDirectory(appContext);
        // cachePath is the WiFi directory; only that directory is measured and trimmed below.
        cachePath = FileUtils.getWifiDir();
        UninstallMonitor.getInstance().scanDirectories(FileUtils.getCellularDir(), FileUtils.getWifiDir(), filePath);

        // delete file
        BackgroundHandler.getInstance().post(new Runnable() {
            public static ChangeQuickRedirect redirectPatch;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, redirectPatch, false, "3682bba5544edf0a84f7809f4c3b4858", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, redirectPatch, false, "3682bba5544edf0a84f7809f4c3b4858");
                    return;
                }
                // Deletion starts when the directory has reached the configured total or free
                // storage is at most 1 GB. It then removes files in sorted name order until the
                // directory is at or below half the total. Example: with the default 1024 MB total
                // (1,073,741,824 bytes) and 1,100 MB cached, files are deleted until the running
                // size falls to 512 MB or less.
                File file = new File(cachePath);
                try {
                    long fileSize = FileUtils.getDirectorySize(file);

                    long availableSize = FileUtils.getAvailableStorage();
                    long total = getInstance().getTotalSizeBytes();
                    // When only free storage is low and the directory is already at or below half
                    // the total, this branch is entered but the loop below deletes nothing.
                    if (fileSize >= total || availableSize <= GB_BYTES) {
                        StringBuilder stringBuilder = new StringBuilder(4096);

                        // appendFilePaths fills the builder with comma-separated paths, which are
                        // split back into a list below; an empty result means nothing to delete.
                        FileUtils.appendFilePaths(cachePath, stringBuilder, getAppContext());
                        String leaved_path = stringBuilder.toString();
                        MapLocateReporter.reportEvent(300, "availableSizeSmall", "size: " + availableSize);
                        if (TextUtils.isEmpty(leaved_path)) {
                            return;
                        }
                        String[] filePaths = stringBuilder.toString().split(",");
                        List<String> fileNames = new ArrayList<>();
                        for (int i = 0; i < filePaths.length; i++) {
                            String path = filePaths[i];
                            fileNames.add(path);
                        }
                        // sort by file name
                        sortFiles(fileNames);

                        // The loop condition is checked before each deletion, so it stops as soon
                        // as the running total reaches half the limit, or when the list runs out.
                        for (int i = 0; i < fileNames.size() && fileSize > total / 2; i++) {
                            String fileName = fileNames.get(i);
                            file = new File(fileName);
                            // Subtracting the length before deleting keeps the running total in
                            // step with the files removed; the length must be read while the file
                            // still exists.
                            fileSize -= file.length();
                            String path = file.getAbsolutePath();
                            MapLocateReporter.reportEvent(300, "delete", "file: " + path);
                            DebugLog.log("-- UploadfileControl::initFilePath::deleteFile = " + file.getAbsolutePath());
                            FileUtils.deleteFile(path);
                        }
                    }

                } catch (Exception e) {
                    MapLocateReporter.reportEvent(300, "delete_exception", "file: " + e.getLocalizedMessage());
                    DebugLog.log("delete file exception: des=" + e.getMessage());
                }
            }
        });

    }

    /**
     * Sorts in place with a US-locale Collator, so the order is locale-aware rather than plain
     * char order, and the first names in that order are deleted first.
     */
    private void sortFiles(List<String> fileNames) {
        if (PatchProxy.isSupport(new Object[]{fileNames}, this, redirectPatch, false, "ccce969b113684641c89e11a05dbb90c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{fileNames}, this, redirectPatch, false, "ccce969b113684641c89e11a05dbb90c");
            return;
        }
        Collections.sort(fileNames, Collator.getInstance(Locale.US));
    }

// s3 mss

    private void initS3Mss(final Context context) {
        // The Requester is called with the string the MSS client needs signed. It blocks the
        // calling thread on the auth service through toBlocking().single(). Environment values of
        // 1 or less use the dev endpoint and higher values use the formal one.
        if (PatchProxy.isSupport(new Object[]{context}, this, redirectPatch, false, "616bd44b5ad52c5076e7f2fd0898d1db", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, redirectPatch, false, "616bd44b5ad52c5076e7f2fd0898d1db");
            return;
        }
        mssClient = MssClient.createWithProvider(context, new Requester() {
            public static ChangeQuickRedirect redirectPatch;

            @Override
            public String request(String stringToSign) {
                if (PatchProxy.isSupport(new Object[]{stringToSign}, this, redirectPatch, false, "eb19d868d0d7863fb59934d7ea66fa60", 4611686018427387904L)) {
                    return (String) PatchProxy.accessDispatch(new Object[]{stringToSign}, this, redirectPatch, false, "eb19d868d0d7863fb59934d7ea66fa60");
                }
                IMssUrlResult result = null;
                try {
                    if (MssApiClient.environment <= 1) {
                        DebugLog.log("-- UploadfileControl::initS3Mss::test env");
                        MssClient.setDebugEnabled(false);
                        result = MssApiClient.getInstance(context).create(IMssUrlService.class).getDevMssAuth(new S3UrlDataModel(stringToSign)).toBlocking().single();
                    } else {
                        DebugLog.log("-- UploadfileControl::initS3Mss::formal env");
                        MssClient.setDebugEnabled(true);
                        result = MssApiClient.getInstance(context).create(IMssUrlService.class).getMssAuth(new S3UrlDataModel(stringToSign)).toBlocking().single();
                    }
                    // The signature is used only when the reply has code 200 and a non-null
                    // sighedStr; in every other case, including an exception, the original
                    // stringToSign is returned unchanged.
                    if (result != null && result.code == 200) {
                        if (result.sighedStr != null) {
                            return result.sighedStr;
                        }
                    }
                    DebugLog.log("-- UploadfileControl::initS3Mss::stringToSign =" + stringToSign);
                    return stringToSign;
                } catch (Exception e) {
                    MapLocateReporter.reportEvent(301, "exception", "MssAuthorizationCallback e is" + e.getMessage());
                }
                return stringToSign;
            }
        }, "LocateNaviS3Upload");
    }

    public MssClient getMssClient() {
        return mssClient;
    }

// config parameter

    private long totalSize = 1024;
    /**
     * Defaults apply until the matching setter is called; totalSize is in megabytes, as
     * getTotalSizeBytes shows.
     */
    private boolean babelOpen = true;
    private boolean uploadFile = true;
    private boolean uploadAllFile = false;
    private boolean cancelUploadFileController = false;
    private boolean harshTest = false;
    private String filePath = null;
    private String cachePath = null;
    private boolean initialized = false;
    private boolean autoUploadEnabled = true;

    private boolean deleteEnabled = true;
    /**
     * Free-storage floor for the trim check in initFilePath: 1,073,741,824 bytes.
     */
    private static final long GB_BYTES = 1024l * 1024l * 1024l;

    /**
     * Parses a megabyte count; text that is not a number, or null, leaves the previous value in
     * place and reports event 301. Example: "2048" gives 2,147,483,648 bytes from
     * getTotalSizeBytes.
     */
    public void setTotalSize(String sSize) {
        if (PatchProxy.isSupport(new Object[]{sSize}, this, redirectPatch, false, "fd660674b722351fbc055077af9154f6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{sSize}, this, redirectPatch, false, "fd660674b722351fbc055077af9154f6");
            return;
        }
        try {
            DebugLog.log("-- UploadFileControl::setmTotalSize:: sSize=" + sSize);
            this.totalSize = Long.parseLong(sSize);
        } catch (Exception e) {
            MapLocateReporter.reportEvent(301, "exception", "setmTotalSize ");
        }
    }

    /**
     * Multiplies as long, so large megabyte counts do not overflow int: 1024 MB becomes
     * 1,073,741,824.
     */
    public long getTotalSizeBytes() {
        return totalSize * 1024l * 1024l;
    }

    public void setUploadFile(String isUploadFile) {
        if (PatchProxy.isSupport(new Object[]{isUploadFile}, this, redirectPatch, false, "e36cce6a506612036673d011a6cc3f64", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{isUploadFile}, this, redirectPatch, false, "e36cce6a506612036673d011a6cc3f64");
            return;
        }
        try {
            DebugLog.log("-- UploadFileControl::setmIsUploadFile:: isUploadFile=" + isUploadFile);
            // Boolean.valueOf yields true only for "true" in any letter case; any other text or
            // null gives false without throwing, so the catch does not run for bad text.
            this.uploadFile = Boolean.valueOf(isUploadFile);
        } catch (Exception e) {
            MapLocateReporter.reportEvent(301, "exception", "setmIsUploadFile ");
        }
    }

    public void setBabelOpen(boolean isBabelOpen) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isBabelOpen ? (byte) 1 : (byte) 0)}, this, redirectPatch, false, "5cdbd16b8ff7c4e62a7051d6503f5dea", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isBabelOpen ? (byte) 1 : (byte) 0)}, this, redirectPatch, false, "5cdbd16b8ff7c4e62a7051d6503f5dea");
            return;
        }
        DebugLog.log("-- UploadFileControl::setIsBabelOpen:: isBabelOpen=" + isBabelOpen);
        this.babelOpen = isBabelOpen;
    }

    public boolean isBabelOpen() {
        return babelOpen;
    }


    public boolean isUploadFile() {
        return uploadFile;
    }

    public void setUploadAllFile(String isUploadAllFile) {
        if (PatchProxy.isSupport(new Object[]{isUploadAllFile}, this, redirectPatch, false, "38700b4c33ab8fc516f5b468551bb2f0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{isUploadAllFile}, this, redirectPatch, false, "38700b4c33ab8fc516f5b468551bb2f0");
            return;
        }
        try {
            DebugLog.log("-- UploadFileControl::setmIsUploadAllFile:: isUploadAllFile=" + isUploadAllFile);
            // Same parsing as setUploadFile: only "true", in any case, sets the flag.
            this.uploadAllFile = Boolean.valueOf(isUploadAllFile);
        } catch (Exception e) {
            MapLocateReporter.reportEvent(301, "exception", "setmIsUploadAllFile ");
        }
    }


    public boolean isUploadAllFile() {
        return uploadAllFile;
    }

    public void setCancelUploadFileController(String isCanceluploadFileController) {
        if (PatchProxy.isSupport(new Object[]{isCanceluploadFileController}, this, redirectPatch, false, "0559b58b0a563b2fdceef7a18aebcdc1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{isCanceluploadFileController}, this, redirectPatch, false, "0559b58b0a563b2fdceef7a18aebcdc1");
            return;
        }
        try {
            DebugLog.log("-- UploadFileControl::setmCancelUploadFileController:: isCanceluploadFileController=" + isCanceluploadFileController);
            // Only "true", in any case, sets the flag, which the next tick or triggerUpload turns
            // into a release call.
            this.cancelUploadFileController = Boolean.valueOf(isCanceluploadFileController);
        } catch (Exception e) {
            MapLocateReporter.reportEvent(301, "exception", "setmCancelUploadFileController ");
        }

    }


    public boolean isCancelUploadFileController() {
        return cancelUploadFileController;
    }

    public void setHarshTest(boolean isHarshTest) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isHarshTest ? (byte) 1 : (byte) 0)}, this, redirectPatch, false, "3019dd10a320ee7f826e169b76dadecc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isHarshTest ? (byte) 1 : (byte) 0)}, this, redirectPatch, false, "3019dd10a320ee7f826e169b76dadecc");
            return;
        }
        DebugLog.log("-- UploadFileControl::setmIsHarshTest:: isHarshTest = " + isHarshTest);
        this.harshTest = isHarshTest;
    }

    public boolean isHarshTest() {
        return harshTest;
    }

    /**
     * Uses the static appContext, so this is meant to be called after init has stored a context.
     */
    public void setUuid(String uuid) {
        if (PatchProxy.isSupport(new Object[]{uuid}, this, redirectPatch, false, "5ee9a8b02ec68ef82614f83350c4905f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{uuid}, this, redirectPatch, false, "5ee9a8b02ec68ef82614f83350c4905f");
            return;
        }
        DebugLog.log("-- UploadFileControl::setUUID:: uuid=" + uuid);
        AppInfo.getInstance(appContext).setSharedValue(uuid);
    }

    /**
     * Plain setter with no patch check or logging; the stored value is only read through
     * isAutoUploadEnabled.
     */
    public void setAutoUploadEnabled(boolean autoUploadEnabled) {
        this.autoUploadEnabled = autoUploadEnabled;
    }

    public boolean isAutoUploadEnabled() {
        return autoUploadEnabled;
    }

    /**
     * Plain setter; the trim in initFilePath does not read this flag.
     */
    public void setDeleteEnabled(boolean deleteEnabled) {
        this.deleteEnabled = deleteEnabled;
    }

    public boolean isDeleteEnabled() {
        return deleteEnabled;
    }
}
