/*
 * Holds a packet's header plus a length-prefixed body, leaving subclasses to read the body and
 * fill data. size starts as the header's packet length, which readBody implementations use to know
 * how many bytes to consume. writeTo writes the header and then data.
 */
package com.meituan.qcs.meishi.mobile.bean;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class BasePacket {
    public static ChangeQuickRedirect changeQuickRedirect;

    // 包头对象
    private HeaderPacket headerPacket;
    // 包体长度
    protected int size;
    // 包体数据
    protected byte[] data;

    public BasePacket(HeaderPacket headerPacket) {
        if(PatchProxy.isSupport(new Object[]{headerPacket}, this, changeQuickRedirect, false, "012dcf4c841947fd236eceb94db1ff2c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{headerPacket}, this, changeQuickRedirect, false, "012dcf4c841947fd236eceb94db1ff2c");
        } else {
            this.headerPacket = headerPacket;
            // For a received header this is the body length to read; subclasses that build data
            // themselves, such as CommandPacket, overwrite it after serialising.
            this.size = headerPacket.getPacketLength();
        }
    }

    public HeaderPacket getHeaderPacket() {
        return headerPacket;
    }

    public byte[] getData() {
        return data;
    }

    public abstract void readBody(final InputStream inputStream) throws IOException;

    public void writeTo(final OutputStream outputStream) throws IOException {
        if (PatchProxy.isSupport(new Object[]{outputStream}, this, changeQuickRedirect, false, "1572cee4219adf00f49626a5dd812f5e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{outputStream}, this, changeQuickRedirect, false, "1572cee4219adf00f49626a5dd812f5e");
        } else {
            // 包长重新计算
            headerPacket.setPacketLength(size);
            headerPacket.writeTo(outputStream);
            // data must already be set and is written whole, so size should equal data.length or
            // the header and body disagree.
            outputStream.write(data);
            outputStream.flush();
        }
    }
}
