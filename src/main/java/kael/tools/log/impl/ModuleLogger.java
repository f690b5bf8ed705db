/*
 * Every level method funnels into log. It filters by release level, appends any stack trace, then
 * sends the text to logcat, to writeFile, or to both, as the log mode says. Config is replaced
 * whole under the instance lock, and writeFile holds that same lock, so on one instance rotation
 * and appending never interleave across threads.
 */
package kael.tools.log.impl;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import kael.tools.log.LogConfig;
import kael.tools.log.Logger;

/**
 * The logger of one module: writes to the console and/or to the module's log file, as its
 * config says. In release mode, levels below the release level are dropped. A file grown past
 * the size limit is moved to "<module>.log.1" and a new one started.
 */
public class ModuleLogger implements Logger {
  private final String module;
  /**
   * Starts from the builder's defaults, so a logger works before setConfig is ever called.
   */
  private LogConfig config = new LogConfig.Builder().build();

  public ModuleLogger(@NonNull String module) {
    this.module = module;
  }

  @NonNull
  @Override
  public synchronized LogConfig getConfig() {
    return config;
  }

  @Override
  public synchronized void setConfig(@NonNull LogConfig config) {
    this.config = config;
  }

  @Nullable
  @Override
  public synchronized File getLogFile() {
    // An explicit directory wins. Otherwise a kael-log folder under the app's files dir is used,
    // and with neither set there is no log file.
    File dir = config.getLogFileDirectory();
    Context context = config.getContext();
    if (dir == null && context != null) {
      dir = new File(context.getFilesDir(), "kael-log");
    }
    return dir == null ? null : new File(dir, module + ".log");
  }

  private void log(int level, String tag, String message, Throwable error) {
    // The config is read once through the synchronized getter, so the whole call uses one snapshot
    // even if setConfig runs meanwhile.
    LogConfig config = getConfig();
    // Levels are android.util.Log priorities. With a release level of Log.WARN (5), debug (3)
    // returns here while error (6) goes on.
    if (config.isReleaseMode() && level < config.getReleaseLogLevel()) {
      return;
    }
    String text = message == null ? "" : message;
    if (error != null) {
      // The trace follows the message on a new line; with a null message the text starts with that
      // newline.
      text = text + '\n' + Log.getStackTraceString(error);
    }
    int mode = config.getLogMode();
    boolean auto = mode == LogConfig.MODE_AUTO;
    // Auto mode prints to the console only outside release mode.
    if (mode == LogConfig.MODE_CONSOLE || mode == LogConfig.MODE_CONSOLE_AND_FILE || (auto && !config.isReleaseMode())) {
      Log.println(level, module + "/" + tag, text);
    }
    // Auto mode always reaches the file, release or not, so in MODE_AUTO the file records
    // everything that passed the level filter.
    if (mode == LogConfig.MODE_FILE || mode == LogConfig.MODE_CONSOLE_AND_FILE || auto) {
      writeFile(level, tag, text);
    }
  }

  private synchronized void writeFile(int level, String tag, String text) {
    File file = getLogFile();
    // Creates the directory on first use. If it is missing and can't be made, the line is dropped.
    if (file == null || !(file.getParentFile().isDirectory() || file.getParentFile().mkdirs())) {
      return;
    }
    // Rotation is checked before writing, so a file can pass the limit by one line. Any older .1
    // copy is deleted first so the rename can land. Example: with a limit of 1000 bytes and a
    // 1010-byte file, the file becomes module.log.1 and this line starts a fresh module.log.
    if (file.length() > config.getMaxLogFileSize()) {
      File old = new File(file.getPath() + ".1");
      old.delete();
      file.renameTo(old);
    }
    // Each line is stamped to the millisecond in the default time zone. The level is written as
    // its numeric Log priority, e.g. 6 for error.
    String date = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS", Locale.US).format(new Date());
    // The file is opened in append mode and closed after each line by try-with-resources.
    try (Writer writer = new FileWriter(file, true)) {
      writer.write(date + " " + level + " " + tag + ": " + text + "\n");
    } catch (IOException ignored) {
      // a line that can't be written is dropped
    }
  }

  @Override
  public void verbose(String tag, String message) {
    log(Log.VERBOSE, tag, message, null);
  }

  @Override
  public void verbose(String tag, String message, Throwable error) {
    log(Log.VERBOSE, tag, message, error);
  }

  @Override
  public void verbose(String tag, Throwable error) {
    log(Log.VERBOSE, tag, null, error);
  }

  @Override
  public void debug(String tag, String message) {
    log(Log.DEBUG, tag, message, null);
  }

  @Override
  public void debug(String tag, String message, Throwable error) {
    log(Log.DEBUG, tag, message, error);
  }

  @Override
  public void debug(String tag, Throwable error) {
    log(Log.DEBUG, tag, null, error);
  }

  @Override
  public void info(String tag, String message) {
    log(Log.INFO, tag, message, null);
  }

  @Override
  public void info(String tag, String message, Throwable error) {
    log(Log.INFO, tag, message, error);
  }

  @Override
  public void info(String tag, Throwable error) {
    log(Log.INFO, tag, null, error);
  }

  @Override
  public void warn(String tag, String message) {
    log(Log.WARN, tag, message, null);
  }

  @Override
  public void warn(String tag, String message, Throwable error) {
    log(Log.WARN, tag, message, error);
  }

  @Override
  public void error(String tag, String message) {
    log(Log.ERROR, tag, message, null);
  }

  @Override
  public void error(String tag, String message, Throwable error) {
    log(Log.ERROR, tag, message, error);
  }

  @Override
  public void fatal(String tag, String message) {
    // fatal maps to Log.ASSERT, the highest priority, so release filtering lets it through unless
    // the release level is set above ASSERT.
    log(Log.ASSERT, tag, message, null);
  }

  @Override
  public void fatal(String tag, String message, Throwable error) {
    log(Log.ASSERT, tag, message, error);
  }
}
