/*
 * Holds one image's data as public fields, plus a list of Attribute records that only grows. The
 * constructor sets the defaults, and each add method appends one new Attribute. Every constructor
 * and method first asks PatchProxy.isSupport whether to redirect the call. If it says yes, the
 * call goes through accessDispatch and returns without running its own body.
 */
package com.sankuai.xm.imui.common.entity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class ImageEntity {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final int TYPE_1 = 1;
    public static final int TYPE_2 = 2;
    public static final int TYPE_3 = 3;

    public int index;
    public String localPath;
    public String url;
    public String fileName;
    public boolean flag;
    public String thumbnailUrl;
    public int width;
    public int height;
    public Object format;
    public String description;
    public int state;
    /**
     * Starts empty. Entries are appended in call order and never merged, so duplicates are kept.
     */
    public List<Attribute> attributes;

    /**
     * Which fields are set depends on the add method that created the record. The others stay
     * null, or 0 for type.
     */
    public static class Attribute {
        public static ChangeQuickRedirect changeQuickRedirect;
        public int type;
        public String key;
        public String tag;
        public String value;
        public String extra;
    }

    public ImageEntity() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "729ed5fbd09a25a68239c2855d32b8c0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "729ed5fbd09a25a68239c2855d32b8c0");
            return;
        }
        // These defaults apply only when the body runs, not when the constructor call is
        // dispatched.
        this.index = -1;
        this.state = 0;
        this.flag = false;
        this.format = "png";
        this.attributes = new ArrayList();
    }

    public void addEntry(int i, String str) {
        Object[] objArr = {new Integer(i), str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c508df65557421f393c8a7f8884151d9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c508df65557421f393c8a7f8884151d9");
            return;
        }
        // Only type and value are filled. For example, addEntry(2, "a") appends {type=2,
        // value="a"} with key, tag and extra null.
        Attribute attribute = new Attribute();
        attribute.type = i;
        attribute.value = str;
        this.attributes.add(attribute);
    }

    public void addDetail(String str, String str2, String str3, String str4) {
        Object[] objArr = {str, str2, str3, str4};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "381e59be44163229a60ca20aee092fea", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "381e59be44163229a60ca20aee092fea");
            return;
        }
        // The four strings are stored as given, nulls included. Type keeps the int default 0,
        // which matches none of TYPE_1 to TYPE_3.
        Attribute attribute = new Attribute();
        attribute.key = str;
        attribute.tag = str2;
        attribute.value = str3;
        attribute.extra = str4;
        this.attributes.add(attribute);
    }
}
