/*
 * Registry of loggers keyed by module name, with the common logger created at class load and
 * placed in the map. get returns a cached logger, or validates the name and creates one, under the
 * class lock.
 */
package kael.tools.log;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Pattern;

import kael.tools.log.impl.ModuleLogger;

public class ModuleLoggers {

	public static final String DEFAULT_MODULE = "common";

	/**
	 * 1 to 128 letters, digits, underscores or hyphens: net-core_2 passes, net.core fails.
	 */
	private static final Pattern MODULE_NAME_PATTERN = Pattern.compile("^[a-zA-Z0-9_-]{1,128}$");

	private static final Logger DEFAULT_LOGGER = create(DEFAULT_MODULE);
	private static final Map<String, Logger> loggers = new HashMap<>();

	static {
		loggers.put(DEFAULT_MODULE, DEFAULT_LOGGER);
	}

	@NonNull
	public static Logger getDefault() {
		return DEFAULT_LOGGER;
	}

	@NonNull
	public static Logger get(@NonNull String module) {
		// The lock makes lookup and insertion atomic, so concurrent first calls for a module share
		// one logger.
		synchronized (ModuleLoggers.class) {
			Logger logger = loggers.get(module);
			if (logger == null) {
				if (!MODULE_NAME_PATTERN.matcher(Objects.requireNonNull(module)).matches()) {
					throw new IllegalArgumentException("Invalid module: " + module);
				}
				logger = create(module);
				loggers.put(module, logger);
			}
			return logger;
		}
	}

	static Logger create(@NonNull String module) {
		return new ModuleLogger(module);
	}
}
