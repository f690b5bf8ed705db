package com.meituan.android.yoda.model;

import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.meituan.android.common.statistics.Statistics;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports the user's actions on a verification page (a tap, a field taking focus) to the
 * statistics channel, with the page's fields: its bid, cid, page key, request code, confirm type
 * and how long the page has been shown. Without a bid nothing is reported.
 */
public class ActionReporter {
    public static final String CHANNEL = "techportal";

    private final PageInfo info;

    private ActionReporter(PageInfo info) {
        this.info = info;
    }

    public static ActionReporter from(PageInfo info) {
        return new ActionReporter(info);
    }

    public static ActionReporter get(PageInfo info) {
        return from(info);
    }

    /** A tap on the page's view. */
    public void report() {
        Map<String, Object> valLab = valLab();
        if (valLab != null) {
            Statistics.getChannel(CHANNEL).writeModelClick(info.getPageInfoKey(), info.getBid(), valLab, info.getPageCid());
        }
    }

    /** The page's field took focus. */
    public void reportFocus() {
        Map<String, Object> valLab = valLab();
        if (valLab != null) {
            Statistics.getChannel(CHANNEL).writeModelEdit(info.getPageInfoKey(), info.getBid(), valLab, info.getPageCid());
        }
    }

    private Map<String, Object> valLab() {
        if (info == null || TextUtils.isEmpty(info.getBid())) {
            return null;
        }
        Map<String, Object> valLab = new HashMap<>();
        valLab.put("action", info.getAction());
        valLab.put("requestCode", info.getRequestCode());
        valLab.put("confirmType", info.getConfirmType());
        valLab.put("duration", info.getPageDuration());
        return valLab;
    }

    /** The fields of a page that its reports carry; each setter returns the info it wrote to. */
    public interface PageInfo {
        PageInfo setConfirmType(int confirmType);

        PageInfo setBid(String bid);

        PageInfo setAction(String action);

        PageInfo setPageCid(String pageCid);

        PageInfo setPageInfoKey(String pageInfoKey);

        PageInfo setRequestCode(String requestCode);

        String getAction();

        String getBid();

        int getConfirmType();

        String getPageCid();

        /** Milliseconds since the info was made (the page was built). */
        long getPageDuration();

        String getPageInfoKey();

        String getRequestCode();
    }

    public static class PageInfoImpl implements PageInfo {
        public int confirmType;
        public String bid;
        public String action;
        public String pageCid;
        public String pageInfoKey;
        public String requestCode;
        private final long createdAt = SystemClock.elapsedRealtime();

        @Override
        public PageInfo setConfirmType(int confirmType) {
            this.confirmType = confirmType;
            return this;
        }

        @Override
        public PageInfo setBid(String bid) {
            this.bid = bid;
            return this;
        }

        @Override
        public PageInfo setAction(String action) {
            this.action = action;
            return this;
        }

        @Override
        public PageInfo setPageCid(String pageCid) {
            this.pageCid = pageCid;
            return this;
        }

        @Override
        public PageInfo setPageInfoKey(String pageInfoKey) {
            this.pageInfoKey = pageInfoKey;
            return this;
        }

        @Override
        public PageInfo setRequestCode(String requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        @Override
        public String getAction() {
            return action;
        }

        @Override
        public String getBid() {
            return bid;
        }

        @Override
        public int getConfirmType() {
            return confirmType;
        }

        @Override
        public String getPageCid() {
            return pageCid;
        }

        @Override
        public long getPageDuration() {
            return SystemClock.elapsedRealtime() - createdAt;
        }

        @Override
        public String getPageInfoKey() {
            return pageInfoKey;
        }

        @Override
        public String getRequestCode() {
            return requestCode;
        }
    }

    /** Logs a page's failure to read its data: the message, the page and what it could not read. */
    public static class ErrorLogger {
        private static final ErrorLogger INSTANCE = new ErrorLogger();

        public static ErrorLogger getInstance() {
            return INSTANCE;
        }

        public void log(String message, Object page, String info) {
            Log.e("Yoda", message + " [" + (page == null ? "" : page.getClass().getSimpleName()) + "] " + info);
        }
    }
}
