/*
 * Picks which recognition task to build from the task type: below 20000 a RemoteRecognizeTask,
 * otherwise a ScanRecognizeTask.
 */
package com.meituan.android.edfu.cardscanner.recognize;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class RecognizeTaskFactory {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * taskType 小于 20000 时创建远程识别任务，否则创建服务端扫描识别任务
     *
     * @param taskType
     * @param callback
     * @return
     */
    public static RecognizeTask createTask(int taskType, RecognizeCallback callback) {
        if (PatchProxy.isSupport(new Object[]{new Integer(taskType), callback}, null, changeQuickRedirect, true, "f350d7060c589426203249526f5db0d2", 4611686018427387904L)) {
            return (RecognizeTask) PatchProxy.accessDispatch(new Object[]{new Integer(taskType), callback}, null, changeQuickRedirect, true, "f350d7060c589426203249526f5db0d2");
        }
        RecognizeTask task;
        // For example, 10005 gives a RemoteRecognizeTask, while 20000 and 20005 both give a
        // ScanRecognizeTask. Either way the callback becomes the listener, and the task is
        // returned unstarted, still needing an image and a run.
        if (taskType < 20000) {
            task = new RemoteRecognizeTask(taskType, callback);
        } else {
            task = new ScanRecognizeTask(taskType, callback);
        }
        return task;
    }
}
