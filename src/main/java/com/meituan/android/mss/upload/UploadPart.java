/*
 * Holds the number, size, upload id and result callback of one part, with a status field the
 * caller sets and reads. The constructor stores the values it is given, and the getters return
 * them without change.
 */
package com.meituan.android.mss.upload;

import com.meituan.android.mss.Callback;
import com.meituan.android.mss.model.Part;
import com.meituan.android.mss.net.error.ErrorWrapper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class UploadPart {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Not set by the constructor, so it starts at 0 until setStatus is called.
     */
    private int status;

    private long partSize;

    private String uploadId;

    private byte[] data;

       private int partNumber;

    private Callback<Part, ErrorWrapper> callback;



    /**
     * partSize is a long and partNumber an int; neither is range-checked here, so zero or negative
     * values are kept as given.
     */
    public UploadPart(int partNumber, long partSize, String uploadId, Callback<Part, ErrorWrapper> callback) {
        if (PatchProxy.isSupport(new Object[]{new Integer(partNumber), new Long(partSize), uploadId, callback}, this, changeQuickRedirect, false, "7db8932ebc2bdb7ed964948371f91c63", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(partNumber), new Long(partSize), uploadId, callback}, this, changeQuickRedirect, false, "7db8932ebc2bdb7ed964948371f91c63");
            return;
        }
        this.partSize = partSize;
        this.uploadId = uploadId;
        this.partNumber = partNumber;
        this.callback = callback;
    }

    public String getUploadId() {
        return uploadId;
    }

    /**
     * The only stored value besides status that can change after construction.
     */
    public void setUploadId(String uploadId) {
        this.uploadId = uploadId;
    }

    public long getPartSize() {
        return partSize;
    }

    public int getPartNumber() {
        return partNumber;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Returned as a raw Callback, so callers lose the Part and ErrorWrapper type arguments and
     * must cast.
     */
    public Callback getCallback() {
        return callback;
    }

    public void setData(byte[] data) {
    }
}
