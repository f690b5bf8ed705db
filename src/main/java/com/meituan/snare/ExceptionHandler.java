package com.meituan.snare;

/**
 * A handler of caught exceptions, as registered with ExceptionHandlerManager; a report strategy
 * decides per handler whether an exception is reported.
 */
public class ExceptionHandler {
}
