/*
 * Represents one video message as a header carrying its message type plus a raw byte body. A
 * packet is built either from a front or back video type, which creates a fresh header, or from a
 * header that already exists. readBody then fills the body from a stream using the size held in
 * the base class. setData replaces the body and keeps size in step with it.
 */
package com.meituan.qcs.meishi.mobile.bean;

import com.meituan.qcs.meishi.device_operation.utils.StreamUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.IOException;
import java.io.InputStream;

public class VideoPacket extends BasePacket {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static VideoPacket getFrontVideoPacket() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // If a Robust patch is installed for this method, its result is returned and the default
        // construction below is skipped.
        if (PatchProxy.isSupport(args, null, redirect, true, "aaf6fdca9bc394f3bcadda3077e048ce", 4611686018427387904L)) {
            return (VideoPacket) PatchProxy.accessDispatch(args, null, redirect, true, "aaf6fdca9bc394f3bcadda3077e048ce");
        }
        return new VideoPacket(HeaderPacket.MessageType.FRONT_VIDEO);
    }

    public static VideoPacket getBackVideoPacket() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "d05c08534e252a79872d86d2a349186a", 4611686018427387904L)) {
            return (VideoPacket) PatchProxy.accessDispatch(args, null, redirect, true, "d05c08534e252a79872d86d2a349186a");
        }
        return new VideoPacket(HeaderPacket.MessageType.BACK_VIDEO);
    }

    public VideoPacket(HeaderPacket.MessageType messageType) {
        super(new HeaderPacket(messageType));
        Object[] args = {messageType};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // The patch hook runs only after super() has already built the header, so a patch can add
        // work here but cannot replace construction.
        if (PatchProxy.isSupport(args, this, redirect, false, "9b1d1aeecdd72fd3966bb25493fc848a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "9b1d1aeecdd72fd3966bb25493fc848a");
        }
    }

    public VideoPacket(HeaderPacket header) {
        super(header);
        Object[] args = {header};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "915726fe86810a89573f051653a68b7b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "915726fe86810a89573f051653a68b7b");
        }
    }

    @Override
    public void readBody(InputStream inputStream) throws IOException {
        Object[] args = {inputStream};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "3cdd4a8192ad2d6e7b0980b986b6ef8a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "3cdd4a8192ad2d6e7b0980b986b6ef8a");
            return;
        }
        // size comes from the inherited field, so it must already hold the body length before this
        // call; a size of 0 gives an empty body array.
        if (this.size < 0) {
            throw new IOException("Invalid packet size: " + this.size);
        }
        this.data = new byte[this.size];
        StreamUtils.readFully(inputStream, this.data);
    }

    /**
     * Size is taken from the array length so the two fields agree; a null array throws
     * NullPointerException after data has already been set to null.
     */
    public void setData(byte[] data) {
        this.data = data;
        this.size = data.length;
    }
}
