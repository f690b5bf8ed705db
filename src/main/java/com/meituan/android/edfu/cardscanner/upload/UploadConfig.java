/*
 * Upload rule parsed by Gson from a Horn entry with the fields scan, photo and condition, and read
 * by BaseUploader.shouldUpload. Fields missing from the JSON stay false and 0.
 */
package com.meituan.android.edfu.cardscanner.upload;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;

public class UploadConfig implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Chooses which inspection outcomes get uploaded. Values other than 0, 1 or 2 upload nothing.
     */
    public int condition;
    /**
     * Allows uploads from uploaders whose scene is photo.
     */
    public boolean photo;
    /**
     * Allows uploads from uploaders whose scene is scan.
     */
    public boolean scan;

    public String toString() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b69c2ae258dd648ecba742c3ec6aa547", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b69c2ae258dd648ecba742c3ec6aa547");
        }
        StringBuilder sb = new StringBuilder();
        sb.append("UploadConfig{scan=");
        sb.append(this.scan);
        sb.append(", photo=");
        sb.append(this.photo);
        sb.append(", condition=");
        sb.append(this.condition);
        sb.append('}');
        return sb.toString();
    }
}
