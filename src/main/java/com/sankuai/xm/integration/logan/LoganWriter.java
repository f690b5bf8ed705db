/*
 * Passes log text and report requests from the ILoganWriter interface on to d.a. log and write
 * forward text with type LOG_TYPE, and sendReport turns one date, or the last DAY_COUNT days, into
 * yyyy-MM-dd strings for a report call. init sets the time zone of the shared static formatter, so
 * sendReport uses the device's default zone until init has run. Each overriding method with a body
 * first asks PatchProxy whether to hand the call off, and if so it dispatches and returns without
 * running its own body. Exceptions from the body are caught and printed, so callers never see
 * them.
 */
package com.sankuai.xm.integration.logan;

import android.content.Context;

import com.dianping.networklog.d;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.log.ILoganWriter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class LoganWriter implements ILoganWriter {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 24 × 60 × 60 × 1000 = 86,400,000 ms; sendReport subtracts this once per day to step back
     * through the dates.
     */
    public static final long ONE_DAY_MILLIS = 24 * 60 * 60 * 1000L;
    public static final int LOG_TYPE = 20;

    /**
     * SimpleDateFormat is not thread-safe, so every use in this class locks on it; being static,
     * one instance and its time zone are shared by all writers.
     */
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd");
    private static final int DAY_COUNT = 7;

    @Override
    public boolean isEnabled() {
        // Always reports enabled; there is no switch to turn this writer off.
        return true;
    }

    @Override
    public void init(String s, Context context) {
        Object[] objArr = {s, context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // PatchProxy sees the arguments, and if it takes the call it runs the replacement and the
        // body below is skipped; the other methods repeat this check.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "5b160a64ee6c0a82846676ba182a27e1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "5b160a64ee6c0a82846676ba182a27e1");
            return;
        }
        try {
            synchronized (DATE_FORMAT) {
                // Dates formatted after this follow GMT+8 whatever the device zone is, so a report
                // near midnight asks for the GMT+8 calendar day.
                DATE_FORMAT.setTimeZone(TimeZone.getTimeZone("GMT+8"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void log(String module, String level, String msg) {
        Object[] objArr = {module, level, msg};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "70a44b11a07e6f9fe312730c9d74ee92", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "70a44b11a07e6f9fe312730c9d74ee92");
            return;
        }
        try {
            // Joins the parts with single spaces and ends with a newline, e.g. module "im", level
            // "INFO", msg "hi" gives "im INFO hi\n".
            d.a(module + " " + level + " " + msg + "\n", LOG_TYPE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void write(String msg) {
        Object[] objArr = {msg};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "3b8a489ce22e2f224d33de8dcf2478a7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "3b8a489ce22e2f224d33de8dcf2478a7");
            return;
        }
        try {
            // Unlike log, the text goes out as is, with no separator or newline added.
            d.a(msg, LOG_TYPE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void sendReport(String s, Date date) {
        Object[] objArr = {s, date};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f9838bc7a641c4b8b3f58a890bb566bd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f9838bc7a641c4b8b3f58a890bb566bd");
            return;
        }
        try {
            String[] dateArray;
            if (date == null) {
                // no date given: report the last DAY_COUNT days, newest first
                dateArray = new String[DAY_COUNT];
                // Starts from now and moves back one day per entry, so index 0 is today and index
                // 6 is six days ago.
                long millis = System.currentTimeMillis();
                for (int i = 0; i < DAY_COUNT; i++) {
                    synchronized (DATE_FORMAT) {
                        dateArray[i] = DATE_FORMAT.format(millis);
                    }
                    millis -= ONE_DAY_MILLIS;
                }
            } else {
                // A given date asks for that single day only.
                dateArray = new String[1];
                synchronized (DATE_FORMAT) {
                    dateArray[0] = DATE_FORMAT.format(date);
                }
            }
            // The date list, the caller's string and the fixed tag "imsdk_report" all go to d.a
            // together.
            d.a(dateArray, s, "imsdk_report");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
