/*
 * Stands for a packet whose body is not interpreted: readBody only reads the number of bytes the
 * header gives into data, which moves the stream past this packet's body.
 */
package com.meituan.qcs.meishi.mobile.bean;

import com.meituan.qcs.meishi.device_operation.utils.StreamUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.IOException;
import java.io.InputStream;

public class InvalidPackage extends BasePacket {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * size comes from the header here, and nothing else is set until readBody.
     */
    public InvalidPackage(HeaderPacket headerPacket) {
        super(headerPacket);
        if(PatchProxy.isSupport(new Object[]{headerPacket}, this, changeQuickRedirect, false, "4f2b14dc398dec255a364f2fcd04b57f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{headerPacket}, this, changeQuickRedirect, false, "4f2b14dc398dec255a364f2fcd04b57f");
        }
    }

    @Override
    public void readBody(InputStream inputStream) throws IOException {
        if (PatchProxy.isSupport(new Object[]{inputStream}, this, changeQuickRedirect, false, "1afc0ef65cedd6358ac59b865e71e163", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{inputStream}, this, changeQuickRedirect, false, "1afc0ef65cedd6358ac59b865e71e163");
        } else {
            // Negative lengths are refused with IOException, and zero reads nothing; an early end
            // of stream also throws, from readFully.
            if (size < 0) {
                throw new IOException("Invalid packet length: " + size);
            }
            data = new byte[size];
            StreamUtils.readFully(inputStream, data);
        }
    }
}
