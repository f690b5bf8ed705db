package com.meituan.qcs.logger.impl;

/**
 * The log line format under the name the legacy shell's start uses: the default format.
 */
public class LogFormatter extends DefaultLogFormatter {
}
