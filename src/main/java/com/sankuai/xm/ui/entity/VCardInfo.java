/*
 * Subclass of VCard that adds a readable toString and a field-by-field copy. Each method first
 * asks PatchProxy whether a replacement is registered on changeQuickRedirect. If one is, it
 * returns the dispatched result instead of running its own body.
 */
package com.sankuai.xm.ui.entity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.im.vcard.entity.VCard;

@Deprecated
public class VCardInfo extends VCard {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public String toString() {
        // When isSupport reports a replacement, the rest of the method is skipped.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "abe80895520764e3272197d03c7ee0bf", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "abe80895520764e3272197d03c7ee0bf");
        }
        // Only four fields are printed, so nick, remark, tag and type never appear in the text.
        return "VCardInfo{" +
                "avatarUrl='" + this.avatarUrl + '\'' +
                ", name='" + this.name + '\'' +
                ", status='" + status + '\'' +
                ", infoId='" + this.infoId + '\'' +
                '}';
    }

    /**
     * Shallow copy: the eight listed fields are assigned directly, so reference-typed values are
     * shared with the original, and any other VCard state is not carried over.
     */
    public VCardInfo copy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f4a9da44444ecad76a09424b9c1a7396", 4611686018427387904L)) {
            return (VCardInfo) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f4a9da44444ecad76a09424b9c1a7396");
        }
        VCardInfo copied = new VCardInfo();
        copied.avatarUrl = this.avatarUrl;
        copied.nick = this.nick;
        copied.name = this.name;
        copied.infoId = this.infoId;
        copied.remark = this.remark;
        copied.status = this.status;
        copied.tag = this.tag;
        copied.type = this.type;
        return copied;
    }
}
