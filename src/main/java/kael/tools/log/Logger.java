/*
 * Contract for a logger with a replaceable LogConfig, an optional current log file and overloads
 * for each level from verbose to fatal. The deprecated nested LoggerFactory delegates to
 * ModuleLoggers.create.
 */
package kael.tools.log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;

/** 日志接口 */
public interface Logger {

  // region 日志配置
  @NonNull
  LogConfig getConfig();

  void setConfig(@NonNull LogConfig config);

  @Nullable
  File getLogFile();
  // endregion

  // region 日志记录
  /** verbose级别日志 */
  void verbose(String tag, String message);

  void verbose(String tag, String message, Throwable error);

  void verbose(String tag, Throwable error);

  /** debug级别日志 */
  void debug(String tag, String message);

  void debug(String tag, String message, Throwable error);

  void debug(String tag, Throwable error);

  /** info级别日志 */
  void info(String tag, String message);

  void info(String tag, String message, Throwable error);

  void info(String tag, Throwable error);

  /** warn级别日志 */
  void warn(String tag, String message);

  void warn(String tag, String message, Throwable error);

  /** error级别日志 */
	void error(String tag, String message);

	void error(String tag, String message, Throwable error);

  /** fatal级别日志 */
	void fatal(String tag, String message);

	void fatal(String tag, String message, Throwable error);

  // endregion

  @Deprecated
	class LoggerFactory {
		/**
		 * Each call builds a new ModuleLogger without name validation or caching, unlike
		 * ModuleLoggers.get, so two calls with one name give separate loggers.
		 */
		public static Logger forModule(@NonNull String module) {
			return ModuleLoggers.create(module);
		}
	}
}
