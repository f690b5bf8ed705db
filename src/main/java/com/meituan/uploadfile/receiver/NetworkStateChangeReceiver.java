/*
 * Reacts to connectivity broadcasts by uploading locally stored log archives through the MSS
 * client, and picks which directories to send from the current network type. onReceive records the
 * broadcast's NetworkInfo and posts uploadFile to BackgroundHandler. uploadFile decides between
 * wifi and cellular. uploadCellularFile and uploadWifiFile then scan their directories, plus
 * matching folders on other storage volumes via uploadFilesInDirs, and hand each path to
 * uploadSingleFile, which builds the object key and queues an UploadTask. The uploadingFiles map,
 * keyed by full local path, stops a file from being queued twice while its upload is pending. Each
 * instance method and the constructor first offer the call to PatchProxy and run their own body
 * only when no replacement is registered.
 */
package com.meituan.uploadfile.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.widget.Toast;

import com.meituan.android.common.pos.LocateController;
import com.meituan.android.mss.Callback;
import com.meituan.android.mss.net.error.ErrorWrapper;
import com.meituan.android.mss.upload.PutObjectRequest;
import com.meituan.android.mss.upload.UploadResult;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.uploadfile.AppInfo;
import com.meituan.uploadfile.UploadFileControl;
import com.meituan.uploadfile.UninstallMonitor;
import com.meituan.uploadfile.utils.BackgroundHandler;
import com.meituan.uploadfile.utils.DebugLog;
import com.meituan.uploadfile.utils.FileUtils;
import com.meituan.uploadfile.utils.MapLocateReporter;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Description 网络监听类
 */
public class NetworkStateChangeReceiver extends BroadcastReceiver {
    /**
     * Shared hook handed to every PatchProxy check made by this class's own methods; the anonymous
     * classes below declare their own.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set by uploadFile to the wifi or cellular directory and used there only to stop the pass
     * when that directory is null.
     */
    private String uploadPath;
    /**
     * Refreshed from AppInfo at the start of each uploadFile pass. uploadSingleFile puts it into
     * every object key, so an empty value ends the pass before any scan.
     */
    private String userId;
    private String rootDir;
    /**
     * Last context seen by onReceive or uploadFile; isWifiNetwork reports false while it is null.
     */
    private Context context;

    /**
     * Maps a full local path to its pending task. An entry blocks re-queuing that path until it is
     * removed by the upload callbacks, the not-ready branch or the off-wifi skip. The whole map is
     * cleared when the network switches away from wifi.
     */
    private HashMap<String, UploadTask> uploadingFiles;

    /**
     * Used both as the sub-folder name scanned on other storage volumes and as the network segment
     * of the object key.
     */
    private String cellularNetType;
    private String wifiNetType;

    /**
     * External files directories of every storage volume, fetched on the first scan and reused
     * afterwards.
     */
    private File[] externalDirs;

    /**
     * Network state from the latest broadcast; uploadFile queries the active network only when
     * this is null.
     */
    private NetworkInfo networkInfo;

    /**
     * These static accessors let the anonymous Runnable and callbacks below reach this instance's
     * private state.
     */
    public static Context getContext(NetworkStateChangeReceiver networkStateChangeReceiver) {
        return networkStateChangeReceiver.context;
    }

    public static void removeUploadingFileFor(NetworkStateChangeReceiver networkStateChangeReceiver, String str) {
        networkStateChangeReceiver.removeUploadingFile(str);
    }

    public static boolean checkWifiNetwork(NetworkStateChangeReceiver networkStateChangeReceiver) {
        return networkStateChangeReceiver.isWifiNetwork();
    }

    /**
     * 更新的时间点
     */
    private long lastCheckTime;

    /**
     * 上一次网络变为wifi
     */
    private boolean isWifi;

    /**
     * 存放埋点数据文件的文件夹
     */
    private String logTag;

