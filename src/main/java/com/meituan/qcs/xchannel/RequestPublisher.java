/*
 * Sends a publish packet over the long-lived channel as a blocking request and reports stats for
 * each call. send wraps the packet in a TransferTask and hands it to the shared MessageTransmitter
 * taken from XChannelGlobal. It then blocks on awaitResponse and converts the ResponseMessage into
 * a PublishPacketCodec. In its finally block it removes the task and passes timing, sizes and a
 * status code to report, which feeds StatsReporter and, for slow calls, a separate timeout event.
 * mapResponseCode turns task states into those status codes.
 */
package com.meituan.qcs.xchannel;

import android.content.Context;
import android.os.SystemClock;

import com.meituan.qcs.xchannel.codec.MessageCodec;
import com.meituan.qcs.xchannel.codec.RequestMessage;
import com.meituan.qcs.xchannel.codec.ResponseMessage;
import com.meituan.qcs.xchannel.publish.PublishPacket;
import com.meituan.qcs.xchannel.publish.PublishPacketCodec;
import com.meituan.qcs.xchannel.publish.RequestSender;
import com.meituan.qcs.xchannel.report.ReportSender;
import com.meituan.qcs.xchannel.util.LogUtil;
import com.meituan.qcs.xchannel.websocket.TransferTask;
import com.meituan.qcs.xchannel.websocket.connection.ConnectionManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * 请求发布者
 */

public class RequestPublisher implements RequestSender {

    /**
     * Consulted at the top of every method: when PatchProxy.isSupport accepts the call, the result
     * of accessDispatch replaces the method body and the rest of the method is skipped.
     */
    public static ChangeQuickRedirect patchRedirect;
    private StatsReporter reporter;
    /**
     * Copied once from XChannelGlobal.dispatchListener, which is only assigned inside
     * XChannelGlobal.init, so a publisher built before init holds null here.
     */
    private MessageTransmitter sessionPool;

