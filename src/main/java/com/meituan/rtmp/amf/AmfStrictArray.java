/*
 * Represents an AMF strict array: a 4-byte element count followed by that many values, each with
 * its own marker. readFrom parses the children through AmfReader and totals their sizes as it
 * goes, while size() recomputes that total lazily when cachedSize is -1. The child list is created
 * on demand, so getChildCount reports 0 for an empty array without allocating one. Methods defer
 * to PatchProxy when a redirect is set in changeQuickRedirect.
 */
package com.meituan.rtmp.amf;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.rtmp.utils.AmfStreamUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class AmfStrictArray implements AmfValue {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Byte size including marker and count; -1 means it must be recomputed.
     */
    private int cachedSize;
    /**
     * Stays null until readFrom, getChildren or addChild creates it.
     */
    private List<AmfValue> children;

    public AmfStrictArray() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f9495dd7fb24dfcbfad981645ad38808", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f9495dd7fb24dfcbfad981645ad38808");
            return;
        }
        // Starts as stale so the first size() call computes the total.
        cachedSize = -1;
    }

    @Override
    public void writeTo(OutputStream out) {
        if (PatchProxy.isSupport(new Object[] {out}, this, changeQuickRedirect, false, "861a9d9b5926454bf07145388f9cc502", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{out}, this, changeQuickRedirect, false, "861a9d9b5926454bf07145388f9cc502");
            return;
        }
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void readFrom(InputStream in) throws IOException {
        if (PatchProxy.isSupport(new Object[] {in}, this, changeQuickRedirect, false, "e60bf9a1087da45886c2cb388dd221de", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{in}, this, changeQuickRedirect, false, "e60bf9a1087da45886c2cb388dd221de");
            return;
        }
        // A negative count is rejected before any child is read; a count of 0 leaves an empty list
        // and size 5.
        int count = AmfStreamUtils.readInt(in);
        if (count < 0) {
            throw new IOException("Invalid AMF strict array length: " + count);
        }
        // 1 marker byte plus 4 count bytes. For two numbers the total is 5 + 9 + 9 = 23.
        cachedSize = 5;
        // Any earlier children are replaced, not appended to.
        children = new ArrayList<>();
        for (int i = 0; i < count; ++i) {
            // Each child is read with its own marker, so nested arrays and objects recurse through
            // AmfReader.
            AmfValue value = AmfReader.read(in);
            cachedSize += value.size();
            children.add(value);
        }
    }

    @Override
    public int size() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2fc6ee9464979426c0093c09d7a42cba", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2fc6ee9464979426c0093c09d7a42cba");
        }
        // With no children the result stays at 5.
        if (cachedSize == -1) {
            cachedSize = 5;
            if (children != null) {
                for (AmfValue value : children) {
                    cachedSize += value.size();
                }
            }
        }
        return cachedSize;
    }

    public int getChildCount() {
        // Returns 0 when the list was never created, without creating it.
        return !PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f30376f286a8407607d439633043e0e2", 4611686018427387904L) ? children != null ? children.size() : 0 : ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f30376f286a8407607d439633043e0e2")).intValue();
    }

    public List<AmfValue> getChildren() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "00b6f5d9b8b1b37f63874b3a0d4bd41a", 4611686018427387904L)) {
            return (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "00b6f5d9b8b1b37f63874b3a0d4bd41a");
        }
        // Hands out the live list; adding through it leaves cachedSize untouched.
        if (children == null) {
            children = new ArrayList<>();
        }
        return children;
    }

    public void addChild(AmfValue value) {
        if (PatchProxy.isSupport(new Object[] {value}, this, changeQuickRedirect, false, "b092132f72b124c8c1cdbdacb2de94c8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{value}, this, changeQuickRedirect, false, "b092132f72b124c8c1cdbdacb2de94c8");
            return;
        }
        getChildren().add(value);
        // Marks the size stale so the next size() call includes the new child.
        cachedSize = -1;
    }
}
