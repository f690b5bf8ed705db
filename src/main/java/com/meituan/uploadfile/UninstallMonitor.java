/*
 * Counts log files in a cellular directory and a wifi directory and keeps both counts in a lazily
 * created instance. scanDirectories does its work once per instance: it creates a marker file in a
 * third directory if missing, counts matching files in the other two, and reports problems through
 * MapLocateReporter with event code 301. Callers then adjust the counts with the increment and
 * decrement methods and read them through the getters. The scan and these mutators synchronize on
 * the instance.
 */
package com.meituan.uploadfile;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.uploadfile.utils.MapLocateReporter;

import java.io.File;

public class UninstallMonitor {

    private int cellularCount;
    private int wifiCount;
    private static UninstallMonitor instance;
    public static ChangeQuickRedirect patchRedirect;

    private boolean initialized;
    private Context context;

    /**
     * Counts start at zero, and scanDirectories adds to the current values rather than resetting
     * them.
     */
    public UninstallMonitor() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "a84b5aeccee4ad7800ab4222d88604dd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "a84b5aeccee4ad7800ab4222d88604dd");
            return;
        }
        this.cellularCount = 0;
        this.wifiCount = 0;
        this.initialized = false;
        this.newInstallFileName = "newinstall.sys";
    }

    /**
     * The outer check skips locking once the instance exists; the inner check stops two threads
     * that both saw null from building two instances.
     */
    public static UninstallMonitor getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, patchRedirect, true, "b70ed2360d0ea86a3020a556217e7d3c", 4611686018427387904L)) {
            return (UninstallMonitor) PatchProxy.accessDispatch(new Object[0], null, patchRedirect, true, "b70ed2360d0ea86a3020a556217e7d3c");
        }
        if (instance == null) {
            synchronized (UninstallMonitor.class) {
                if (instance == null) {
                    instance = new UninstallMonitor();
                }
            }
        }
        return instance;
    }

    public synchronized void scanDirectories(String cellularDir, String wifiDir, String newInstallDir) {
        if (PatchProxy.isSupport(new Object[]{cellularDir, wifiDir, newInstallDir}, this, patchRedirect, false, "b15296eaa8904853b8dac65a86d05bad", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{cellularDir, wifiDir, newInstallDir}, this, patchRedirect, false, "b15296eaa8904853b8dac65a86d05bad");
            return;
        }
        // The flag is set before any file work, so a scan that fails partway is never retried; an
        // empty newInstallDir leaves it unset, allowing a later call.
        if (this.initialized || TextUtils.isEmpty(newInstallDir)) {
            return;
        }
        this.initialized = true;

        // 1. 创建newInstall文件(如果尚未存在)
        try {
            // The name is appended directly, so newInstallDir must end with a separator:
            // "/data/app/" gives "/data/app/newinstall.sys", but "/data/app" gives
            // "/data/appnewinstall.sys".
            String newInstallFilePath = newInstallDir + "newinstall.sys";
            File newInstalFile = new File(newInstallFilePath);
            if (!newInstalFile.exists()) {
                MapLocateReporter.reportEvent(301, "AppUninstallMonitor::newinstall", "cellular_file_exception");
                newInstalFile.createNewFile();
            }
        } catch (Exception e) {
            MapLocateReporter.reportEvent(301, "AppUninstallMonitor", "newinstall_exception");
        }

        // 2. 统计cellular目录下的日志文件数量，目录无效时跳过
        cellular:
        {
            File cellularDirFile;
            try {
                // new File throws for a null path; that case is reported as a path exception and
                // the wifi step still runs.
                cellularDirFile = new File(cellularDir);
                if (!cellularDirFile.exists() || !cellularDirFile.isDirectory()) {
                    MapLocateReporter.reportEvent(301, "AppUninstallMonitor", "cellular_file_exception");
                    // Breaking out of the labeled block skips only the cellular count, unlike the
                    // wifi step, which returns from the method.
                    break cellular;
                }
            } catch (Exception e) {
                MapLocateReporter.reportEvent(301, "AppUninstallMonitor", "cellular_path_exception");
                break cellular;
            }
            try {
                // listFiles returns null on an I/O error; iterating it then throws, and the empty
                // catch leaves the count at zero.
                File[] cellularFiles = cellularDirFile.listFiles();

                for (File cellularFile : cellularFiles) {
                    String name = cellularFile.getAbsolutePath();
                    // The whole path is matched by suffix: "a/b.enc.log" and "a/b.txt" count,
                    // "a/b.log" does not.
                    if (name.endsWith("enc.log") || name.endsWith(".txt")) {
                        this.cellularCount++;
                    }

                }
            } catch (Exception e) {
            }
        }

        // 3. 统计wifi目录下的日志文件数量
        File wifiDirFile;
        try {
            wifiDirFile = new File(wifiDir);
            // An invalid wifi directory ends the scan; the cellular count already gathered is
            // kept.
            if (!wifiDirFile.exists() || !wifiDirFile.isDirectory()) {
                MapLocateReporter.reportEvent(301, "AppUninstallMonitor", "wifi_file_exception");
                return;
            }
        } catch (Exception e) {
            MapLocateReporter.reportEvent(301, "AppUninstallMonitor", "wifi_path_exception");
            return;
        }

        try {
            File[] wifiFiles = wifiDirFile.listFiles();
            for (File wifiFile : wifiFiles) {
                String name = wifiFile.getAbsolutePath();
                if (name.endsWith("enc.log") || name.endsWith(".txt")) {
                    this.wifiCount++;
                }
            }
        } catch (Exception e) {
        }
    }

    public synchronized void incrementCellularCount() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "bf77ad94dfb2afbd901ffbc3599d3847", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "bf77ad94dfb2afbd901ffbc3599d3847");
        } else {
            this.cellularCount++;
        }
    }

    public synchronized void incrementWifiCount() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "9f3b5fb8997727136bbac6d4267880b5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "9f3b5fb8997727136bbac6d4267880b5");
        } else {
            this.wifiCount++;
        }
    }

    public synchronized void decrementCellularCount() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "badbda7851584b3f845fee6424e4e46c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "badbda7851584b3f845fee6424e4e46c");
        } else {
            // There is no lower bound, so decrementing at zero gives -1.
            this.cellularCount--;
        }
    }

    public synchronized void decrementWifiCount() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "6bb37ca63e001ebd81027bf6ce208998", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "6bb37ca63e001ebd81027bf6ce208998");
        } else {
            this.wifiCount--;
        }
    }

    private String newInstallFileName;

    public int getWifiCount() {
        return this.wifiCount;
    }

    public int getCellularCount() {
        return this.cellularCount;
    }
}
