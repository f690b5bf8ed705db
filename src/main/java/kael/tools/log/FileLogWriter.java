/*
 * Appends timestamped lines to one debug file per process and day under the app cache directory.
 * init must run first; write does nothing while the shared writer is null, which also covers a
 * failed init.
 */
package kael.tools.log;

import android.content.Context;
import android.os.Environment;
import android.os.Process;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FileLogWriter {

  private static Writer writer;

  public static synchronized void init(Context context) {
    if (writer != null) {
      return;
    }

    try {
      int pid = Process.myPid();
      String date = new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(new Date());

      File dir;

      // The external cache directory is used only when external storage is mounted, otherwise the
      // internal cache.
      if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
        dir = context.getExternalCacheDir();
      } else {
        dir = context.getCacheDir();
      }

      File diagnosisDir = new File(dir, "kael-log-diagnosis");

      if (!(diagnosisDir.isDirectory() || diagnosisDir.mkdirs())) {
        return;
      }

      // Names take the form debug-<yyyyMMdd>-<pid>.log and the writer opens in append mode, so an
      // existing file of the same name is extended, not overwritten.
      File fileName = new File(diagnosisDir, "debug-" + date + "-" + pid + ".log");
      writer = new FileWriter(fileName, true);
    } catch (IOException e) {
      writer = null;
    }
  }

  public static void write(String tag, String message) {
    if (writer != null) {
      String dateString =
          new SimpleDateFormat("yyyy/MM/dd HH:mm:ss ", Locale.getDefault()).format(new Date());
      String log = dateString + tag + ": " + message + "\n";
      try {
        writer.write(log);
        writer.flush();
      } catch (IOException ignored) {
        // do nothing
      }
    }
  }
}
