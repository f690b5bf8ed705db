/*
 * Immutable logging settings that can only be made through the nested Builder. build() turns the
 * context into its application context and the directory into an absolute path, checks every
 * value, then calls the private constructor, so each instance has passed those checks. toBuilder
 * copies all fields into a fresh Builder, letting a caller change some settings and rebuild, which
 * repeats the checks.
 */
package kael.tools.log;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import java.io.File;

public class LogConfig {
  /**
   * build accepts modes only in the range MODE_CONSOLE to MODE_AUTO, so these values must stay
   * contiguous from 0 to 3.
   */
  public static final int MODE_CONSOLE = 0;
  public static final int MODE_FILE = 1;
  public static final int MODE_CONSOLE_AND_FILE = 2;
  public static final int MODE_AUTO = 3;

  /**
   * This 0 lies below Log.VERBOSE (2), so build rejects it as a release log level.
   */
  public static final int LOG_LEVEL_NONE = 0;

  /**
   * Absolute path, or null when none was set.
   */
  private final File logFileDirectory;
  /**
   * Holds the application context derived in build, or null.
   */
  private final Context context;
  private final int logMode;
  private final boolean releaseMode;
  private final int releaseLogLevel;
  private final int maxLogFileSize;
  private final int maxLogFileCount;
  private final long logFileExpireTime;

  /** 日志文件目录 */
  public File getLogFileDirectory() {
    return logFileDirectory;
  }

  /** 应用Context */
  public Context getContext() {
    return context;
  }

  /**
   * 控制台/文件模式。默认: {@link LogConfig#MODE_FILE}
   *
   * @see LogConfig#MODE_CONSOLE
   * @see LogConfig#MODE_FILE
   * @see LogConfig#MODE_CONSOLE_AND_FILE
   * @see LogConfig#MODE_AUTO
   */
  public int getLogMode() {
    return logMode;
  }

  /**
   * 是否为发布模式。默认: true
   *
   * <p>true: 发布模式
   *
   * <p>false: 调试模式
   */
  public boolean isReleaseMode() {
    return releaseMode;
  }

  /** 发布模式下使用的日志级别。默认: INFO */
  public int getReleaseLogLevel() {
    return releaseLogLevel;
  }

  /** 单个日志文件的最大容量。默认: 8388608(8M) */
  public int getMaxLogFileSize() {
    return maxLogFileSize;
  }

  /** 最多保留的日志文件数。默认: 0 */
  public int getMaxLogFileCount() {
    return maxLogFileCount;
  }

  /** 日志文件的过期时间。默认: {@value #DEFAULT_EXPIRE_TIME} */
  public long getLogFileExpireTime() {
    return logFileExpireTime;
  }

  /** 将此配置作为新建Builder的配置传入 */
  public Builder toBuilder() {
    // A config has already passed build, so rebuilding the copy only fails if a changed setting is
    // invalid or the directory has since become unusable.
    return new Builder()
        .setLogFileDirectory(logFileDirectory)
        .setContext(context)
        .setLogMode(logMode)
        .setReleaseMode(releaseMode)
        .setReleaseLogLevel(releaseLogLevel)
        .setMaxLogFileSize(maxLogFileSize)
        .setMaxLogFileCount(maxLogFileCount)
        .setLogFileExpireTime(logFileExpireTime);
  }

  @NonNull
  @Override
  public String toString() {
    return "LogConfig{"
        + "mLogFileDirectory="
        + logFileDirectory
        + ", mContext="
        + context
        + ", mLogMode="
        + logMode
        + ", mReleaseMode="
        + releaseMode
        + ", mReleaseLogLevel="
        + releaseLogLevel
        + ", mMaxLogFileSize="
        + maxLogFileSize
        + ", mMaxLogFileCount="
        + maxLogFileCount
        + ", mLogFileExpireTime="
        + logFileExpireTime
        + '}';
  }

  private LogConfig(
      File logFileDirectory,
      Context context,
      int logMode,
      boolean releaseMode,
      int releaseLogLevel,
      int maxLogFileSize,
      int maxLogFileCount,
      long logFileExpireTime) {
    this.logFileDirectory = logFileDirectory;
    this.context = context;
    this.logMode = logMode;
    this.releaseMode = releaseMode;
    this.releaseLogLevel = releaseLogLevel;
    this.maxLogFileSize = maxLogFileSize;
    this.maxLogFileCount = maxLogFileCount;
    this.logFileExpireTime = logFileExpireTime;
  }

