/*
 * Runs a blocking loop that pulls RTMP packets from one InputStream through a ChunkReader and
 * hands each non-null packet to a ConnectionCallback on this thread. The loop ends on stopReading,
 * on an interrupt, or on the first exception. That exception becomes exactly one callback:
 * onClose, onError or onException.
 */
package com.meituan.rtmp.connect;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.rtmp.base.report.KeyRouteReport;
import com.meituan.rtmp.io.ChunkReader;
import com.meituan.rtmp.packets.RtmpPacket;
import com.meituan.rtmp.report.ReportManager;
import com.meituan.rtmp.report.RtmpEventReporter;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

public class ReadThread extends Thread {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * volatile, so a stopReading call from another thread is seen by the loop. It is checked only
     * between reads, so a read that is already blocked must finish or fail first.
     */
    private volatile boolean running;
    private InputStream inputStream;
    private ChunkReader chunkReader;
    private ConnectionCallback listener;

    public ReadThread(InputStream inputStream, ChunkReader chunkReader, ConnectionCallback listener) {
        super("xv_ptread");
        Object[] objArr = {inputStream, chunkReader, listener};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "25f221c13aea70e7f7e64c5001dc79e0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "25f221c13aea70e7f7e64c5001dc79e0");
            return;
        }
        running = true;
        this.inputStream = inputStream;
        this.chunkReader = chunkReader;
        this.listener = listener;
    }

    public void stopReading() {
        running = false;
    }

    @Override
    public void run() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "a62979f19aeb337f2cc19db278dfe68a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "a62979f19aeb337f2cc19db278dfe68a");
            return;
        }
        RtmpEventReporter.startReadThread();
        // Thread.interrupted clears the interrupt flag as it tests it.
        while (running && !Thread.interrupted()) {
            try {
                RtmpPacket packet = this.chunkReader.readPacket(inputStream);
                if (packet != null) {
                    listener.onPacket(packet);
                }
            } catch (EOFException e) {
                running = false;
                listener.onClose(e.getMessage());
                KeyRouteReport.getInstance().reportConnectFail(e);
            } catch (IOException e) {
                running = false;
                listener.onError(e.getMessage());
                KeyRouteReport.getInstance().reportConnectFail(e);
            } catch (Exception e) {
                running = false;
                listener.onException(e);
                ReportManager.getInstance().reportError(e);
                KeyRouteReport.getInstance().reportConnectFail(e);
            }
        }
        // Reached on every exit of the loop that is not caused by an Error, since the catch
        // clauses only handle Exception.
        RtmpEventReporter.exitReadThread();
    }
}
