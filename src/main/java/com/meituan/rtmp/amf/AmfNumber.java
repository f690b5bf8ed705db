/*
 * Holds one AMF number as a double and moves it through streams as a NUMBER marker byte followed
 * by the value written by AmfStreamUtils.writeDouble. readFrom expects the marker to be consumed
 * already, while the static readNumber consumes it itself and writeNumber emits marker and value
 * without an instance. Methods defer to PatchProxy when a redirect is set in changeQuickRedirect.
 */
package com.meituan.rtmp.amf;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.rtmp.utils.AmfStreamUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class AmfNumber implements AmfValue {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static final int MARKER = 9;
    private double value;


    public AmfNumber(double value) {
        if (PatchProxy.isSupport(new Object[] {new Double(value)}, this, changeQuickRedirect, false, "9a725cd20460cb14cefb22d3f0896f05", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Double(value)}, this, changeQuickRedirect, false, "9a725cd20460cb14cefb22d3f0896f05");
            return;
        }
        this.value = value;
    }


    public AmfNumber() {
    }

    public double getValue() {
        return value;
    }


    public void setValue(double value) {
        if (PatchProxy.isSupport(new Object[] {new Double(value)}, this, changeQuickRedirect, false, "add1eb128a950694bceaff602957dce0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Double(value)}, this, changeQuickRedirect, false, "add1eb128a950694bceaff602957dce0");
            return;
        }
        this.value = value;
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        if (PatchProxy.isSupport(new Object[] {out}, this, changeQuickRedirect, false, "2d2f2f2bd67bd89038b01b70e07dd0fc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{out}, this, changeQuickRedirect, false, "2d2f2f2bd67bd89038b01b70e07dd0fc");
            return;
        }
        // The marker comes first, then the value; size() counts 8 bytes for the value.
        out.write(AmfType.NUMBER.getValue());
        AmfStreamUtils.writeDouble(out, value);
    }

    /**
     * Reads only the double; the caller, such as AmfReader, has already taken the marker byte.
     */
    @Override
    public void readFrom(InputStream in) throws IOException {
        if (PatchProxy.isSupport(new Object[] {in}, this, changeQuickRedirect, false, "75a758a6ebd0145c8b3cdfac2a994f69", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{in}, this, changeQuickRedirect, false, "75a758a6ebd0145c8b3cdfac2a994f69");
            return;
        }
        value = AmfStreamUtils.readDouble(in);
    }

    /**
     * The first byte is consumed and discarded whether or not it is -1, and the double is then
     * read from the bytes after it.
     */
    public static double readNumber(InputStream in) throws IOException {
        return !PatchProxy.isSupport(new Object[] {in}, null, changeQuickRedirect, true, "b2649fed0eab05b3a83d3de529891d06", 4611686018427387904L) ? in.read() == -1 ? AmfStreamUtils.readDouble(in) : AmfStreamUtils.readDouble(in) : ((Double) PatchProxy.accessDispatch(new Object[]{in}, null, changeQuickRedirect, true, "b2649fed0eab05b3a83d3de529891d06")).doubleValue();
    }

    /**
     * Same bytes as writeTo, for callers with only a raw double.
     */
    public static void writeNumber(OutputStream out, double value) throws IOException {
        if (PatchProxy.isSupport(new Object[] {out, new Double(value)}, null, changeQuickRedirect, true, "b1b3dbba0e69956dc468c723ac3259d1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{out, new Double(value)}, null, changeQuickRedirect, true, "b1b3dbba0e69956dc468c723ac3259d1");
            return;
        }
        out.write(AmfType.NUMBER.getValue());
        AmfStreamUtils.writeDouble(out, value);
    }

    @Override
    public int size() {
        // One marker byte plus an 8-byte double.
        return 9;
    }
}
