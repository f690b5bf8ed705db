/*
 * Runs a download as a fixed chain of DownloadStages hooks: prepare, initialize, shouldTransfer,
 * transfer, verifyResult and finish. Subclasses supply the hooks, and the first stage that fails
 * is mapped to a result code. start and resume each clear one flag, set a state and enter the same
 * chain, so a resumed task repeats every stage from prepare. stop and suspend only raise volatile
 * flags. The running chain reads those flags after initialize and after a failed transfer, and it
 * ends with state 5 or 4 and code 0 instead of reporting a failure.
 */
package com.sankuai.xm.file.transfer.download;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.file.transfer.AbstractTransferTask;
import com.sankuai.xm.file.util.FileLogger;

public abstract class AbstractDownloadTask extends AbstractTransferTask implements DownloadStages {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set by stop from any thread and read by the running download. It is volatile, so the change
     * is seen without locking. Only start clears it.
     */
    protected volatile boolean stopFlag;
    /**
     * Set by suspend and cleared only by resume. A start after a suspend therefore still ends in
     * the suspended branch once initialize succeeds.
     */
    protected volatile boolean suspendFlag;

    public AbstractDownloadTask(int serType, long msgId) {
        super(serType, msgId, 0, 0);
        Object[] objArr = {new Integer(serType), new Long(msgId)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy.isSupport reports a replacement, the call goes to accessDispatch and the
        // body below is skipped.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "7a04f461123b9ade1eaa7fdf0c72a7b5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "7a04f461123b9ade1eaa7fdf0c72a7b5");
            return;
        }
        this.stopFlag = false;
        this.suspendFlag = false;
    }

    @Override
    public int start() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, false, "7a01a1597b15ffdc5b14778cf1af2018", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, false, "7a01a1597b15ffdc5b14778cf1af2018");
        }
        // Only stopFlag is cleared here, so a pending suspend stays in place.
        this.stopFlag = false;
        // State 1 is set before any stage runs. resume uses state 2 for the same entry point.
        setState(1);
        return startImpl();
    }

    @Override
    public int stop() {
        // Returns 0 at once without waiting. The running chain sees the flag at its next check,
        // and doExecute sets the final state later.
        this.stopFlag = true;
        return 0;
    }

    @Override
    public int suspend() {
        this.suspendFlag = true;
        return 0;
    }

    @Override
    public int resume() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, false, "879596086bf956a2171125d06dd24803", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, false, "879596086bf956a2171125d06dd24803");
        }
        this.suspendFlag = false;
        setState(2);
        return startImpl();
    }

    /**
     * Loops poll this to break out early. Either flag counts, so a caller cannot tell a stop from
     * a suspend here.
     */
    public boolean isInterrupted() {
        return this.stopFlag || this.suspendFlag;
    }

    private int startImpl() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, false, "3eac3add3dc1918ea6a9aaaecf2ee4f3", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, false, "3eac3add3dc1918ea6a9aaaecf2ee4f3");
        }
        FileLogger.debug("AbstractDownloadTask::startImpl => task start: %d", transferInfo.getTaskId());
        // The start time is stamped before prepare, so a failed prepare still leaves it set.
        transferInfo.getStatistics().startTime = System.currentTimeMillis();
        if (!prepare()) {
            FileLogger.error("AbstractDownloadTask::startImpl => prepare fail task quit: %d", transferInfo.getTaskId());
            // errorCode is whatever value prepare left in the inherited field. No state is set and
            // no failure is notified on this path.
            return errorCode;
        }
        return doExecute();
    }

    private int doExecute() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, false, "8d88f9a2c6e5358a20bf4a48e75ac046", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, false, "8d88f9a2c6e5358a20bf4a48e75ac046");
        }
        // initDuration is measured on both branches, so statistics hold it even when initialize
        // fails.
        long initStartTime = System.currentTimeMillis();
        if (initialize()) {
            transferInfo.getStatistics().initDuration = System.currentTimeMillis() - initStartTime;
            // A stop or suspend raised during initialize is checked before shouldTransfer is
            // called. Stop is tested first, so if both flags are set the task ends as stopped
            // (state 5).
            if (this.stopFlag || this.suspendFlag || !shouldTransfer()) {
                if (this.stopFlag) {
                    setResultCode(0);
                    setState(5);
                    FileLogger.info("AbstractDownloadTask::startImpl => stop task quit [task id: %d]", transferInfo.getTaskId());
                    return 0;
                } else if (this.suspendFlag) {
                    setResultCode(0);
                    setState(4);
                    FileLogger.info("AbstractDownloadTask::startImpl => suspend task quit [task id: %d]", transferInfo.getTaskId());
                    return 0;
                } else {
                    // Only when shouldTransfer returns false and no flag is set does the task
                    // fail, with 11002. finish is not called on this path.
                    setResultCode(11002);
                    notifyFailure(11002);
                    FileLogger.error("AbstractDownloadTask::startImpl => task quit [task id: %d] ERROR_UPLOAD_BLOCK_FAIL", transferInfo.getTaskId());
                    return 11002;
                }
            } else if (!transfer()) {
                if (this.stopFlag) {
                    setResultCode(0);
                    setState(5);
                    FileLogger.info("AbstractDownloadTask::startImpl => stop task quit [task id: %d]", transferInfo.getTaskId());
                    return 0;
                } else if (this.suspendFlag) {
                    setResultCode(0);
                    setState(4);
                    FileLogger.info("AbstractDownloadTask::startImpl => suspend task quit [task id: %d]", transferInfo.getTaskId());
                    return 0;
                } else {
                    setResultCode(11005);
                    notifyFailure(11005);
                    finish();
                    FileLogger.error("AbstractDownloadTask::startImpl => task quit [task id: %d] ERROR_UPLOAD_BLOCK_FAIL", transferInfo.getTaskId());
                    return 11005;
                }
            } else if (!verifyResult()) {
                // Example: transfer succeeds but verifyResult fails. The result code becomes
                // 11003, the failure is notified, finish runs for cleanup, and 11003 is returned.
                setResultCode(11003);
                notifyFailure(11003);
                finish();
                FileLogger.error("AbstractDownloadTask::startImpl => task quit [task id: %d] ERROR_UPLOAD_BLOCK_FAIL", transferInfo.getTaskId());
                return 11003;
            } else if (!finish()) {
                // finish runs once on the success path. If it fails, the code is 11004 and finish
                // is not called again.
                setResultCode(11004);
                notifyFailure(11004);
                FileLogger.error("AbstractDownloadTask::startImpl => task quit [task id: %d] ERROR_UPLOAD_BLOCK_FAIL", transferInfo.getTaskId());
                return 11004;
            } else {
                setResultCode(0);
                // State 7 marks completion, and the returned 0 matches the success result code.
                setState(7);
                FileLogger.info("AbstractDownloadTask::startImpl => task finished: %d", transferInfo.getTaskId());
                return 0;
            }
        } else {
            // When initialize fails, the code is 11001 and every later stage is skipped, finish
            // included.
            transferInfo.getStatistics().initDuration = System.currentTimeMillis() - initStartTime;
            setResultCode(11001);
            notifyFailure(11001);
            FileLogger.error("AbstractDownloadTask::startImpl => task quit [task id: %d] ERROR_UPLOAD_BLOCK_FAIL", transferInfo.getTaskId());
            return 11001;
        }
    }
}
