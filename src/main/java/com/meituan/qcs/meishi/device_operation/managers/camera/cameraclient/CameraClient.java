/*
 * Talks to the camera app over two ports: the control port carries commands and replies, and the
 * stream port carries video. startWork launches the control thread, and each time its writeData
 * runs it sends a heartbeat if more than 5 seconds have passed, sends at most one queued command,
 * then waits up to 500 ms on the queue. sendCommand queues commands for that thread only while
 * working is true, and some command values also start or stop the stream thread first. Replies
 * read on the control port are mapped to camera 0 or 1, and failures go out through
 * CameraCallback.onCameraError. Video read on the stream port goes to onVideoData, with front
 * video as camera 0 and back video as camera 1.
 */
package com.meituan.qcs.meishi.device_operation.managers.camera.cameraclient;

import android.support.annotation.NonNull;

import com.meituan.qcs.logger.Logger;
import com.meituan.qcs.meishi.device_operation.managers.camera.consts.CameraErrorCodes;
import com.meituan.qcs.meishi.mobile.bean.CommandPacket;
import com.meituan.qcs.meishi.mobile.bean.HeaderPacket;
import com.meituan.qcs.meishi.mobile.bean.InvalidPackage;
import com.meituan.qcs.meishi.mobile.bean.ResultBean;
import com.meituan.qcs.meishi.mobile.bean.VideoPacket;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.LinkedList;
import java.util.Queue;

/**
 * 与美视App建立Socket访问，用于获得App传递过来的视频队列，以及控制开启或关闭App的录像功能
 */
public class CameraClient implements CameraControl {

    private static final String TAG = "MeiShi-MeituanCameraClient";

    /**
     * The stream port is used only by MediaStreamThread and the control port only by
     * MediaControlThread.
     */
    private static final int STREAM_PORT = 10241;
    private static final int CONTROL_PORT = 10242;

    /**
     * Holds commands waiting for the control thread. Its own monitor guards it: sendCommand
     * notifies it and writeData waits on it. It is cleared whenever the control thread is started
     * or stopped.
     */
    private Queue<CommandPacket> commandQueue;
    private CameraCallback callback;

    private MediaControlThread controlThread;
    private MediaStreamThread streamThread;

    /**
     * Volatile because sendCommand reads it without the object lock that startWork and stopWork
     * hold. Commands offered while it is false are dropped.
     */
    private volatile boolean working;

    /**
     * callback may be null, because every place that uses it checks for null first.
     */
    public CameraClient(CameraCallback callback) {
        commandQueue = new LinkedList<>();
        this.callback = callback;
    }

    @Override
    public synchronized void startWork() {
        // A second startWork with no stopWork in between does nothing.
        if (working) return;
        Logger.trace(TAG, "startWork ~~~");
        working = true;
        // The stream thread is not started here. Only sendCommand with 4 or 5 starts it.
        startControllerThread();
    }

    @Override
    public synchronized void stopWork() {
        if (!working) return;
        Logger.trace(TAG, "stopWork ~~~");
        working = false;
        stopControllerThread();
    }

    private void startControllerThread() {
        //清空之前的变量
        if (controlThread != null) {
            controlThread.stopWork(true);
        }
        // Commands queued for an earlier session are dropped, so the new control thread starts
        // with an empty queue.
        commandQueue.clear();
        controlThread = new MediaControlThread();
        Logger.trace(TAG, "startControllerThread :" + controlThread);
        controlThread.start();
    }

    private void stopControllerThread() {
        if (controlThread != null) {
            Logger.trace(TAG, "stopControllerThread :" + controlThread);
            controlThread.stopWork(false);
            controlThread = null;
        }
        // working is already false by now, so sendCommand queues nothing after this clear.
        commandQueue.clear();
    }

    private void startStreamThread() {
        // A running stream thread is replaced, not reused: sending 4 twice stops the first stream
        // thread and starts a second one.
        if (streamThread != null) {
            streamThread.stopWork(true);
        }
        streamThread = new MediaStreamThread();
        Logger.trace(TAG, "startStreamThread :" + streamThread);
        streamThread.start();
    }

