/*
 * Runs RtmpPublisher against a LoopbackRtmpServer and checks what the server receives and which
 * status codes the publish listener collects. Each test publishes a RecordSession whose stream URL
 * the server supplies, waits for a given code in events, then asserts on the server's recorded
 * publish names, audio messages or close count. Audio goes straight into onEncodedData as if the
 * recorder's encoder had produced it, so the tests need no microphone or encoder. Setup
 * initialises AppContext before it creates the publisher, and teardown stops the publisher before
 * it closes the server.
 */
package com.meituan.rtmp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.media.MediaCodec;

import com.meituan.rtmp.base.config.RecordSession;
import com.meituan.rtmp.base.util.AppContext;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class RtmpPublisherTest {
    private LoopbackRtmpServer server;
    private RtmpPublisher publisher;
    /**
     * The listener adds codes and the test reads them, possibly on different threads; a
     * copy-on-write list keeps arrival order, and the order assertions rely on that order.
     */
    private final List<Integer> events = new CopyOnWriteArrayList<>();

    @Before
    public void start() throws Exception {
        AppContext.init(RuntimeEnvironment.getApplication(), 1, "driver", 1, "1.0", "test");
        server = new LoopbackRtmpServer();
        publisher = new RtmpPublisher();
        // Only the code is kept and the message is dropped, so every assertion compares codes
        // alone.
        publisher.setPublishListener((code, msg) -> events.add(code));
    }

    @After
    public void stop() throws Exception {
        // The first test has already stopped the publisher by this point, so stopPublish must
        // tolerate a second call.
        publisher.stopPublish();
        server.close();
    }

    /**
     * Stream name v1 with the given URL and no key or nonce, unlike the encryption test.
     */
    private static RecordSession session(String url) {
        return new RecordSession.RecordSessionBuilder().setStreamInfo("v1", url).build();
    }

    /** An encoded AAC frame as the recorder's frame writer hands it on (type 101). */
    private void encoded(byte[] aac, long ptsMs) {
        // Offset 0 and flags 0; the time goes from milliseconds to microseconds, so 64 ms becomes
        // 64000.
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        info.set(0, aac.length, ptsMs * 1000, 0);
        publisher.onEncodedData(101, ByteBuffer.wrap(aac), info, System.currentTimeMillis());
    }

    @Test
    public void encodedAudioReachesTheServerAfterItsSequenceHeader() throws Exception {
        publisher.publish(session(server.url("v1")));
        LoopbackRtmpServer.await(() -> events.contains(1002));
        // An exact list, so no other code may be reported before 1002.
        assertEquals(Arrays.asList(1000, 1001, 1002), events);
        // The server records the name from the publish command: plain v1, with no query.
        assertEquals(Arrays.asList("v1"), server.published);

        encoded(new byte[]{0x21, 0x10, 0x05}, 0);
        encoded(new byte[]{0x21, 0x11, 0x06}, 64);
        // Waits for a message count rather than a fixed delay.
        LoopbackRtmpServer.await(() -> server.audio.size() >= 2);

        // AAC sequence header first: AAC, 16-bit; AAC-LC at 16 kHz, mono
        assertArrayEquals(new byte[]{(byte) 0xAF, 0x00, 0x14, 0x08}, server.audio.get(0));
        // the frame that led to it is not sent; the next goes out as a raw AAC frame
        assertArrayEquals(new byte[]{(byte) 0xAF, 0x01, 0x21, 0x11, 0x06}, server.audio.get(1));

        publisher.stopPublish();
        LoopbackRtmpServer.await(() -> server.closed.get() == 1);
        // Exactly one close on the server after the explicit stop, and 1003 is the last code the
        // listener received.
        assertEquals(1, server.closed.get());
        assertEquals(1003, (int) events.get(events.size() - 1));
    }

    @Test
    public void withTransferEncryptionTheAudioDataIsSentUnderTheSessionsKey() throws Exception {
        // Sixteen ASCII bytes, a 128-bit key, which matches the aes128 tag that the server sees on
        // the stream name.
        String key = "0123456789abcdef";
        // Eight bytes that fill the first half of the 16-byte counter block rebuilt below.
        String nonce = "nonce-01";
        publisher.publish(new RecordSession.RecordSessionBuilder().setStreamInfo("v1", server.url("v1"))
                .setUrls(key, nonce).build());
        LoopbackRtmpServer.await(() -> events.contains(1002));
        assertEquals(Arrays.asList("v1?mtencryption=aes128"), server.published);

        encoded(new byte[]{0x21, 0x10, 0x05}, 0);
        encoded(new byte[]{0x21, 0x11, 0x06}, 64);
        LoopbackRtmpServer.await(() -> server.audio.size() >= 2);

        // Message 1 carries the second frame, whose pts is 64.
        byte[] sent = server.audio.get(1);
        assertEquals((byte) 0xAF, sent[0]);
        assertEquals(0x01, sent[1]);
        // counter block: the nonce, then the frame's timestamp (64 ms)
        byte[] iv = new byte[16];
        System.arraycopy(nonce.getBytes(), 0, iv, 0, 8);
        // 64 fits in the lowest byte of the big-endian timestamp half, so only iv[15] is set and
        // bytes 8 to 14 stay zero.
        iv[15] = 64;
        // The two FLV audio header bytes are stripped first; CTR decryption with the same key and
        // counter block must give back the plain frame.
        byte[] data = com.meituan.rtmp.base.encrypt.AesCipher.decryptCtr(Arrays.copyOfRange(sent, 2, sent.length), key.getBytes(), iv);
        assertArrayEquals(new byte[]{0x21, 0x11, 0x06}, data);
    }

    @Test
    public void aRefusedPublishIsRetriedUntilTheRetriesAreUsedUp() throws Exception {
        server.refusePublish = "NetStream.Publish.BadName";
        AudioParams options = AudioParams.createDefault();
        options.setMaxRetryCount(1);
        // maxRetryCount 1 means the first attempt plus one retry, and the assertions below expect
        // exactly two publishes.
        options.setReconnectCount(0);
        publisher.setOptions(options);

        publisher.publish(session(server.url("v1")));
        LoopbackRtmpServer.await(() -> events.contains(-3001));

        // the first attempt and one retry, each refused (-3005), then the retries are used up
        assertEquals(2, server.published.size());
        // One -3005 per refused publish, so the count matches the server's publish count.
        assertEquals(2, events.stream().filter(code -> code == -3005).count());
        assertEquals(-3001, (int) events.get(events.size() - 1));
    }

    @Test
    public void anUnreachableServerIsReportedAsAConnectError() throws Exception {
        String url = server.url("v1");
        // The URL is taken before the close, so it points at a server that no longer answers.
        server.close();
        AudioParams options = AudioParams.createDefault();
        // With no retries, the first connect failure leads straight to -3001.
        options.setMaxRetryCount(0);
        publisher.setOptions(options);

        publisher.publish(session(url));
        LoopbackRtmpServer.await(() -> events.contains(-3001));

        // socket connect failure (120) maps to -3004, then the retries (none) are used up
        assertTrue(events.toString(), events.contains(-3004));
        assertEquals(-3001, (int) events.get(events.size() - 1));
    }
}
