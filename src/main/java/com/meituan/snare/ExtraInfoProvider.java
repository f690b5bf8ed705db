package com.meituan.snare;

/**
 * Gives the extra info that goes with a report of the handler's.
 */
public interface ExtraInfoProvider {

    ExtraInfo provide(ExceptionHandler handler);
}
