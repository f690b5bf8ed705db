/*
 * Holds one AMF boolean and converts it to and from a marker byte followed by a single 0 or 1
 * byte. writeTo emits both bytes, while readFrom and readValue expect the marker to have been
 * consumed already, as AmfReader does. Each non-trivial method defers to PatchProxy first when a
 * redirect is set in changeQuickRedirect.
 */
package com.meituan.rtmp.amf;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class AmfBoolean implements AmfValue {

    public static ChangeQuickRedirect changeQuickRedirect;
    private boolean value;

    public boolean isValue() {
        return value;
    }

    public void setValue(boolean value) {
        this.value = value;
    }

    public AmfBoolean(boolean value) {
        if (PatchProxy.isSupport(new Object[] {new Byte(value ? (byte)1 : (byte)0)}, this, changeQuickRedirect, false, "c55ecad92b619a236364e6c2333cfbd3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(value ? (byte)1 : (byte)0)}, this, changeQuickRedirect, false, "c55ecad92b619a236364e6c2333cfbd3");
            return;
        }
        this.value = value;
    }

    public AmfBoolean() {
    }

    /**
     * Output is always two bytes, the BOOLEAN marker then 1 for true or 0 for false, matching
     * size().
     */
    @Override
    public void writeTo(OutputStream out) throws IOException {
        if (PatchProxy.isSupport(new Object[] {out}, this, changeQuickRedirect, false, "1c06894361de3960c2c51e35bb9c8143", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{out}, this, changeQuickRedirect, false, "1c06894361de3960c2c51e35bb9c8143");
            return;
        }
        out.write(AmfType.BOOLEAN.getValue());
        out.write(value ? 1 : 0);
    }

    @Override
    public void readFrom(InputStream in) throws IOException {
        if (PatchProxy.isSupport(new Object[] {in}, this, changeQuickRedirect, false, "e5c29a4858eddf849d026634302e9997", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{in}, this, changeQuickRedirect, false, "e5c29a4858eddf849d026634302e9997");
            return;
        }
        // Only a byte equal to 1 gives true; 0, any other value and -1 at end of stream all give
        // false.
        int ret = in.read();
        value = ret == 1;
    }

    /**
     * Static form of readFrom: reads no marker and applies the same rule that only 1 is true.
     */
    public static boolean readValue(InputStream in) throws IOException {
        return !PatchProxy.isSupport(new Object[] {in}, null, changeQuickRedirect, true, "9c2737e8311f8f03a3a1a4528619edf5", 4611686018427387904L) ? in.read() == 1 : ((Boolean) PatchProxy.accessDispatch(new Object[]{in}, null, changeQuickRedirect, true, "9c2737e8311f8f03a3a1a4528619edf5")).booleanValue();
    }

    @Override
    public int size() {
        // One marker byte plus one value byte.
        return 2;
    }
}
