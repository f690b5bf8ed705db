/*
 * Submits the URLs of uploaded audio files to a remote service and keeps failed submissions on
 * disk for a later retry. A live submission from cacheAndUpload carries one entry. If it fails,
 * that entry is appended through RecordStore to a per-stream record under basePath. uploadFromFile
 * later reads such a record back, batches its "url;begin;end" lines into one request, and deletes
 * the record once the service answers. basePath must be set before records can be replayed.
 */
package com.meituan.mss;

import android.text.TextUtils;

import com.meituan.mss.net.IMssUrlService;
import com.meituan.mss.net.MssFileRequest;
import com.meituan.mss.net.MssFileRequest.FileEntry;
import com.meituan.mss.net.MssResponse;
import com.meituan.rtmp.base.net.QcsServiceClient;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.schedulers.Schedulers;

public class MssCacheUploader {

    /**
     * Directory handed to RecordStore for the per-stream records; while it is empty,
     * uploadFromFile returns at once.
     */
    private String basePath;
    /**
     * Passed to Rx retry as the number of resubscriptions after an error, so the default of 1
     * allows up to two attempts; it is a count, not a duration.
     */
    private int timeout;

    /**
     * Holder idiom: the instance is built when getInstance first touches this class, and JVM class
     * initialization makes that creation happen once.
     */
    private static class InstanceHolder {
        private static MssCacheUploader instance = new MssCacheUploader();

        public static MssCacheUploader getInstance() {
            return instance;
        }
    }

    public static MssCacheUploader getInstance() {
        return InstanceHolder.getInstance();
    }

    private MssCacheUploader() {
        timeout = 1;
    }

    public void setBasePath(String basePath) {
        this.basePath = basePath;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    /**
     * 上传收到的AAC文件对应的url，上传失败时将这次上传记录记入缓存
     */
    public void cacheAndUpload(String absoluteUrl, String keyStreamId, long beginTime, long endTime) {
        // Builds a one-entry request; upload's onError relies on this entry being at index 0 when
        // it writes the failed submission to the record store.
        List<FileEntry> entryList = new ArrayList<>();
        FileEntry entry = new FileEntry(absoluteUrl, beginTime, endTime);
        entryList.add(entry);
        MssFileRequest request = new MssFileRequest(keyStreamId, entryList);
        // The trailing false marks a live submission in the statistics, as opposed to a replay
        // from file.
        CacheStatistics.recordEntry(keyStreamId, absoluteUrl, beginTime, endTime, false);
        upload(request, false);
    }

    public void uploadFromFile(File file) {
        if (TextUtils.isEmpty(basePath)) {
            return;
        }
        // Only a trailing ".tc" is stripped, so a record named "abc.tc" gives the stream id "abc",
        // which is used both to read the records and as the request's stream id.
        String keyStreamId = file.getName().replaceAll("\\.tc$", "");
        List<String> lines = RecordStore.readRecords(basePath, keyStreamId);

        if (lines == null || lines.isEmpty()) {
            return;
        }
        List<FileEntry> entryList = new ArrayList<>();
        String absoluteUrl = "";
        long beginTime = 0, endTime = 0;
        // Each line must be "url;begin;end"; blank lines, lines with fewer than three fields and
        // lines with a non-numeric time are skipped, so "u;10;x" is dropped.
        for (String line : lines) {
            if (TextUtils.isEmpty(line)) {
                continue;
            }
            String[] array;
            try {
                array = line.split(";");
                if (array == null || array.length < 3) {
                    continue;
                }
                // url and beginTime are kept even if endTime then fails to parse, so the
                // statistics call after the loop sees values from the last line that got this far.
                absoluteUrl = array[0];
                beginTime = Long.parseLong(array[1]);
            } catch (NumberFormatException e) {
                continue;
            }

            try {
                endTime = Long.parseLong(array[2]);
                FileEntry entry = new FileEntry(absoluteUrl, beginTime, endTime);
                entryList.add(entry);
            } catch (NumberFormatException e) {
                // endTime解析失败时跳过该条记录
            }
        }

        // The request is built and sent even when every line was skipped and entryList is empty.
        MssFileRequest request = new MssFileRequest(keyStreamId, entryList);
        CacheStatistics.recordEntry(keyStreamId, absoluteUrl, beginTime, endTime, true);
        upload(request, true);
    }

    private void upload(final MssFileRequest request, final boolean fromFile) {
        // Only live submissions are dropped for an empty stream id; replays are sent whatever
        // their stream id.
        if (!fromFile && TextUtils.isEmpty(request.streamId)) {
            return;
        }
        IMssUrlService service = QcsServiceClient.getInstance().create(IMssUrlService.class);
        // retry resubscribes up to timeout times before onError runs; subscription and callbacks
        // both run on the io scheduler, so RecordStore is touched off the caller's thread.
        service.submitMssFile(request).retry((long) timeout).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(new rx.Subscriber() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable throwable) {
                CacheStatistics.recordFailure(throwable, fromFile, request);
                if (!fromFile) {
                    // A failed live submission is appended to its stream's record so a later
                    // uploadFromFile can resend it.
                    if (!request.entries.isEmpty()) {
                        FileEntry entry = request.entries.get(0);
                        // 当前正在缓存这条记录
                        saveEntry(request.streamId, entry.url, entry.beginTime, entry.endTime);
                    }
                } else {
                    // A failed replay leaves its record in place for the next replay; records are
                    // deleted here only for an empty stream id.
                    if (TextUtils.isEmpty(request.streamId)) {
                        RecordStore.deleteRecords(basePath, "");
                    }
                }
            }

            @Override
            public void onNext(Object obj) {
                handleResponse((MssResponse) obj);
            }

            // Every onNext counts as success whatever the response holds; a replayed stream's
            // record is then deleted so its entries are not sent again.
            public void handleResponse(MssResponse response) {
                CacheStatistics.recordSuccess(request);
                if (fromFile) {
                    removeEntry(request.streamId);
                }
            }
        });
    }

    private void saveEntry(String keyStreamId, String absoluteUrl, long beginTime, long endTime) {
        RecordStore.appendRecord(basePath, keyStreamId, absoluteUrl, beginTime, endTime);
    }

    private void removeEntry(String keyStreamId) {
        RecordStore.deleteRecords(basePath, keyStreamId);
    }
}
