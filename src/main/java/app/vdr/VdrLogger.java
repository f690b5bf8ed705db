/*
 * Writes tagged text lines to a rolling log file from the module's handler thread. The static log
 * method forwards to the instance set in start; each entry becomes a MSG_LOG message, and
 * handleMessage writes it with a time prefix, so writes happen one at a time in queue order. start
 * opens a file named after the start time, device model and device id, compresses older files in
 * the same folder on a background task, and queues header lines. stop queues a final entry and a
 * shutdown message that closes the file and quits the handler, then clears the instance so later
 * log calls do nothing.
 */
package app.vdr;

import android.os.Looper;
import android.os.Message;

import java.io.File;
import java.util.Date;

public class VdrLogger extends WorkerModule {
    /**
     * Assigned in start and read on the handler thread, hence volatile; null means entries are
     * still queued but writeLine drops them.
     */
    private volatile RollingLogFile fileWriter = null;
    StringBuilder lineBuilder = new StringBuilder();
    private static final int MSG_SHUTDOWN = 1002;
    private static final int MSG_LOG = 1003;
    private static volatile VdrLogger instance;

    public static void log(String type,String msg){
        if(instance!=null) {
            instance.logEntry(type, msg);
        }
    }

    @Override
    public int start(Looper looper) {
        // The instance is published before file setup, so entries are accepted even if opening the
        // file fails.
        instance = this;
        long start = System.currentTimeMillis();
        try {
            String path;
            // A configured storage path is used first; otherwise the app's external "sensor_vdr"
            // folder, and any failure there falls into the catch below.
            if(!StringUtils.isEmpty(VdrConfig.config.getStoragePath())){
                path = VdrConfig.config.getStoragePath() + "/sensor_vdr/";
            }else{
                path = AppContextHolder.get().getExternalFilesDir("sensor_vdr").toString() + File.separator;
            }
            String device = DeviceInfo.deviceId().replace(":", "").toLowerCase();
            // Underscores and spaces are stripped from the model and colons from the device id so
            // that underscores in the name only separate its fields.
            final String file = "sensor_vdr_" + DateFormatter.create("yyyyMMdd_HHmmss").format(new Date(start)) + "_" + DeviceInfo.deviceModel().replaceAll("[_ ]", "") + "_" + device;

            this.fileWriter = new RollingLogFile(new File(path,file));
            this.fileWriter.setup(true,1024*1024*100,".log",true,false);

            final String path2 = path;
            // Compression runs off the calling thread and skips the file just opened.
            TaskExecutor.execute("th_loc_task_t_consume", new Runnable() {
                @Override
                public void run() {
                    compressOldLogs(path2,file);
                }
            });
        } catch (Throwable e) {
            this.fileWriter = null;
            if (DebugLog.isEnabled()) {
                DebugLog.print("LoggerPro", "startup " + getTag() + " error.", e);
            }
        }
        // Header entries are queued even when file setup failed.
        writeHeader();
        return 0;
    }

    @Override
    public void stop() {
        // The shutdown entry is queued ahead of MSG_SHUTDOWN so it is written before the file is
        // closed.
        logEntry("LOG", "shutdown");
        sendMessage(MSG_SHUTDOWN, 0L);
        instance = null;
    }

    /**
     * Entries are dropped while getHandler returns null; each is stored as "type|msg".
     */
    public void logEntry(String type,String msg) {
        if(getHandler()!=null){
            enqueueEntry(type +"|"+ msg);
        }
    }

    public void enqueueEntry(String msg) {
        if(getHandler()!=null){
            Message message = getHandler().obtainMessage(MSG_LOG);
            message.obj = msg;
            message.sendToTarget();
        }
    }

    @Override
    public void handleMessage(Message msg) {
        try {
            switch (msg.what) {
                // Setting fileWriter to null after close makes writeLine skip any MSG_LOG messages
                // still queued behind the shutdown.
                case MSG_SHUTDOWN:
                    if(this.fileWriter!=null) {
                        this.fileWriter.close();
                        this.fileWriter = null;
                    }
                    HandlerUtil.quit(getHandler());
                    break;
                case MSG_LOG:
                    writeLine((String)msg.obj);
                    break;
            }
        } catch (Throwable e) {
            if (DebugLog.isEnabled()) {
                DebugLog.print("LoggerPro", "handler message error." + msg.what, e);
            }
        }
    }

    private void writeHeader() {
        logEntry("SYSTEM",DeviceInfo.systemInfo());
        logEntry("LOG","SET_S:{sensor type,time,mDoubleValues,mValues,NMEA}");
    }

    /**
     * Line format is yyyyMMdd_HHmmss,milliseconds,message, with a newline added unless the message
     * already ends in one; empty messages are skipped.
     */
    private void writeLine(String msg) throws Exception {
        if(fileWriter!=null && !StringUtils.isEmpty(msg)) {
            this.lineBuilder.setLength(0);
            long curTime = System.currentTimeMillis();
            this.lineBuilder.append(DateFormatter.create("yyyyMMdd_HHmmss").format(new Date(curTime))).append(',').append(curTime).append(',').append(msg);
            if (msg.charAt(msg.length() - 1) != '\n') {
                this.lineBuilder.append('\n');
            }
            fileWriter.write(this.lineBuilder.toString());
        }
    }

    /**
     * Files whose name contains ".gzip" are deleted when under 5 KiB or over 100 MiB; any other
     * file except exclude is compressed to its name with every ".log" removed plus ".gzip", so
     * "a.log" becomes "a.gzip".
     */
    private void compressOldLogs(String path,String exclude){
        try {
            File root = new File(path);
            File[] files = root.listFiles();
            if(files==null){
                return;
            }
            for(int i=0;i < files.length;i++) {
                // Each file has its own try block, so one failing file does not stop the loop over
                // the rest.
                try {
                    File f = files[i];
                    String fname = f.getName();
                    if (DebugLog.isEnabled()) {
                        DebugLog.print("LoggerPro", "zip traversing files:" + fname+",length="+f.length());
                    }
                    if (f.getName().contains(".gzip")) {
                        if (f.length() < 1024 * 5 || f.length() > 1024 * 1024 * 100) {
                            f.delete();
                        }
                    } else if (!fname.equals(exclude)) {
                        GzipUtil.compress(f, new File(path, fname.replaceAll("\\.log", "") + ".gzip"), true);
                    }
                }catch (Throwable tx){
                    if (DebugLog.isEnabled()) {
                        DebugLog.print("LoggerPro", "compress file error.", tx);
                    }
                }
            }

        } catch (Throwable e) {
            if (DebugLog.isEnabled()) {
                DebugLog.print("LoggerPro", "zipFile error.", e);
            }
        }
    }

    @Override
    public String getTag() {
        return "LoggerPro";
    }
}
