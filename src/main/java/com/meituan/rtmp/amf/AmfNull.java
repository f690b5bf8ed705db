/*
 * Writes an AMF null, which is a single type-marker byte with no payload, either through an
 * instance or through the static writeNull. Reading needs no work because the marker is all there
 * is. writeTo and writeNull defer to PatchProxy when a redirect is set in changeQuickRedirect.
 */
package com.meituan.rtmp.amf;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class AmfNull implements AmfValue {

    public static ChangeQuickRedirect changeQuickRedirect;

    public AmfNull() {
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        if (PatchProxy.isSupport(new Object[] {out}, this, changeQuickRedirect, false, "95d2ec9e41a615bc35f8b63464ea11ae", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{out}, this, changeQuickRedirect, false, "95d2ec9e41a615bc35f8b63464ea11ae");
            return;
        }
        out.write(AmfType.NULL.getValue());
    }

    /**
     * Nothing follows the marker, so nothing is read; AmfReader returns a new AmfNull without
     * calling this.
     */
    @Override
    public void readFrom(InputStream in) {
    }

    /**
     * Produces the same single byte as writeTo without needing an instance.
     */
    public static void writeNull(OutputStream out) throws IOException {
        if (PatchProxy.isSupport(new Object[] {out}, null, changeQuickRedirect, true, "261ff64e0f4d95a28f0093cd439ba100", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{out}, null, changeQuickRedirect, true, "261ff64e0f4d95a28f0093cd439ba100");
            return;
        }
        out.write(AmfType.NULL.getValue());
    }

    @Override
    public int size() {
        // Only the marker byte.
        return 1;
    }
}