    private void stopStreamThread() {
        if (streamThread != null) {
            Logger.trace(TAG, "stopStreamThread :" + streamThread);
            streamThread.stopWork(true);
            streamThread = null;
        }
    }

    @Override
    public void sendCommand(int command) {
        // The stream thread is started for 4 or 5 and stopped for 8 or 9 before the working check
        // below, so this step does not depend on working.
        switch (command) {
            case 4:
            case 5:
                startStreamThread();
                break;
            case 8:
            case 9:
                stopStreamThread();
                break;
        }
        CommandPacket commandPacket = new CommandPacket(command);
        // Offer and notify happen under the queue monitor, so a control thread blocked in its 500
        // ms wait wakes at once.
        synchronized (commandQueue) {
            Logger.trace(TAG, "offer:" + command + ", working:" + working);
            if (working) {
                commandQueue.offer(commandPacket);
                commandQueue.notify();
            }
        }

    }

    private class MediaControlThread extends CameraSocketThread {

        private static final String TAG = "MeiShi-MediaControlThread";
        /**
         * Starts at 0, so the first writeData always sends a heartbeat, because the current time
         * minus 0 is far above 5000.
         */
        public long lastHeartbeatTime;

        public MediaControlThread() {
            super(CONTROL_PORT, TAG);
        }

        @Override
        public void onConnected(Socket socket) {
        }

        @Override
        public void readData(InputStream in) throws IOException {
            // Reads only when available() reports buffered bytes; with none, the call returns at
            // once without reading.
            if (in.available() > 0) {
                HeaderPacket headerPacket = HeaderPacket.readHeader(in);
                HeaderPacket.MessageType type = headerPacket.getMessageType();
                // Packets of an unknown type still have their body read through InvalidPackage, so
                // those bytes are not taken as the next header.
                switch (type) {
                    case COMMAND: {
                        CommandPacket commandPacket = new CommandPacket(headerPacket);
                        commandPacket.readBody(in);
                        Logger.trace(TAG, "receive commandInfo: " + commandPacket.getCommandInfo());
                        handleCommand(commandPacket);
                        break;
                    }
                    default:
                        new InvalidPackage(headerPacket).readBody(in);
                        Logger.error(TAG, "invalid data, messageType : " + (int) headerPacket.getMessageType().getValue());
                        break;
                }
            }
        }

