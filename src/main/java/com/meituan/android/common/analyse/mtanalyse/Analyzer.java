/*
 * Builds analytics reports and posts them to a collector as a URL-encoded form, gzipping request
 * bodies larger than 10240 bytes. ReportTask does the work on a background async task: sendReport
 * serializes the map from getParams into a "content" field beside a "type" field and posts it
 * through the shared HttpClient. EventReportTask reads stored events out of the EventDatabase in
 * pages of at most 100 and deletes each page once it is accepted. It keeps the ids it sent but
 * could not delete in reportedIds, so later rounds skip them. When a run ends, onPostExecute
 * clears the reporting flag.
 */
package com.meituan.android.common.analyse.mtanalyse;

import android.support.v4.content.AnalyseModernAsyncTask;

import com.meituan.android.common.analyse.mtanalyse.bean.EventWrapper;
import com.meituan.android.common.analyse.mtanalyse.dao.Event;
import com.meituan.android.common.analyse.mtanalyse.interfaces.ReportSerializer;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.zip.GZIPOutputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.HttpEntityWrapper;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public final class Analyzer {
    /**
     * Turns the params map into the string sent as the "content" form field.
     */
    ReportSerializer serializer;
    /**
     * When true, sendReport posts to the first of its two collector URLs instead of the second.
     */
    boolean testMode;
    /**
     * Store of pending events; EventReportTask queries, deletes and counts events through it.
     */
    EventDatabase database;
    /**
     * Shared client that executes every report POST.
     */
    HttpClient httpClient;
    /**
     * EventReportTask.onPostExecute sets this back to false when its run finishes.
     */
    AtomicBoolean reporting;
    /**
     * Ids of events that were sent and accepted but whose deletion failed; runReport retries
     * deleting them first and, while that still fails, queries only events whose _id is above the
     * last id in this list.
     */
    List<Long> reportedIds;
    List<Object> items;

    /**
     * Wraps a request entity and gzips its content when it is larger than 10240 bytes.
     */
    static final class GzipEntity extends HttpEntityWrapper {
        /**
         * Patch hook passed to every PatchProxy call in this class.
         */
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Gzipped form of the wrapped body, or null when the wrapped length was 10240 or less;
         * when it is null, every override below falls through to the wrapped entity.
         */
        private byte[] compressed;

        @Override
        public final InputStream getContent() throws IOException, IllegalStateException {
            // When PatchProxy reports a dispatch for this method, the dispatched result replaces
            // the body; the same check opens the other patched methods below.
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a642d0586cd197a54dd6e311f35da1c3", 4611686018427387904L, new Class[0], InputStream.class)) {
                return (InputStream) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a642d0586cd197a54dd6e311f35da1c3", new Class[0], InputStream.class);
            }
            // Each call returns a new stream over the same bytes, so the compressed content can be
            // read more than once.
            return this.compressed == null ? super.getContent() : new ByteArrayInputStream(this.compressed);
        }

        @Override
        public final long getContentLength() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2b5412ab94ddb7e0a673b3a9ae48d82f", 4611686018427387904L, new Class[0], Long.TYPE)) {
                return ((Long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2b5412ab94ddb7e0a673b3a9ae48d82f", new Class[0], Long.TYPE)).longValue();
            }
            // Reports the compressed size, so the Content-Length sent matches the gzipped bytes
            // that writeTo writes.
            return this.compressed == null ? super.getContentLength() : (long) this.compressed.length;
        }

        @Override
        public final Header getContentEncoding() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "bfbddaa092ac4e25d74088288746ea7a", 4611686018427387904L, new Class[0], Header.class)) {
                return (Header) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "bfbddaa092ac4e25d74088288746ea7a", new Class[0], Header.class);
            }
            // Tells the server the body is gzipped; this must agree with what getContent and
            // writeTo produce.
            return this.compressed == null ? super.getContentEncoding() : new BasicHeader("Content-Encoding", "gzip");
        }

        @Override
        public final void writeTo(OutputStream outputStream) throws IOException {
            if (PatchProxy.isSupport(new Object[]{outputStream}, this, changeQuickRedirect, false, "0b0c3c03186c406d00f700206878d0b7", 4611686018427387904L, new Class[]{OutputStream.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{outputStream}, this, changeQuickRedirect, false, "0b0c3c03186c406d00f700206878d0b7", new Class[]{OutputStream.class}, Void.TYPE);
            } else if (this.compressed == null) {
                super.writeTo(outputStream);
            } else if (outputStream == null) {
                throw new IllegalArgumentException("Output stream may not be null");
            } else {
                // Writes the whole compressed array in one call, then flushes.
                outputStream.write(this.compressed);
                outputStream.flush();
            }
        }

        public GzipEntity(HttpEntity httpEntity) throws IOException {
            super(httpEntity);
            if (PatchProxy.isSupport(new Object[]{httpEntity}, this, changeQuickRedirect, false, "d455ae24bfcfc6bf297948a06424c82f", 4611686018427387904L, new Class[]{HttpEntity.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{httpEntity}, this, changeQuickRedirect, false, "d455ae24bfcfc6bf297948a06424c82f", new Class[]{HttpEntity.class}, Void.TYPE);
            } else if (this.wrappedEntity.getContentLength() > 10240) {
                InputStream content = this.wrappedEntity.getContent();
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                GZIPOutputStream gzipStream = new GZIPOutputStream(byteArrayOutputStream);
                byte[] buffer = new byte[4096];
                // Copies the wrapped content through the gzip stream in 4096-byte chunks until
                // read returns -1.
                while (true) {
                    int read = content.read(buffer);
                    if (-1 != read) {
                        gzipStream.write(buffer, 0, read);
                    } else {
                        // Closing the gzip stream first writes its trailer; taking the bytes
                        // before close would leave a truncated gzip body.
                        gzipStream.close();
                        this.compressed = byteArrayOutputStream.toByteArray();
                        return;
                    }
                }
            }
        }
    }

    /**
     * Sends stored events page by page and removes them from the database once the collector
     * accepts them.
     */
    private class EventReportTask extends ReportTask {
        public static ChangeQuickRedirect changeQuickRedirect2;
        /**
         * Analyzer whose database, reportedIds and reporting flag runReport and onPostExecute use.
         */
        public Analyzer analyzer2;
        /**
         * Page currently being sent; runReport sets it before each sendReport, so getParams
         * serializes exactly that page.
         */
        private List<Event> events;

        @Override
        public void onPostExecute(Object obj) {
            Boolean bool = (Boolean) obj;
            if (PatchProxy.isSupport(new Object[]{bool}, this, changeQuickRedirect2, false, "812cc1a4001278a9332c8a78fdec52f4", 4611686018427387904L, new Class[]{Boolean.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{bool}, this, changeQuickRedirect2, false, "812cc1a4001278a9332c8a78fdec52f4", new Class[]{Boolean.class}, Void.TYPE);
                return;
            }
            super.onPostExecute(bool);
            // Resets the shared flag after the base post-execute step, once the run is over.
            this.analyzer2.reporting.set(false);
        }

        @Override
        public final Boolean runReport(Void... params) {
            if (PatchProxy.isSupport(new Object[]{params}, this, changeQuickRedirect2, false, "483212fa11c3def19923fe4e1e03a17b", 4611686018427387904L, new Class[]{Void[].class}, Boolean.class)) {
                return (Boolean) PatchProxy.accessDispatch(new Object[]{params}, this, changeQuickRedirect2, false, "483212fa11c3def19923fe4e1e03a17b", new Class[]{Void[].class}, Boolean.class);
            }
            int i = 0;
            while (true) {
                String selection;
                String[] selectionArgs;
                // Picks the query filter. With no pending ids, or once they delete, every event is
                // eligible. If the delete fails, only later ids are queried; for example,
                // reportedIds [5, 6, 7] gives "_id > 7".
                if (this.analyzer2.reportedIds == null || this.analyzer2.reportedIds.size() <= 0) {
                    selection = null;
                    selectionArgs = null;
                } else if (this.analyzer2.database.deleteEventsByIds(this.analyzer2.reportedIds)) {
                    this.analyzer2.reportedIds.clear();
                    selection = null;
                    selectionArgs = null;
                } else {
                    // ids that could not be deleted were already sent; continue after the last one
                    selection = "_id > ?";
                    selectionArgs = new String[]{String.valueOf(this.analyzer2.reportedIds.get(this.analyzer2.reportedIds.size() - 1))};
                }
                // A null or empty page ends the run.
                List<Event> batch = this.analyzer2.database.queryEvents(selection, selectionArgs, 100);
                if (batch != null && batch.size() != 0) {
                    this.events = batch;
                    // A failed send ends the run, and the events stay stored for a later run.
                    if (sendReport()) {
                        // If deleting a sent page fails, its ids are added to reportedIds without
                        // duplicates and the run ends; the next run retries that delete before
                        // querying.
                        if (!this.analyzer2.database.deleteEvents(batch)) {
                            for (; i < batch.size(); i++) {
                                Long id = batch.get(i).id;
                                if (!this.analyzer2.reportedIds.contains(id)) {
                                    this.analyzer2.reportedIds.add(id);
                                }
                            }
                        } else if (this.analyzer2.database.getEventCount() > 0) {
                            continue;
                        }
                    }
                }
                // Returns true on every exit, including failed sends, so the result does not
                // report delivery.
                return Boolean.valueOf(true);
            }
        }

        @Override
        public Object doInBackground(Object[] params) {
            // Adapts the generic async entry point to the typed runReport.
            return runReport((Void[]) params);
        }

        @Override
        public final Map<String, Object> getParams() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, false, "c94f6facdde7100fa35de5110e8f455a", 4611686018427387904L, new Class[0], Map.class)) {
                return (Map) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, false, "c94f6facdde7100fa35de5110e8f455a", new Class[0], Map.class);
            }
            // Adds an "evs" list with one EventWrapper per event of the current page to the base
            // map; the list is empty when no page is set.
            Map params = super.getParams();
            ArrayList arrayList = new ArrayList();
            if (this.events != null) {
                for (Event event : this.events) {
                    arrayList.add(new EventWrapper(event));
                }
            }
            params.put("evs", arrayList);
            return params;
        }
    }

    /**
     * Report whose params are the base map plus every extraInfo entry; since putAll is used, an
     * extraInfo key replaces a base key of the same name.
     */
    private class InfoReportTask extends ReportTask {
        public static ChangeQuickRedirect changeQuickRedirect3;
        private Map<String, Object> extraInfo;

        @Override
        public final Map<String, Object> getParams() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect3, false, "fa1bc37dd226b7206d6c59345411e591", 4611686018427387904L, new Class[0], Map.class)) {
                return (Map) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect3, false, "fa1bc37dd226b7206d6c59345411e591", new Class[0], Map.class);
            }
            Map params = super.getParams();
            if (this.extraInfo != null) {
                params.putAll(this.extraInfo);
            }
            return params;
        }
    }

    /**
     * Base background task: runReport sends a single report and returns whether the collector
     * accepted it.
     */
    private class ReportTask extends AnalyseModernAsyncTask {
        public static ChangeQuickRedirect changeQuickRedirect;
        public Analyzer analyzer;
        /**
         * Sent as the "type" form field of each report.
         */
        private String type;

        public Boolean runReport(Void... params) {
            if (PatchProxy.isSupport(new Object[]{params}, this, changeQuickRedirect, false, "8133513a432a9e57016f2a131bd23a09", 4611686018427387904L, new Class[]{Void[].class}, Boolean.class)) {
                return (Boolean) PatchProxy.accessDispatch(new Object[]{params}, this, changeQuickRedirect, false, "8133513a432a9e57016f2a131bd23a09", new Class[]{Void[].class}, Boolean.class);
            }
            return Boolean.valueOf(sendReport());
        }

        @Override
        public Object doInBackground(Object[] params) {
            return runReport((Void[]) params);
        }

        public Map<String, Object> getParams() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9d6dee88040c0c5137ad242586297cb5", 4611686018427387904L, new Class[0], Map.class)) {
                return (Map) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9d6dee88040c0c5137ad242586297cb5", new Class[0], Map.class);
            }
            // A new map is built on each call, so subclasses can add to it freely.
            HashMap hashMap = new HashMap();
            for (Object next : this.analyzer.items) {
            }
            return hashMap;
        }

        public final boolean sendReport() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1dd1be9da0b7f657b13f4b26998f258c", 4611686018427387904L, new Class[0], Boolean.TYPE)) {
                return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1dd1be9da0b7f657b13f4b26998f258c", new Class[0], Boolean.TYPE)).booleanValue();
            }
            boolean success = false;
            // testMode selects which of the two collector URLs receives the POST.
            HttpPost httpPost = new HttpPost(this.analyzer.testMode ? "http://203.0.113.10/data/collect.json" : "https://collector.example/data/collect.json");
            List arrayList = new ArrayList();
            arrayList.add(new BasicNameValuePair("type", this.type));
            arrayList.add(new BasicNameValuePair("content", this.analyzer.serializer.serialize(getParams())));
            HttpEntity httpEntity = null;
            try {
                // The form is UTF-8 encoded and wrapped in GzipEntity, which compresses it only
                // when it is larger than 10240 bytes.
                UrlEncodedFormEntity urlEncodedFormEntity = new UrlEncodedFormEntity(arrayList, "UTF-8");
                httpPost.setEntity(new GzipEntity(urlEncodedFormEntity));
                HttpResponse response = this.analyzer.httpClient.execute(httpPost);
                if (response != null) {
                    httpEntity = response.getEntity();
                    JSONObject jSONObject = new JSONObject(EntityUtils.toString(httpEntity));
                    // Success needs a JSON reply whose "status" is 200; optInt gives 0 when the
                    // key is missing, so such a reply counts as failure, and the HTTP status line
                    // itself is not checked.
                    if (200 == jSONObject.optInt("status")) {
                        success = true;
                    }
                }
            } catch (Exception e) {
                if (httpEntity != null) {
                    try {
                        httpEntity.consumeContent();
                        return false;
                    } catch (IOException e1) {
                        return false;
                    }
                } else {
                    return false;
                }
            } catch (Throwable th) {
                if (httpEntity != null) {
                    try {
                        httpEntity.consumeContent();
                    } catch (IOException e1) {
                        return false;
                    }
                }
                return false;
            }
            // On the normal path the response is drained and any IOException from that is ignored,
            // so the parsed result still stands.
            if (httpEntity != null) {
                try {
                    httpEntity.consumeContent();
                } catch (IOException e) {
                }
            }
            return success;
        }
    }
}
