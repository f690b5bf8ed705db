package com.sankuai.xm.log;

import android.content.Context;

import java.util.Date;

/**
 * Stand-in for the IM SDK's log sink: a writer that keeps log lines and can report them (for a
 * given day, or the last days when no date is given).
 */
public interface ILoganWriter {
    boolean isEnabled();

    void init(String name, Context context);

    void log(String module, String level, String msg);

    void write(String msg);

    void sendReport(String reason, Date date);
}