  public static class Builder {
    private File logFileDirectory;
    private Context context;
    /**
     * Defaults used when a setter is not called: file mode, release mode and INFO level.
     */
    private int logMode = MODE_FILE;
    private boolean releaseMode = true;
    private int releaseLogLevel = Log.INFO;
    /**
     * 8 * 1024 * 1024 = 8388608 bytes.
     */
    private int maxLogFileSize = 8 * 1024 * 1024;
    private int maxLogFileCount = 0;
    private long logFileExpireTime = DEFAULT_EXPIRE_TIME;

    /**
     * 控制台/文件模式。默认: {@link LogConfig#MODE_FILE}
     *
     * @see LogConfig#MODE_CONSOLE
     * @see LogConfig#MODE_FILE
     * @see LogConfig#MODE_CONSOLE_AND_FILE
     * @see LogConfig#MODE_AUTO
     */
    public Builder setLogMode(int logMode) {
      this.logMode = logMode;
      return this;
    }

    /** 日志文件的过期时间。默认: 0 */
    public Builder setLogFileExpireTime(long time) {
      logFileExpireTime = time;
      return this;
    }

    /** 设置Context，build时使用其ApplicationContext */
    public Builder setContext(Context context) {
      this.context = context;
      return this;
    }

    /** 日志文件目录 */
    public Builder setLogFileDirectory(File logFileDirectory) {
      this.logFileDirectory = logFileDirectory;
      return this;
    }

    /** 是否为发布模式。默认: true */
    public Builder setReleaseMode(boolean mode) {
      releaseMode = mode;
      return this;
    }

    /** 发布模式下使用的日志级别。默认: INFO */
    public Builder setReleaseLogLevel(int level) {
      releaseLogLevel = level;
      return this;
    }

    /** 单个日志文件的最大容量。默认: 8M */
    public Builder setMaxLogFileSize(int maxLogFileSize) {
      this.maxLogFileSize = maxLogFileSize;
      return this;
    }

    /** 最多保留的日志文件数。默认: 0 */
    public Builder setMaxLogFileCount(int maxLogFileCount) {
      this.maxLogFileCount = maxLogFileCount;
      return this;
    }

    /** 创建并初始化LogConfig */
    @NonNull
    public LogConfig build() {
      // The application context is kept rather than the given one; a null context stays null.
      Context appContext = (context != null) ? context.getApplicationContext() : null;
      // A relative directory is resolved against the current working directory here.
      File baseDir = (logFileDirectory != null) ? logFileDirectory.getAbsoluteFile() : null;

      // 检查参数有效性
      if (logMode == MODE_CONSOLE_AND_FILE || logMode == MODE_AUTO) {
        if (baseDir != null) {
          // mkdirs runs during build, so building a config can create directories on disk.
          if (!baseDir.isDirectory() && !baseDir.mkdirs()) {
            throw new IllegalArgumentException("Cannot create directory: " + baseDir);
          }
          if (!baseDir.canWrite()) {
            throw new IllegalArgumentException("Directory not writable: " + baseDir);
          }
        } else if (appContext == null) {
          throw new IllegalArgumentException("Context is required when file logging is enabled");
        }
      }
      // Example: logMode 4 fails here; this check runs after the directory checks, which a value
      // of 4 skips anyway.
      if (logMode < MODE_CONSOLE || logMode > MODE_AUTO) {
        throw new IllegalArgumentException("Invalid LogMode: " + logMode);
      }
      // Allowed levels run from Log.VERBOSE (2) to Log.ASSERT (7) inclusive.
      if (releaseLogLevel < Log.VERBOSE || releaseLogLevel > Log.ASSERT) {
        throw new IllegalArgumentException("Invalid ReleaseLogLevel: " + releaseLogLevel);
      }
      // Size must be positive, while file count and expire time may be 0, which is their default.
      if (maxLogFileSize <= 0) {
        throw new IllegalArgumentException("Invalid MaxLogFileSize: " + maxLogFileSize);
      }
      if (maxLogFileCount < 0) {
        throw new IllegalArgumentException("Invalid MaxLogFileCount: " + maxLogFileCount);
      }
      if (logFileExpireTime < 0) {
        throw new IllegalArgumentException("Invalid LogFileExpireTime: " + logFileExpireTime);
      }

      return new LogConfig(
          baseDir,
          appContext,
          logMode,
          releaseMode,
          releaseLogLevel,
          maxLogFileSize,
          maxLogFileCount,
          logFileExpireTime);
    }
  }

  /**
   * Default for logFileExpireTime; the Builder field initializer reads it.
   */
  public static final long DEFAULT_EXPIRE_TIME = 0L;
}