    /**
     * When PatchProxy reports a registered replacement, the call is dispatched to it and the field
     * defaults below are skipped.
     */
    public NetworkStateChangeReceiver() {
        // check & patch
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "160b884dc489480e825aebd9c1277ff9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "160b884dc489480e825aebd9c1277ff9");
            return;
        }
        uploadPath = "";
        userId = "";
        rootDir = "";
        context = null;
        uploadingFiles = new HashMap<>();
        cellularNetType = "cellular";
        wifiNetType = "wifi";
        externalDirs = null;
        networkInfo = null;
        lastCheckTime = 0;
        isWifi = false;
        logTag = "LogCollection";
    }

    @Override
    public void onReceive(final Context context, Intent intent) {
        // check & patch
        if (PatchProxy.isSupport(new Object[]{context, intent}, this, changeQuickRedirect, false, "621ead0b964d0ea5dbb6c84c1ccbba9c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, intent}, this, changeQuickRedirect, false, "621ead0b964d0ea5dbb6c84c1ccbba9c");
            return;
        }
        // 保存广播中的网络信息
        try {
            // Locked because the background uploadFile is synchronized on this instance and reads
            // this field. If the intent has no extras, the exception is logged and the previous
            // NetworkInfo is kept.
            synchronized (this) {
                networkInfo = (NetworkInfo)intent.getExtras().get(ConnectivityManager.EXTRA_NETWORK_INFO);
            }
            DebugLog.log("perform:onReceive");
        } catch (Exception e) {
            DebugLog.log(e.getLocalizedMessage());
        }

        // While uploading is switched off, nothing is scheduled, but the network info above is
        // still recorded.
        if (!UploadFileControl.getInstance().isUploadFile()) {
            return;
        }

        this.context = context;

        MapLocateReporter.reportEvent(300, "NetworkStateChangeReceiver", "onReceive ");
        // Scanning and uploading run on BackgroundHandler rather than on the thread delivering the
        // broadcast. Any exception there is reported as event 301 instead of escaping.
        BackgroundHandler.getInstance().post(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                // check & patch
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "14720a495ee1bcda4968ebae6dcbcdd8", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "14720a495ee1bcda4968ebae6dcbcdd8");
                    return;
                }
                try {
                    DebugLog.log("perform:onReceive:run");
                    uploadFile(context);
                } catch (Exception e) {
                    MapLocateReporter.reportEvent(301, "onReceive async", e.getLocalizedMessage());
                }
            }
        });
    }

    /**
     * 上传文件
     *
     * @param context
     */
    public synchronized void uploadFile(final Context context) {
        // check & patch
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "51c59667f9c5db1bac5e3f8012122151", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "51c59667f9c5db1bac5e3f8012122151");
            return;
        }

        // 获取userId
        userId = AppInfo.getInstance(context).getSharedValue();
        // A missing user id ends the pass, since every object key includes it.
        if (TextUtils.isEmpty(userId)) {
            return;
        }

        // With no recorded broadcast info, the active network is queried instead.
        if (networkInfo == null) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                //获取当前活动的网路连接信息
                networkInfo = connectivityManager.getActiveNetworkInfo();
            }
        }

        DebugLog.log("perform:current network is wifi = " + isWifi);
        // 先判断网络类型
        if (null != networkInfo) {
            String typeName = networkInfo.getTypeName();
            if (!TextUtils.isEmpty(typeName) && typeName.equalsIgnoreCase("WIFI")) {
                isWifi = true;
            } else {
                if (isWifi) {
                    isWifi = false;
                    // 从wifi切换到非wifi网络时，取消所有上传
                    uploadingFiles.clear();
                    UploadFileControl.getInstance().getMssClient().cancelAllUploads();
                    DebugLog.log(("perform:cancel all upload---"));
                }
            }
        }
        DebugLog.log("perform:current network is wifi " + isWifi);
        lastCheckTime = SystemClock.elapsedRealtime();

        DebugLog.log("perform:uploadFile");
        // Below Lollipop no upload starts; this branch only shows a toast with the wifi and mobile
        // connection states.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);


            NetworkInfo mWiFiNetworkInfo = mConnectivityManager
                    .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo mMobileNetworkInfo = mConnectivityManager
                    .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            boolean wifiConnected = mWiFiNetworkInfo != null && mWiFiNetworkInfo.isConnected();
            boolean mobileConnected = mMobileNetworkInfo != null && mMobileNetworkInfo.isConnected();
            if (wifiConnected && mobileConnected) {
                Toast.makeText(context, "WIFI已连接,移动数据已连接", Toast.LENGTH_SHORT).show();
            } else if (wifiConnected && !mobileConnected) {
                Toast.makeText(context, "WIFI已连接,移动数据已断开", Toast.LENGTH_SHORT).show();
            } else if (!wifiConnected && mobileConnected) {
                Toast.makeText(context, "WIFI已断开,移动数据已连接", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(context, "WIFI已断开,移动数据已断开", Toast.LENGTH_SHORT).show();
            }
        } else {

            try {
                this.context = context;

                // An empty type name discards the recorded info, so the next pass asks
                // ConnectivityManager again.
                if (null != networkInfo) {

                    String typeName = networkInfo.getTypeName();
                    if (TextUtils.isEmpty(typeName)) {
                        networkInfo = null;
                    } else if (typeName.equalsIgnoreCase("WIFI") || UploadFileControl.getInstance().isUploadAllFile()) {
                        DebugLog.log("-- NetworkStateChangeReceiver::uploadFile:: wifi style, isUploadAllFile=" + UploadFileControl.getInstance().isUploadAllFile() );
                        uploadPath = FileUtils.getWifiDir();
                        if (uploadPath == null)
                            return;
                        uploadCellularFile(context);
                        uploadWifiFile(context);

                    } else {
                        uploadPath = FileUtils.getCellularDir();
                        if (uploadPath == null)
                            return;

                        uploadCellularFile(context);
                    }
                }
            } catch (Exception e) {
                // Exceptions from the scan are only printed, which leaves the receiver ready for
                // the next broadcast.
                e.printStackTrace();
            }
        }

    }

    /**
     * wifi 环境的检查
     *
     * @return
     */
    private boolean isWifiNetwork() {
        // check & patch
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e8aefe6a9324583bd0ccd8f1e13dd82a", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e8aefe6a9324583bd0ccd8f1e13dd82a");
        }

        // Unlike uploadFile, this always asks ConnectivityManager for the active network instead
        // of using the recorded broadcast info, so it reflects the state at the moment a queued
        // task runs.
        boolean isWifiNetwork = false;
        if (this.context == null)
            return false;
        ConnectivityManager connManager = (ConnectivityManager) this.context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        if (connManager != null) {
            //获取当前活动的网路连接信息
            NetworkInfo networkinfo = connManager.getActiveNetworkInfo();

            if (networkinfo != null) {

                String typeName = networkinfo.getTypeName();
                if (!TextUtils.isEmpty(typeName)) {

                    if (typeName.equalsIgnoreCase("WIFI")) {
                        //true表示当前已连接Wifi
                        isWifiNetwork = true;
                    }
                }
            }
        }
        return isWifiNetwork;

    }

    /**
     * 上传移动网络下的文件
     *
     * @param context
     */
    private void uploadCellularFile(Context context) {
        // check & patch
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "4ec95a8c46df53af3c5106ec41d4cc0c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "4ec95a8c46df53af3c5106ec41d4cc0c");
            return;
        }


        DebugLog.log("-- NetworkStateChangeReceiver::upLoadCellulaFile ");
        // Requires a context, the global upload switch and auto-upload. Each refusal is reported
        // through MapLocateReporter, and nothing is scanned.
        if (context == null || !UploadFileControl.getInstance().isUploadFile()) {
            MapLocateReporter.reportEvent(301, "upLoadCellulaFile", "getIsUploadFile return false ");
            return;
        }

        if (!UploadFileControl.getInstance().isAutoUploadEnabled()) {
            MapLocateReporter.reportEvent(300, "getIsReportWifiS3 is " + UploadFileControl.getInstance().isDeleteEnabled(), "");
            return;
        }

        String path = FileUtils.getCellularDir();

        // Other storage volumes are scanned first, then the primary cellular directory. Every
        // found path goes through uploadSingleFile, which ignores paths already pending.
        uploadFilesInDirs(context, path, cellularNetType);

        String[] filepath = FileUtils.collectZipPaths(path, context);
        DebugLog.log("path=" + path);
        if (filepath != null) {

            DebugLog.log("path=" + path);
            DebugLog.log("-- NetworkStateChangeReceiver::upLoadCellulaFile filepath.length = " + filepath.length);
        } else {

            DebugLog.log("path=" + path);
            DebugLog.log("-- NetworkStateChangeReceiver::upLoadCellulaFile filepath.length = null");
        }


        if (filepath != null) {
            for (String _filepath : filepath) {
                if (TextUtils.isEmpty(_filepath)) {
                    continue;
                }
                uploadSingleFile(_filepath, context, cellularNetType);
            }
        }
    }

    /**
     * 有多个存储设备时，将其他设备的log目录下的log文件也上传掉
     *
     * @param context
     * @param path
     */
    private void uploadFilesInDirs(Context context, String path, String upType) {
        // check & patch
        if (PatchProxy.isSupport(new Object[]{context, path, upType}, this, changeQuickRedirect, false, "318428ffac6df31a4ea36ecbbbec2c1a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, path, upType}, this, changeQuickRedirect, false, "318428ffac6df31a4ea36ecbbbec2c1a");
            return;
        }

        // getExternalFilesDirs needs KitKat, so older devices skip the extra volumes.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }
        try {
            if (context == null) {
                return;
            }

            // Double-checked lazy load: the directory list is fetched once per receiver instance.
            if (externalDirs == null) {
                synchronized (NetworkStateChangeReceiver.this) {
                    if (externalDirs == null) {
                        externalDirs = context.getExternalFilesDirs(null);
                    }
                }
            }

            final ArrayList<String> list = new ArrayList<>(10);
            for (File file : externalDirs) {
                if (file == null) {
                    continue;
                }
                String p = file.getAbsolutePath();
                // A volume whose path already appears inside the primary directory is skipped, so
                // the primary volume is not scanned twice. A null path throws here and is reported
                // by the catch below.
                if (!path.contains(p)) {
                    list.add(p);
                }
            }
            for (String item : list) {
                // For example, a volume root plus upType "wifi" gives <volume>/pos/wifi.
                String _path = item + File.separator + "pos" + File.separator + upType;
                String[] filepath = FileUtils.collectZipPaths(_path, context);

                DebugLog.log("path=" + item);
                if (filepath != null) {
                    DebugLog.log("path=" + item);
                    DebugLog.log("-- NetworkStateChangeReceiver::upLoadCellulaFile filepath.length = " + filepath.length);
                } else {

                    DebugLog.log("path=" + item);
                    DebugLog.log("-- NetworkStateChangeReceiver::upLoadCellulaFile filepath.length = null");
                }


                if (filepath != null) {
                    for (String _filepath : filepath) {
                        if (TextUtils.isEmpty(_filepath)) {
                            continue;
                        }
                        uploadSingleFile(_filepath, context, upType);
                    }
                }
            }

        } catch (Exception e) {
            // Any failure while scanning the extra volumes is reported as an event, and the caller
            // goes on to its primary directory.
            MapLocateReporter.reportEvent(300, "exception", e.getLocalizedMessage());
        }

    }

    /**
     * 上传wifi环境下的文件
     *
     * @param context
     */
    private void uploadWifiFile(Context context) {
        // check & patch
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "323e64d0cb70e5a41e17c46d92070f08", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "323e64d0cb70e5a41e17c46d92070f08");
            return;
        }


        DebugLog.log("-- NetworkStateChangeReceiver::uploadWifiFile");
        if (context == null || !UploadFileControl.getInstance().isUploadFile()) {
            MapLocateReporter.reportEvent(301, "uploadWifiFile", "getIsUploadFile return false ");
            return;
        }

        // Wifi files also need isDeleteEnabled; with either flag off, nothing from the wifi
        // directories is sent.
        if (!UploadFileControl.getInstance().isAutoUploadEnabled() || !UploadFileControl.getInstance().isDeleteEnabled()) {
            MapLocateReporter.reportEvent(300, "getIsReportWifiS3()=" + UploadFileControl.getInstance().isDeleteEnabled(), "getIsReportWifiS3=" + UploadFileControl.getInstance().isDeleteEnabled());
            return;
        }

        String path = FileUtils.getWifiDir();

        uploadFilesInDirs(context, path, wifiNetType);

        String[] filepath = FileUtils.collectZipPaths(path, context);
        DebugLog.log("path=" + path);
        if (filepath != null) {

            DebugLog.log("-- NetworkStateChangeReceiver::uploadWifiFile filepath.length = " + filepath.length);
        } else {

            DebugLog.log("-- NetworkStateChangeReceiver::uploadWifiFile filepath.length = null");
            // An empty wifi scan is also reported, together with the directory that was scanned.
            MapLocateReporter.reportEvent(300, "file is null traversefile:sPath is " + path, "");
        }
        if (filepath != null) {
            for (String _filepath : filepath) {
                if (TextUtils.isEmpty(_filepath)) {
                    continue;
                }
                uploadSingleFile(_filepath, context, wifiNetType);
            }
        }
    }


    /**
     * 分开公共log文件
     *
     * @param shortFileName
     * @return
     */
    private String getFolderName(String shortFileName) {
        // check & patch
        if (PatchProxy.isSupport(new Object[]{shortFileName}, this, changeQuickRedirect, false, "dac05795faf7b07425ca673e96888e38", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{shortFileName}, this, changeQuickRedirect, false, "dac05795faf7b07425ca673e96888e38");
        }

        // In single mode, a name containing "wifi" goes under "LogCollection_" followed by the
        // package name; every other name goes under the package name alone.
        boolean isSingleMode = LocateController.getInstance().isSingleMode();
        if (isSingleMode && !TextUtils.isEmpty(shortFileName) && shortFileName.contains("wifi")) {//公共的log文件夹分级

            return logTag + "_" + FileUtils.packageName;
        } else {

            return FileUtils.packageName;
        }
    }

    /**
     * 单个日志文件进行上传
     *
     * @param filePathName
     * @param context
     * @param upType       wifi、cellulare类型
     */
    private void uploadSingleFile(final String filePathName, final Context context, String upType) {
        // check & patch
        if (PatchProxy.isSupport(new Object[]{filePathName, context, upType}, this, changeQuickRedirect, false, "32d86e35f4d7422dcb824f532e965cd9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{filePathName, context, upType}, this, changeQuickRedirect, false, "32d86e35f4d7422dcb824f532e965cd9");
            return;
        }

        // A path still pending from an earlier scan is not queued again.
        if (uploadingFiles.containsKey(filePathName)) {
            //已在上传队列中
            DebugLog.log("-- NetworkStateChangeReceiver::uploadSingleFile:: is in array" + filePathName);
            return;
        }

        String shortFileName;
        String date;
        try {
            // Key parts come from the name starting at "pos_". For .../pos_12345678_a.zip,
            // shortFileName is pos_12345678_a.zip, date_pos moves from 3 to 4, date_pos2 is 12,
            // and the digits 12345678 become 1234-56/78. A name without "pos_", without a second
            // underscore or with fewer than eight characters there throws, is reported, and the
            // file is skipped.
            shortFileName = filePathName.substring(filePathName.indexOf("pos_"));
            int date_pos = shortFileName.indexOf("_");
            int date_pos2 = shortFileName.indexOf("_", ++date_pos);//日期
            date = shortFileName.substring(date_pos, date_pos2);
            date = date.substring(0, 4) + "-" + date.substring(4, 6) + "/" + date.substring(6, 8);
        } catch (Exception e) {
            MapLocateReporter.reportDebug(300, "exception traversefile:file:" + filePathName, "");
            return;
        }

        StringBuilder pathBuilder = new StringBuilder();

        // Harsh-test mode puts objects under a separate Test/ prefix.
        if (UploadFileControl.getInstance().isHarshTest())
            pathBuilder.append("Test/");

        // The resulting key is
        // [Test/]Android/<upType>/<folder>/<versionName>/<date>/<userId>/<shortFileName>, for
        // example Android/wifi/<folder>/<version>/1234-56/78/<userId>/pos_12345678_a.zip.
        pathBuilder.append("Android").append("/").append(upType)
                .append("/").append(getFolderName(shortFileName))
                .append("/").append(AppInfo.getInstance(context).getVersionName())
                .append("/").append(date)
                .append("/").append(userId)
                .append("/").append(shortFileName);

        String objectName = pathBuilder.toString();
        UploadTask uploadTask = new UploadTask(shortFileName, filePathName, pathBuilder, objectName);
        // Registered before posting, so a scan that runs before this task starts already sees the
        // path as pending.
        addUploadingFile(filePathName, uploadTask);
        uploadTask(uploadTask);

    }

    /**
     * Synchronized on the receiver so that map writes from scans and upload callbacks do not
     * interleave.
     */
    private synchronized void addUploadingFile(String filePathName, UploadTask uploadTask) {
        // check & patch
        if (PatchProxy.isSupport(new Object[]{filePathName, uploadTask}, this, changeQuickRedirect, false, "8447cad7875976884294b8324402fbf9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{filePathName, uploadTask}, this, changeQuickRedirect, false, "8447cad7875976884294b8324402fbf9");
            return;
        }

        uploadingFiles.put(filePathName, uploadTask);
    }

    /**
     * Reached from the background task and the upload callbacks through removeUploadingFileFor;
     * removing an absent path changes nothing.
     */
    private synchronized void removeUploadingFile(String filePathName) {
        // check & patch
        if (PatchProxy.isSupport(new Object[]{filePathName}, this, changeQuickRedirect, false, "fcec1a754891b75d592c9dc899a8817d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{filePathName}, this, changeQuickRedirect, false, "fcec1a754891b75d592c9dc899a8817d");
            return;
        }

        uploadingFiles.remove(filePathName);
    }

    /**
     * 上传
     *
     * @param uploadTask
     */
    private void uploadTask(UploadTask uploadTask) {
        // check & patch
        if (PatchProxy.isSupport(new Object[]{uploadTask}, this, changeQuickRedirect, false, "67173e257ec0c58314efcdcf6022b36c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{uploadTask}, this, changeQuickRedirect, false, "67173e257ec0c58314efcdcf6022b36c");
            return;
        }

        if (uploadTask == null) {
            return;
        }
        // Copied to finals for use inside the Runnable and the upload callbacks.
        final String fileName = uploadTask.fileName;
        final String filePathName = uploadTask.filePath;
        final String objectName = uploadTask.objectName;
        // The size is computed only to be reported.
        long nsize = FileUtils.getFileLength(filePathName);
        MapLocateReporter.reportDebug(300, "traversefile:file:" + filePathName, "nsize: " + nsize);
        DebugLog.log("logreport post2Fakeman " + filePathName);
        // The upload starts later on BackgroundHandler, so the client and the upload switch are
        // checked again when it runs.
        BackgroundHandler.getInstance().post(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                // check & patch
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "30f09c64bcb5f092f444914747dfd2d9", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "30f09c64bcb5f092f444914747dfd2d9");
                    return;
                }
                DebugLog.log("logreport  fakeman run " + filePathName);
                if (UploadFileControl.getInstance().getMssClient() != null &&
                        UploadFileControl.getInstance().isUploadFile()) {
                    // A file whose path contains "wifi" is held back while the current network is
                    // not wifi, unless all files may be uploaded. Its pending entry is dropped so
                    // a later scan can queue it again.
                    if (getContext(NetworkStateChangeReceiver.this) != null && filePathName.contains("wifi") && !checkWifiNetwork(NetworkStateChangeReceiver.this)) {
                        //wifi目录下的文件，当前不在wifi环境时不上传
                        if (!UploadFileControl.getInstance().isUploadAllFile()) {
                            DebugLog.log(filePathName + ", now is not at wifi env");
                            removeUploadingFileFor(NetworkStateChangeReceiver.this,filePathName);
                            return;
                        }
                    }

                    MapLocateReporter.reportDebug(300, "startuploadrun", "file: " + filePathName);
                    MapLocateReporter.reportDebug(300, "startuploadrun", "objectName: " + objectName);
                    //不存在时、不进行上传

                    if (!FileUtils.isFileExists(filePathName)) {
                        DebugLog.log(filePathName + " not exist");
                        MapLocateReporter.reportEvent(300, "fileNotExist", "file: " + filePathName);
                        return;
                    }
                    DebugLog.log("logreport  put object " + objectName);
                    // Objects go to the fixed "pos-engine" bucket under the key built in
                    // uploadSingleFile.
                    PutObjectRequest request = new PutObjectRequest("pos-engine", objectName);
                    UploadFileControl.getInstance().getMssClient().uploadFile(request,
                            filePathName, new Callback<UploadResult, ErrorWrapper>() {
                                public static ChangeQuickRedirect changeQuickRedirect;

                                @Override
                                public void onSuccess(UploadResult uploadResult) {
                                    // check & patch
                                    if (PatchProxy.isSupport(new Object[]{uploadResult}, this, changeQuickRedirect, false, "7f49d9a65c403ea2bba58198f4e9a026", 4611686018427387904L)) {
                                        PatchProxy.accessDispatch(new Object[]{uploadResult}, this, changeQuickRedirect, false, "7f49d9a65c403ea2bba58198f4e9a026");
                                        return;
                                    }

                                    // Success clears the pending entry and lowers the wifi or
                                    // cellular counter, depending on whether the short name
                                    // contains "wifi". It also deletes the local file so later
                                    // scans skip it, and passes the path to LocateController.
                                    removeUploadingFileFor(NetworkStateChangeReceiver.this,filePathName);
                                    if (fileName != null && fileName.contains("wifi")) {
                                        UninstallMonitor.getInstance().decrementWifiCount();
                                    } else if (fileName != null) {
                                        UninstallMonitor.getInstance().decrementCellularCount();
                                    }
                                    String remainCount = " wificount:" + UninstallMonitor.getInstance().getWifiCount() + " cellularcount:" + UninstallMonitor.getInstance().getCellularCount() + " ";
                                    MapLocateReporter.reportDebug(300, "uploadsucess", "file: " + fileName + remainCount);
                                    DebugLog.log("logreport -- NetworkStateChangeReceiver::uploadSingleFile::onSuccess filePathName=" + filePathName);
                                    FileUtils.deleteFile(filePathName);
                                    LocateController.getInstance().onWifiChanged(filePathName);
                                }

                                @Override
                                public void onFailure(ErrorWrapper errorWrapper) {
                                    // check & patch
                                    if (PatchProxy.isSupport(new Object[]{errorWrapper}, this, changeQuickRedirect, false, "3e12df1d7eb22a40c5537f086139667d", 4611686018427387904L)) {
                                        PatchProxy.accessDispatch(new Object[]{errorWrapper}, this, changeQuickRedirect, false, "3e12df1d7eb22a40c5537f086139667d");
                                        return;
                                    }

                                    // Failure only clears the pending entry. The local file stays,
                                    // so the next scan queues it again.
                                    removeUploadingFileFor(NetworkStateChangeReceiver.this,filePathName);
                                    DebugLog.log("logreport -- NetworkStateChangeReceiver::uploadSingleFile::onFailure filePathName=" + filePathName);
                                    MapLocateReporter.reportEvent(300, "uploadFileFailure", "file: " + fileName);
                                }
                            });
                } else {
                    // Without a client, or with uploading switched off, the task is dropped from
                    // the pending map.
                    DebugLog.log(filePathName + " upload not ready");
                    removeUploadingFileFor(NetworkStateChangeReceiver.this,filePathName);
                }
            }
        });

    }

}
