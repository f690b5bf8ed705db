/*
 * Scene and case extra-info record codes, 96 and 97, with the same values as RecordTypeParams.
 */
package com.meituan.sankuai.navisdk.record;

public class RecordTypeConstants {
    public static final int NAVI_SCENE_EXTRA_INFO = 96;// SCENE
    public static final int NAVI_CASE_EXTRA_INFO = 97;// CASE
}
