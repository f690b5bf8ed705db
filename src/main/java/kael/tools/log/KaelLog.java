/*
 * Static facade that forwards every call to the default logger from ModuleLoggers, so settings
 * changed here apply to every holder of ModuleLoggers.getDefault(). Each method is a one-line
 * delegation; Throwable-only overloads exist for verbose, debug and info but not for warn, error
 * or fatal.
 */
package kael.tools.log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;

/** 日志工具类 */
public final class KaelLog {
  private KaelLog() {
    // Throwing, not just hiding the constructor, also stops creation through reflection.
    throw new RuntimeException("construction disallowed");
  }

  /**
   * Fetched once when the class initializes; replacing the config later does not replace this
   * instance.
   */
  private static final Logger logger = ModuleLoggers.getDefault();

  // region 日志配置
  @NonNull
  public static LogConfig getConfig() {
    return logger.getConfig();
  }

  public static void setConfig(@NonNull LogConfig config) {
    // Changes the config of the shared default logger, affecting logs from any code that uses it.
    logger.setConfig(config);
  }

  @Nullable
  public static File getLogFile() {
    // May be null, as the Logger contract marks it nullable.
    return logger.getLogFile();
  }
  // endregion

  public static void verbose(String tag, String message) {
    logger.verbose(tag, message);
  }

  public static void verbose(String tag, String message, Throwable error) {
    logger.verbose(tag, message, error);
  }

  public static void verbose(String tag, Throwable error) {
    logger.verbose(tag, error);
  }

  public static void debug(String tag, String message) {
    logger.debug(tag, message);
  }

  public static void debug(String tag, String message, Throwable error) {
    logger.debug(tag, message, error);
  }

  public static void debug(String tag, Throwable error) {
    logger.debug(tag, error);
  }

  public static void info(String tag, String message) {
    logger.info(tag, message);
  }

  public static void info(String tag, String message, Throwable error) {
    logger.info(tag, message, error);
  }

  public static void info(String tag, Throwable error) {
    logger.info(tag, error);
  }

  public static void warn(String tag, String message) {
    logger.warn(tag, message);
  }

  public static void warn(String tag, String message, Throwable error) {
    logger.warn(tag, message, error);
  }

  public static void error(String tag, String message) {
    logger.error(tag, message);
  }

  public static void error(String tag, String message, Throwable error) {
    logger.error(tag, message, error);
  }

  public static void fatal(String tag, String message) {
    logger.fatal(tag, message);
  }

  public static void fatal(String tag, String message, Throwable error) {
    logger.fatal(tag, message, error);
  }
}
