/*
 * Uploads one image's bytes to an S3-style endpoint as a form post and appends the outcome to a
 * shared JSON results array. Tasks in a batch share one CountDownLatch and one JsonArray. On both
 * the missing-parameter path and the normal path, a task adds one entry with its index, status and
 * duration, then counts the latch down once. The upload itself goes through the
 * FaceDetectionFragment that the UploadContext returns.
 */
package com.meituan.android.yoda.widget.tool;

import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.meituan.android.common.statistics.Statistics;
import com.meituan.android.common.statistics.utils.AppUtil;
import com.meituan.android.yoda.bean.AESKeys;
import com.meituan.android.yoda.bean.S3Parameter;
import com.meituan.android.yoda.fragment.FaceDetectionFragment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 每张图片的上传请求就是一个S3UploadTask
 */
public class S3UploadTask implements Runnable {

    // Robust 热修复入口
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final int STATUS_FAILURE = 0;
    public static final int STATUS_SUCCESS = 1;
    /**
     * 5 * 60 * 1000 is 300000 milliseconds, which is five minutes.
     */
    public static final long UPLOAD_TIMEOUT_MILLIS = 5 * 60 * 1000;

    /**
     * Supplies the uploading fragment, the success counter and the statistics parameters; when it
     * is null, no upload is attempted and the task reports failure.
     */
    private UploadContext listener = null;
    private String objectKey;
    private byte[] data;
    private CountDownLatch latch;
    private ByteArrayOutputStream buffer = null;
    private S3Parameter parameter;
    private AESKeys aesKeys;
    private JsonArray results;
    /**
     * Position of this image in its batch. Entries are appended as each task finishes, so
     * consumers identify an image by this index rather than by its place in the array.
     */
    private int index = 0;

    public S3UploadTask(String objectKey, int index, byte[] data, S3Parameter parameter, AESKeys keys, CountDownLatch latch, JsonArray results, UploadContext listener) {
        Object[] args = {objectKey, index, data, parameter, keys, latch, results, listener};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "a2376761bc29bb0019549594e87411e0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "a2376761bc29bb0019549594e87411e0");
            return;
        }
        this.listener = listener;
        this.objectKey = objectKey;
        this.data = data;
        this.latch = latch;
        buffer = new ByteArrayOutputStream();
        this.parameter = parameter;
        aesKeys = keys;
        this.results = results;
        this.index = index;
    }


    @Override
    public void run() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "7e30a72af7c9434ffb4a8d0e96ada42c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "7e30a72af7c9434ffb4a8d0e96ada42c");
            return;
        }

        // Without S3 parameters nothing can be uploaded, so a failure entry with zero duration is
        // recorded and the latch is still counted down. Skipping the countdown would leave a
        // waiter one count short.
        if (parameter == null) {
            JsonObject imageDefines = new JsonObject();
            imageDefines.addProperty("index", index);
            imageDefines.addProperty("status", STATUS_FAILURE);
            imageDefines.addProperty("duration", 0);
            synchronized (results) {
                results.add(imageDefines);
            }
            latch.countDown();
            return;
        }

        boolean isSuccess = false;
        // 只有正常完成时才记录耗时，异常时为 0
        int duration = 0;
        try {
            /*
             *form 字段描述：
             * . * key:指定要上传到S3的路径和文件名前缀
             * . * AWSAccessKeyId:
             * . * policy:编码后的上传策略
             * . * signature:策略校验码
             */
            Map<String, String> params = new HashMap<String, String>();
            // Each form field is added only when its source is non-empty; for example, a dir of
            // "face/" and an objectKey of "a.jpg" give the key "face/a.jpg".
            if (!TextUtils.isEmpty(parameter.dir)) {
                params.put("key", parameter.dir + objectKey);
            }
            if (!TextUtils.isEmpty(parameter.accessid)) {
                params.put("AWSAccessKeyId", parameter.accessid);
            }
            if (!TextUtils.isEmpty(parameter.policy)) {
                params.put("policy", parameter.policy);
            }
            if (!TextUtils.isEmpty(parameter.signature)) {
                params.put("signature", parameter.signature);
            }
            long start = System.currentTimeMillis();

            if (listener != null
                    && listener.getFragment() != null) {

                // 第一次失败时重试一次
                if (!listener.getFragment().uploadImage(parameter.url, null, params, objectKey, data, aesKeys)) {
                    // uploadImage is called at most twice, and the return value of this second
                    // call alone decides success.
                    isSuccess = listener.getFragment().uploadImage(parameter.url, null, params, objectKey, data, aesKeys);
                } else {
                    isSuccess = true;
                }
            }

            if (isSuccess) {
                if (listener.getCounter() != null) {
                    listener.getCounter().incrementAndGet();
                }
            }

            // Elapsed wall-clock time across both attempts, cast to int; a start of 1000 and an
            // end of 1350 give 350.
            duration = (int) (System.currentTimeMillis() - start);
        } catch (Exception e) {
            // An exception skips the duration assignment, so the entry reports 0, while isSuccess
            // keeps whatever value it had reached.
            Statistics.getChannel("techportal").writeModelView(AppUtil.generatePageInfoKey(listener.getFragment()),
                    "b_techportal_sftain21_mv", listener.getParams(), "c_qbkemhd7");
        } finally {
            JsonObject imageDefines = new JsonObject();
            imageDefines.addProperty("index", index);
            if (isSuccess) {
                imageDefines.addProperty("status", STATUS_SUCCESS);
            } else {
                imageDefines.addProperty("status", STATUS_FAILURE);
            }
            imageDefines.addProperty("duration", duration);
            synchronized (results) {
                results.add(imageDefines);
            }
            // Runs on success, on failure and after an exception alike, so each task that reaches
            // this point releases exactly one count.
            latch.countDown();
        }
    }

    /**
     * Implemented by the owner of the batch. getCounter may return null, and the task then skips
     * the increment.
     */
    public interface UploadContext {
        FaceDetectionFragment getFragment();

        AtomicInteger getCounter();

        Map<String, Object> getParams();
    }
}
