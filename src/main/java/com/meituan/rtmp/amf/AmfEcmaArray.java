/*
 * Serializes and parses an AMF ECMA array, which reuses the AmfObject property map, end marker and
 * cached size but adds a 4-byte entry count after the type marker. writeTo emits marker, count,
 * key/value pairs and end marker; readFrom drops the count, lets AmfObject parse the pairs, then
 * adds the count's 4 bytes to the cached size. Both methods and size() defer to PatchProxy when a
 * redirect is set.
 */
package com.meituan.rtmp.amf;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.rtmp.utils.AmfStreamUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

public class AmfEcmaArray extends AmfObject {

    public static ChangeQuickRedirect changeQuickRedirect;

    public AmfEcmaArray() {
    }


    @Override
    public void writeTo(OutputStream out) throws IOException {
        if (PatchProxy.isSupport(new Object[] {out}, this, changeQuickRedirect, false, "334df32287f06eb1a4dc03c355df3f8d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{out}, this, changeQuickRedirect, false, "334df32287f06eb1a4dc03c355df3f8d");
            return;
        }
        // The count written is properties.size() at the time of writing, so it always matches the
        // pairs that follow.
        out.write(AmfType.ECMA_MAP.getValue());
        AmfStreamUtils.writeInt(out, properties.size());
        for (Map.Entry<String, AmfValue> entry : properties.entrySet()) {
            // Each key is written through AmfString.writeString with true as its last argument,
            // and then the value serializes itself, marker included.
            AmfString.writeString(out, entry.getKey(), true);
            AmfValue value = entry.getValue();
            value.writeTo(out);
        }
        out.write(endMarker);
    }

    @Override
    public void readFrom(InputStream in) throws IOException {
        if (PatchProxy.isSupport(new Object[] {in}, this, changeQuickRedirect, false, "23bd7e0b7cc8305cc29270204691b6ad", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{in}, this, changeQuickRedirect, false, "23bd7e0b7cc8305cc29270204691b6ad");
            return;
        }
        // the declared entry count is skipped; entries are read until the end marker
        AmfStreamUtils.readInt(in);
        super.readFrom(in);
        // The 4 bytes of the skipped count are counted here, so a parsed array reports the same
        // size() as a built one.
        cachedSize += 4;
    }

    @Override
    public int size() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1b86d37363cdc51bd236b07edc3ea24a", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1b86d37363cdc51bd236b07edc3ea24a")).intValue();
        }
        // A value of -1 means not yet computed; the total is the AmfObject size plus 4 for the
        // count.
        if (cachedSize == -1) {
            cachedSize = super.size();
            cachedSize += 4;
        }
        return cachedSize;
    }
}
