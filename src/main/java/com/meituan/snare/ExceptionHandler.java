package com.meituan.snare;

import android.content.Context;

import java.util.concurrent.atomic.AtomicReference;

/**
 * A handler of caught exceptions, as registered with ExceptionHandlerManager; a report strategy
 * decides per handler whether an exception is reported. Each caught exception that the strategy
 * lets through is reported by the handler's reporter, with the extra info of its provider and the
 * data last set on the handler.
 */
public class ExceptionHandler {

    /** Sends one exception report. */
    public interface Reporter {
        void report(ExceptionInfo info);
    }

    private final Context context;
    private final String name;
    private final Reporter reporter;
    private ReportStrategy filter;
    private ExtraInfoProvider extraInfoProvider;
    /** Data of the caller's that goes with every report of this handler. */
    final AtomicReference<String> dataRef = new AtomicReference<>();

    public ExceptionHandler(Context context, String name, Reporter reporter) {
        this.context = context;
        this.name = name;
        this.reporter = reporter;
    }

    public Context getContext() {
        return context;
    }

    public String getName() {
        return name;
    }

    public Reporter getReporter() {
        return reporter;
    }

    public ReportStrategy getFilter() {
        return filter;
    }

    public void setFilter(ReportStrategy filter) {
        this.filter = filter;
    }

    public ExtraInfoProvider getExtraInfoProvider() {
        return extraInfoProvider;
    }

    public void setExtraInfoProvider(ExtraInfoProvider extraInfoProvider) {
        this.extraInfoProvider = extraInfoProvider;
    }

    public void setData(String data) {
        dataRef.set(data);
    }
}
