/*
 * Subclasses implement start, stop, suspend and resume, and report through setState,
 * notifyProgress and notifyFailure. These copy state and progress into the TransferInfo when one
 * is set, then call the listener if there is one. notifyFailure records the code in errorCode and
 * reportInfo and sets state 6 before onFailure.
 */
package com.sankuai.xm.file.transfer;

import com.sankuai.xm.file.bean.TransferInfo;

/**
 * Stand-in for the file SDK's transfer task base: the task's record, its state (1 started,
 * 2 resumed, 4 suspended, 5 stopped, 6 failed, 7 done), its result code, a failure report and the
 * progress, handed to an optional listener.
 */
public abstract class AbstractTransferTask {
    public static final int STATE_FAILED = 6;

    /** Hears how a task goes. */
    public interface Listener {
        void onStateChanged(AbstractTransferTask task, int state);

        void onProgress(AbstractTransferTask task, long done, long total);

        void onFailure(AbstractTransferTask task, int code);
    }

    protected final int serType;
    protected final long msgId;
    protected TransferInfo transferInfo;
    protected int errorCode;
    protected final ReportInfo reportInfo = new ReportInfo();
    private volatile int state;
    private volatile int resultCode;
    private Listener listener;

    public AbstractTransferTask(int serType, long msgId, int priority, int flags) {
        this.serType = serType;
        this.msgId = msgId;
    }

    public abstract int start();

    public abstract int stop();

    public abstract int suspend();

    public abstract int resume();

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public TransferInfo getTransferInfo() {
        return transferInfo;
    }

    public int getState() {
        return state;
    }

    protected void setState(int state) {
        this.state = state;
        if (transferInfo != null) {
            transferInfo.setStatus(state);
        }
        if (listener != null) {
            listener.onStateChanged(this, state);
        }
    }

    public int getResultCode() {
        return resultCode;
    }

    protected void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    protected void notifyFailure(int code) {
        errorCode = code;
        reportInfo.setErrorCode(code);
        setState(STATE_FAILED);
        if (listener != null) {
            listener.onFailure(this, code);
        }
    }

    protected void notifyProgress(long done, long total) {
        if (transferInfo != null) {
            transferInfo.setTransferredSize(done);
            transferInfo.getStatistics().receivedSize = done;
        }
        if (listener != null) {
            listener.onProgress(this, done, total);
        }
    }

    /** What went wrong in a run, and on which network. */
    public static class ReportInfo {
        private int errorCode;
        private String exceptionName;
        private String exceptionMessage;
        private int networkType;
        private String networkInfo;
        private long endTime;

        public int getErrorCode() {
            return errorCode;
        }

        public void setErrorCode(int errorCode) {
            this.errorCode = errorCode;
        }

        public String getExceptionName() {
            return exceptionName;
        }

        public void setExceptionName(String exceptionName) {
            this.exceptionName = exceptionName;
        }

        public void setExceptionMessage(String exceptionMessage) {
            this.exceptionMessage = exceptionMessage;
        }

        public void setNetworkType(int networkType) {
            this.networkType = networkType;
        }

        public void setNetworkInfo(String networkInfo) {
            this.networkInfo = networkInfo;
        }

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }
    }
}
