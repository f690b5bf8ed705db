/*
 * Keeps a reconnecting TCP client to a camera running on its own thread. Each pass of run closes
 * the previous socket, takes the server address from WifiOperator, connects with a 10-second
 * timeout, and sends a hello CommandPacket. It then calls onConnected and repeats the subclass's
 * writeData then readData until the thread is stopped, the socket closes, or a socket error
 * occurs. Failed connects wait one second and retry. start must set running before the thread
 * begins, and stopWork clears it.
 */
package com.meituan.qcs.meishi.device_operation.managers.camera.cameraclient;

import com.meituan.qcs.logger.Logger;
import com.meituan.qcs.meishi.mobile.bean.CommandPacket;
import com.meituan.qcs.driver.module.wifi.WifiOperator;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;

public abstract class CameraSocketThread extends Thread {

    /**
     * Limit for each connect attempt; a timeout surfaces as an IOException and leads to the
     * one-second retry.
     */
    private static final int CONNECT_TIMEOUT_MS = 10000;

    private String tag;

    /**
     * Volatile because stopWork clears it from another thread while run polls it in both loops.
     */
    private volatile boolean running;

    private int port;

    private OutputStream outputStream;
    private InputStream inputStream;
    private Socket socket;


    /**
     * constructor.
     *
     * @param socketPort socket 端口
     * @param tag        tag
     */
    public CameraSocketThread(int socketPort, String tag) {
        port = socketPort;
        this.tag = tag;
    }

    /**
     * Sets running before the thread starts so run's first loop check passes.
     */
    public synchronized void start() {
        Logger.trace(tag, "startWork");
        running = true;
        super.start();
    }

    /**
     * With only running cleared, run ends after the current writeData/readData pass. With
     * needInterrupt, the socket and streams are also closed so blocked I/O fails, and interrupt
     * wakes the one-second retry wait.
     */
    public synchronized void stopWork(boolean needInterrupt) {
        Logger.trace(tag, "stopWork, force :" + needInterrupt);
        running = false;
        if (needInterrupt) {
            closeQuietly(socket, inputStream, outputStream);
            interrupt();
        }
    }

    @Override
    public void run() {
        Logger.trace(tag, "start ~~~~" + this);

        while (running && !isInterrupted()) {
            try {

                // Releases whatever the previous pass left before a new socket replaces the
                // fields.
                closeQuietly(socket, inputStream, outputStream);

                // The camera is the gateway of the Wi-Fi network that the phone has joined.
                String serverIp = WifiOperator.startScan2().getCurrentSsid2();

                InetSocketAddress serverAddress = new InetSocketAddress(serverIp, port);
                socket = new Socket();
                Logger.trace(tag, "create Socket:" + socket + ", ip:" + serverIp);
                try {
                    socket.connect(serverAddress, CONNECT_TIMEOUT_MS);
                    inputStream = socket.getInputStream();
                    outputStream = socket.getOutputStream();

                    sayHello(outputStream);
                } catch (IOException e) {
                    Logger.error(tag, "connect IOException: ", e);
                    // wait needs this monitor and gives a one-second pause before retrying; an
                    // interrupt here throws InterruptedException, which goes to the outer catch.
                    synchronized (this) {
                        wait(1000);
                    }
                    continue;
                }

                onConnected(socket);

                while (running && !socket.isClosed() && !interrupted()) {
                    try {
                        writeData(outputStream);
                        readData(inputStream);
                    } catch (SocketException se) {
                        throw se;
                    } catch (IOException e) {
                        Logger.error(tag, "rw IOException: ", e);
                    }
                }

            } catch (Exception e) {
                Logger.error(tag, "exception", e);
            } finally {
                closeQuietly(socket, inputStream, outputStream);
            }

        }

        Logger.trace(tag, "end ~~~~" + this);
    }

    private void sayHello(OutputStream outputStream) throws IOException {
        CommandPacket commandPacket = new CommandPacket(1);
        commandPacket.writeTo(outputStream);
        Logger.trace(tag, "say hello ~~~~");
    }

    public abstract void writeData(OutputStream outputStream) throws IOException;

    public abstract void readData(InputStream inputStream) throws IOException;

    public abstract void onConnected(Socket socket);

    private void closeQuietly(Closeable... closeable) {
        if (closeable == null) {
            return;
        }
        for (Closeable closeable1 : closeable) {
            if (closeable1 != null) {
                try {
                    closeable1.close();
                } catch (Exception e) {
                    // ignore
                }
            }
        }
    }
}