    public RequestPublisher(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, patchRedirect, false, "72872d657f8e12fe934dc4f87a72d004", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, patchRedirect, false, "72872d657f8e12fe934dc4f87a72d004");
            return;
        }
        reporter = StatsReporter.create(context);
        sessionPool = XChannelGlobal.dispatchListener;
    }

    @Override
    public PublishPacketCodec send(PublishPacket publishPacket) throws IOException {
        if (PatchProxy.isSupport(new Object[]{publishPacket}, this, patchRedirect, false, "0875785adf9dd1206c5a35d7938dd3bc", 4611686018427387904L)) {
            return (PublishPacketCodec) PatchProxy.accessDispatch(new Object[]{publishPacket}, this, patchRedirect, false, "0875785adf9dd1206c5a35d7938dd3bc");
        }
        // Elapsed realtime is monotonic, so the duration handed to report does not shift when the
        // wall clock is changed.
        final long requestStartTime = SystemClock.elapsedRealtime();
        PublishPacketCodec publishPacketCodec = null;
        TransferTask task = null;
        if (publishPacket == null) {
            // A null packet yields a null result without any task being created or sent.
            report(null, null, requestStartTime, SystemClock.elapsedRealtime(), -105);
            return publishPacketCodec;
        }
        // 通道不可用时只上报 -150，不做任务清理
        boolean channelClosed = false;
        // Stays -105 when an exception escapes before the task status is read, for example when
        // awaitResponse throws.
        int code = -105;
        try {
            // Outside the connect()…disconnect() span no task is created; returning here still
            // runs finally, which reports -150 and skips the task cleanup.
            if (!ConnectionManager.getInstance().isRetryEnabled()) {
                channelClosed = true;
                return null;
            }
            task = new TransferTask(publishPacket);
            task.setTimeout(publishPacket.getSequenceId());
            sessionPool.send(task);
            // Blocks the calling thread until the task yields a response or ends; a null response
            // becomes a null result through toPublishResponse.
            ResponseMessage response = task.awaitResponse();
            publishPacketCodec = toPublishResponse(response);
            // The status is read only after waiting; for example status 0 becomes 200 and status 4
            // becomes 408.
            code = mapResponseCode(task.getStatus());
            return publishPacketCodec;
        } catch (Throwable throwable) {
            // Any failure, runtime errors included, reaches the caller as an IOException with the
            // original as its cause, after finally has run.
            throw new IOException(throwable);
        } finally {
            if (channelClosed) {
                report(publishPacket, null, requestStartTime, SystemClock.elapsedRealtime(), -150);
            } else {
                if (null != task) {
                    // Runs on every path where a task was created, success included, so the task
                    // never stays in the pool after send returns.
                    sessionPool.cancel(task);
                }
                // 用户主动 cancel（状态 3），此处者不往服务端上报
                if (null == task || task.getStatus() != 3) {
                    // When a response arrived, report uses its status code and body size; code is
                    // only reported when there is no response.
                    report(publishPacket, publishPacketCodec, requestStartTime, SystemClock.elapsedRealtime(), code);
                }
            }
        }
    }

    @Override
    public void cancel(PublishPacket packet) {
        if (PatchProxy.isSupport(new Object[]{packet}, this, patchRedirect, false, "1486ee7eba87513313ba55d3cc420b88", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{packet}, this, patchRedirect, false, "1486ee7eba87513313ba55d3cc420b88");
            return;
        }
        if (packet == null) {
            return;
        }
        sessionPool.cancel(packet);
    }

    /**
     * Copies status code, message, headers and body one to one; a null input gives null.
     */
    private PublishPacketCodec toPublishResponse(ResponseMessage response2) {
        if (PatchProxy.isSupport(new Object[]{response2}, this, patchRedirect, false, "901ed4e68ee4c8661e595e51af4a1965", 4611686018427387904L)) {
            return (PublishPacketCodec) PatchProxy.accessDispatch(new Object[]{response2}, this, patchRedirect, false, "901ed4e68ee4c8661e595e51af4a1965");
        }
        if (response2 == null) {
            return null;
        }
        PublishPacketCodec response = new PublishPacketCodec();
        response.setStatusCode(response2.getStatusCode());
        response.setStatusMessage(response2.getStatusMessage());
        // header
        response.setHeaders(response2.getHeaders());
        // body
        response.setBody(response2.getBody());
        return response;
    }


    /**
     * Returns without reporting when request is null. Worked case: a call with no response,
     * errorCode -154, start 5,000 and end 6,200 is reported with code -154, response size 0 and
     * duration 1,200 ms, against the base URL from XChannelGlobal.getPublisher followed by the
     * request target.
     */
    private void report(RequestMessage request, ResponseMessage response, long startTimeMillis, long endTimeMillis,
            int errorCode) {
        if (PatchProxy.isSupport(new Object[]{request, response, new Long(startTimeMillis), new Long(endTimeMillis),
                new Integer(errorCode)}, this, patchRedirect, false, "7638bb7a680c71534322b3aabf2b0a59", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{request, response, new Long(startTimeMillis), new Long(endTimeMillis),
                    new Integer(errorCode)}, this, patchRedirect, false, "7638bb7a680c71534322b3aabf2b0a59");
            return;
        }
        if (request == null) {
            return;
        }

        String uri = request.getTarget();
        int requestBytes = MessageCodec.sizeOfRequest(request);
        int responseCode;
        int responseBodyBytes;
        if (response == null) {
            responseCode = errorCode;
            responseBodyBytes = 0;
        } else {
            responseCode = response.getStatusCode();
            responseBodyBytes = MessageCodec.sizeOfResponse(response);
        }

        // The wall clock stamps the event, while the duration comes from the elapsed values and is
        // narrowed to int.
        reporter.pv4(System.currentTimeMillis(), XChannelGlobal.getPublisher().getBaseUrl() + uri, 0, 1,
                responseCode, requestBytes, responseBodyBytes, (int) (endTimeMillis - startTimeMillis),
                null, null);
        
        if(LogUtil.isEnabled()) {
            StringBuilder sb = new StringBuilder();
            sb.append("report: \n");
            sb.append("request:").append(uri).append("\n");
            sb.append("requestTime: ").append(startTimeMillis).append("\n");
            sb.append("requestBytes:").append(requestBytes).append("\n");
            sb.append("responseCode:").append(responseCode).append("\n");
            sb.append("responseBytes:").append(responseBodyBytes).append("\n");
            sb.append("reqResponseDiffTime:").append((int) (endTimeMillis - startTimeMillis));
            LogUtil.info(sb.toString());
        }
        // 超时上报
        if (isTimeout(startTimeMillis, endTimeMillis)) {
            Map<String, Object> params = new HashMap<>();
            params.put("request", uri);
            params.put("requestTime", startTimeMillis);
            params.put("requestBytes", requestBytes);
            params.put("responseCode", errorCode);
            params.put("responseBytes", responseBodyBytes);
            // Converted to whole seconds with truncation: 45,500 ms gives 45.
            params.put("reqResponseDiffTime", TimeUnit.MILLISECONDS.toSeconds(endTimeMillis - startTimeMillis));
            ReportSender.send("request_timeout_info", params);
        }
    }

    /**
     * True past 30,000 ms, the same value as XChannelGlobal.TIMEOUT_MILLIS, or when end precedes
     * start. For example start 1,000 and end 31,001 differ by 30,001 and give true, while a
     * difference of exactly 30,000 gives false.
     */
    private boolean isTimeout(long startTimeMillis, long endTimeMillis) {
        if (PatchProxy.isSupport(new Object[]{new Long(startTimeMillis), new Long(endTimeMillis)}, this, patchRedirect, false, "7874486feddf16a8198304846d3e7a8d", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{new Long(startTimeMillis), new Long(endTimeMillis)}, this, patchRedirect, false, "7874486feddf16a8198304846d3e7a8d");
        }
        return (endTimeMillis - startTimeMillis) > TimeUnit.SECONDS.toMillis(30L)
                || endTimeMillis < startTimeMillis;
    }

    // 将任务状态转换为上报用的响应码
    private int mapResponseCode(int code) {
        if (PatchProxy.isSupport(new Object[]{code}, this, patchRedirect, false, "00389bab3c3a6c7b2dcbaa0d6d76c0bf", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{code}, this, patchRedirect, false, "00389bab3c3a6c7b2dcbaa0d6d76c0bf");
        }
        if (code == 0) {
            return 200;
        }
        // Statuses 1, 4, 5, 7 and 8 map to the codes below; any other non-zero status, such as 3
        // or 6, is returned unchanged as the report code.
        switch (code) {
            case 1:
                code = -154;
                break;
            case 4:
                code = 408;
                break;
            case 5:
                code = -153;
                break;
            case 7:
                code = -199;
                break;
            case 8:
                code = -152;
                break;
        }
        return code;
    }
}