        @Override
        public void writeData(OutputStream out) throws IOException {
            // The heartbeat goes out before any queued command, at most once every 5 seconds.
            sayHello(out);
            CommandPacket packet;
            // The command is polled under the queue monitor but written outside it, so sendCommand
            // is not held up by socket writes.
            synchronized (commandQueue) {
                packet = commandQueue.poll();
            }
            if (packet != null) {
                Logger.trace(TAG, "send commandInfo: " + packet.getCommandInfo());
                packet.writeTo(out);
            }
            // A notify from sendCommand ends the wait early. Because the wait ends within 500 ms,
            // the heartbeat check runs again on the next call.
            synchronized (commandQueue) {
                try {
                    // wait up to 500ms for a new command
                    commandQueue.wait(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

        private void handleCommand(@NonNull CommandPacket packet) {
            int commandId = packet.getCommand();
            // Ids of zero or below are rejected before the extra payload is parsed.
            if (commandId <= 0) {
                Logger.error(TAG, "handleReceiveData return invalid ordId");
                return;
            }
            // When fromJson returns null, a new ResultBean is used instead, so the handlers below
            // still get a code and msg.
            ResultBean result = ResultBean.fromJson(packet.getExtra());
            if (result == null) {
                result = new ResultBean();
            }
            // Replies pair up by camera: 6, 10 and 12 are for camera 1, and 7, 11 and 13 are for
            // camera 0. Any other id is ignored.
            switch (commandId) {
                case 6:
                    onOpenCameraResult(1, result.code, result.msg);
                    break;
                case 10:
                    onCloseCameraResult(1, result.code, result.msg);
                    break;
                case 7:
                    onOpenCameraResult(0, result.code, result.msg);
                    break;
                case 11:
                    onCloseCameraResult(0, result.code, result.msg);
                    break;
                case 12:
                    onRecordError(1, result.code, result.msg);
                    break;
                case 13:
                    onRecordError(0, result.code, result.msg);
                    break;
                default:
                    break;
            }
        }

        private void onOpenCameraResult(int cameraId, int code, String msg) {
            // Code 0 is only logged. Any other code is passed on as a STREAM_ERROR with the code
            // as text, so code 3 becomes errCode "3".
            if (code == 0) {
                Logger.trace(TAG, "open camera success, cameraId:" + cameraId);
            } else {
                Logger.error(TAG, "open camera error, cameraId:" + cameraId + ", code" + code + ", msg:" + msg);
                if (callback != null) {
                    callback.onCameraError(cameraId, CameraErrorCodes.STREAM_ERROR, String.valueOf(code),
                            "美视设备启动录制失败", msg);
                }
            }
        }

        private void onCloseCameraResult(int cameraId, int code, String msg) {
            // Close failures are only logged; no callback is made.
            if (code == 0) {
                Logger.trace(TAG, "close camera success, cameraId:" + cameraId);
            } else {
                Logger.error(TAG, "close camera error, cameraId:" + cameraId + ", code" + code + ", msg:" + msg);
            }
        }

        private void onRecordError(int cameraId, int code, String msg) {
            // Reported whatever the code is, even 0, as a CONNECTION_ERROR.
            Logger.error(TAG, "record error, cameraId:" + cameraId + ", code" + code + ", msg:" + msg);
            if (callback != null) {
                callback.onCameraError(cameraId, CameraErrorCodes.CONNECTION_ERROR, String.valueOf(code),
                        "美视设备录制视频出现问题", msg);
            }
        }

        private void sayHello(OutputStream out) throws IOException {
            // Example: if the last heartbeat was at 10000 ms, a call at 14000 sends nothing, while
            // a call at 15001 sends command 2 and sets the timestamp to 15001.
            if ((System.currentTimeMillis() - lastHeartbeatTime) > 5000) {
                Logger.trace(TAG, "sendHeartBeat");
                lastHeartbeatTime = System.currentTimeMillis();
                CommandPacket helloPacket = new CommandPacket(2);
                helloPacket.writeTo(out);
            }
        }

    }

    private class MediaStreamThread extends CameraSocketThread {

        private static final String TAG = "MeiShi-MediaStreamThread";

        public MediaStreamThread() {
            super(STREAM_PORT, TAG);
        }

        @Override
        public void onConnected(Socket socket) {
        }

        /**
         * Nothing is written here; commands go out only over the control port.
         */
        @Override
        public void writeData(OutputStream out) throws IOException {

        }

        @Override
        public void readData(InputStream in) throws IOException {
            if (in.available() > 0) {
                HeaderPacket headerPacket = HeaderPacket.readHeader(in);
                HeaderPacket.MessageType type = headerPacket.getMessageType();
                switch (type) {
                    // Command packets on this port are read and logged but not acted on.
                    case COMMAND: {
                        CommandPacket commandPacket = new CommandPacket(headerPacket);
                        commandPacket.readBody(in);
                        Logger.trace(TAG, "receive commandInfo: " + commandPacket.getCommandInfo());
                        break;
                    }
                    case FRONT_VIDEO:
                    case BACK_VIDEO: {
                        VideoPacket videoPacket = new VideoPacket(headerPacket);
                        videoPacket.readBody(in);
                        Logger.trace(TAG, "videoPacket: " + videoPacket.getData().length);
                        if (callback != null) {
                            // FRONT_VIDEO is reported as camera 0, and BACK_VIDEO as camera 1.
                            callback.onVideoData((type == HeaderPacket.MessageType.FRONT_VIDEO) ? 0 : 1,
                                    videoPacket.getData());
                        }
                        break;
                    }
                    default:
                        new InvalidPackage(headerPacket).readBody(in);
                        Logger.error(TAG, "invalid data, messageType : " + (int) headerPacket.getMessageType().getValue());
                        break;
                }
            }
        }

    }

}
