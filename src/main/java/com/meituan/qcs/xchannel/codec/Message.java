/*
 * Base for channel messages: each instance gets an op code and an id drawn from a static
 * AtomicLong shared by all instances, plus a flags byte the caller may set. nextId hands out
 * increasing positive ids and wraps back to 1 when the counter overflows, and setMsgId replaces
 * the generated id.
 */
package com.meituan.qcs.xchannel.codec;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.atomic.AtomicLong;

public class Message {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Starts at 1, but nextId increments before reading, so the first id handed out is 2.
     */
    private static final AtomicLong idGenerator = new AtomicLong(1);
    protected byte flags;
    protected long msgId;
    protected OpCode opCode;

    public Message(OpCode opCode) {
        Object[] objArr = {opCode};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "03bd383e5333298c3afd6baddc5af565", 5188146770730811392L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "03bd383e5333298c3afd6baddc5af565");
            return;
        }
        this.msgId = nextId();
        this.opCode = opCode;
    }

    public byte getFlags() {
        return this.flags;
    }

    public void setFlags(byte b) {
        this.flags = b;
    }

    public OpCode getOpCode() {
        return this.opCode;
    }

    public void setOpCode(OpCode opCode) {
        this.opCode = opCode;
    }

    public long getMsgId() {
        return this.msgId;
    }

    public void setMsgId(long j) {
        Object[] objArr = {new Long(j)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c62e053ea9e5393104a99257e93c5b0b", 5188146770730811392L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c62e053ea9e5393104a99257e93c5b0b");
        } else {
            // Replaces the generated id without touching the shared counter, so an id set here can
            // equal one that nextId hands out.
            this.msgId = j;
        }
    }

    // On overflow the counter is reset to 1 and counting starts again.
    private static long nextId() {
        long j;
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "6aeead721a73a3fddbe821091e759de8", 5188146770730811392L)) {
            return ((Long) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "6aeead721a73a3fddbe821091e759de8")).longValue();
        }
        // Example: with the counter at Long.MAX_VALUE, incrementAndGet wraps to Long.MIN_VALUE.
        // compareAndSet resets it to 1, then getAndIncrement returns 1 and leaves 2, so the loop
        // exits with 1. If another thread moved the counter first, the CAS fails and the loop
        // keeps going until it reads a non-negative value.
        for (j = idGenerator.incrementAndGet(); j < 0L; j = idGenerator.getAndIncrement()) {
            idGenerator.compareAndSet(j, 1L);
        }
        return j;
    }
}
