/*
 * Sorts integer column type codes into four SQLite storage categories and turns those categories
 * into column type keywords. toCategory holds the only code-to-category table. toSqlType and
 * isIntegerType both go through it, so changing where a code maps changes both results together.
 * Each method first offers the call to the quickRedirect hook through PatchProxy and returns the
 * dispatched result instead when the hook claims the call.
 */
package com.sankuai.xm.tinyormapt.entity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SqlTypes {
    /**
     * When PatchProxy.isSupport reports that a patch handles a method, that method returns the
     * dispatched value and skips its own body.
     */
    public static ChangeQuickRedirect quickRedirect;
    public static final String TABLE_PROXY_SUFFIX = "$$TableProxy";
    /**
     * The type keywords keep a leading and a trailing space, so toSqlType returns for example "
     * INTEGER " rather than the bare word.
     */
    public static final String INTEGER_TYPE = " INTEGER ";
    public static final String REAL_TYPE = " REAL ";
    public static final String TEXT_TYPE = " TEXT ";
    public static final String BLOB_TYPE = " BLOB ";

    /**
     * Codes 0 and 9 appear in no case of toCategory, so, like any unlisted value, they fall into
     * the BLOB category.
     */
    public static final int TYPE_CODE_0 = 0;
    public static final int TYPE_CODE_1 = 1;
    public static final int TYPE_CODE_2 = 2;
    public static final int TYPE_CODE_3 = 3;
    public static final int TYPE_CODE_4 = 4;
    public static final int TYPE_CODE_5 = 5;
    public static final int TYPE_CODE_6 = 6;
    public static final int TYPE_CODE_7 = 7;
    public static final int TYPE_CODE_8 = 8;
    public static final int TYPE_CODE_9 = 9;
    public static final int TYPE_CODE_10 = 10;
    public static final int TYPE_CODE_11 = 11;

    /**
     * Category values returned by toCategory and switched on by toSqlType. They must stay distinct
     * compile-time constants, because duplicate case labels in those switches would not compile.
     */
    public static final int CATEGORY_INTEGER = 0;
    public static final int CATEGORY_REAL = 1;
    public static final int CATEGORY_TEXT = 2;
    public static final int CATEGORY_BLOB = 3;

    public static String toSqlType(int typeCode) {
        if (PatchProxy.isSupport(new Object[]{typeCode}, null, quickRedirect, true, "f18e5c7533f11afda0c3d8f2b36d6d03", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{typeCode}, null, quickRedirect, true, "f18e5c7533f11afda0c3d8f2b36d6d03");
        }
        // Example: code 4 maps to CATEGORY_REAL and gives " REAL ", while code 9 maps to
        // CATEGORY_BLOB and gives " BLOB ". Category 3 and any other value both end in the BLOB
        // branch.
        switch (toCategory(typeCode)) {
            case CATEGORY_INTEGER:
                return INTEGER_TYPE;
            case CATEGORY_REAL:
                return REAL_TYPE;
            case CATEGORY_TEXT:
                return TEXT_TYPE;
            case CATEGORY_BLOB:
            default:
                return BLOB_TYPE;
        }
    }

    public static boolean isIntegerType(int typeCode) {
        if (PatchProxy.isSupport(new Object[]{typeCode}, null, quickRedirect, true, "b50e55243f2d6061b61cf890d0440641", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{typeCode}, null, quickRedirect, true, "b50e55243f2d6061b61cf890d0440641");
        }
        // True only for codes 2, 5, 6, 7, 8 and 11, the set that toCategory sends to
        // CATEGORY_INTEGER. For example, code 7 gives true and code 3 gives false.
        return toCategory(typeCode) == CATEGORY_INTEGER;
    }

    // Maps a column type code to the SQLite storage category used for it.
    public static int toCategory(int typeCode) {
        if (PatchProxy.isSupport(new Object[]{typeCode}, null, quickRedirect, true, "4c2472d3f48948c3a656ca9e48e5f95e", 4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(new Object[]{typeCode}, null, quickRedirect, true, "4c2472d3f48948c3a656ca9e48e5f95e");
        }
        // Unknown codes, including negative values and values above 11, take the default branch,
        // so no input makes this method throw.
        switch (typeCode) {
            case TYPE_CODE_2:
            case TYPE_CODE_5:
            case TYPE_CODE_6:
            case TYPE_CODE_7:
            case TYPE_CODE_8:
            case TYPE_CODE_11:
                return CATEGORY_INTEGER;
            case TYPE_CODE_3:
            case TYPE_CODE_4:
                return CATEGORY_REAL;
            case TYPE_CODE_1:
            case TYPE_CODE_10:
                return CATEGORY_TEXT;
            default:
                return CATEGORY_BLOB;
        }
    }
}
