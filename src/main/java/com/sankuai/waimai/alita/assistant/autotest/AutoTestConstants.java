/*
 * Shared constants for the Alita auto-test assistant: numeric error and status codes, error
 * messages, keys, log tags and a test server address.
 */
package com.sankuai.waimai.alita.assistant.autotest;

import com.meituan.robust.ChangeQuickRedirect;

public class AutoTestConstants {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Codes in the 1000s relate to bundles (1001 missing, 1002 wrong version), and 2001 to a test
     * task.
     */
    public static final int CODE_BUNDLE_ERROR = 1001;
    public static final int CODE_VERSION_ERROR = 1002;
    public static final int CODE_TASK_ERROR = 2001;

    /**
     * Plain status values 1 to 3, with no further meaning given here.
     */
    public static final int STATUS_ONE = 1;
    public static final int STATUS_TWO = 2;
    public static final int STATUS_THREE = 3;

    /**
     * Message text matching CODE_BUNDLE_ERROR; the next one matches CODE_VERSION_ERROR.
     */
    public static final String MSG_BUNDLE_NOT_EXIST = "Bundle not exist";
    public static final String MSG_WRONG_BUNDLE_VERSION = "Wrong bundle version";

    public static final String DISPLAY_NAME = "Alita AutoTest";
    public static final String KEY_AUTOTEST_URL = "autotest_url";
    public static final String TAG_ALITA_AUTOTEST = "AlitaAutoTest";

    public static final String VALUE_TEST = "test";

    public static final String KEY_CASE_LIST = "case_list";
    public static final String TAG_TEST_TASK = "TestTask";
    /**
     * Ends with a slash, so a path appended to it needs no leading slash.
     */
    public static final String TEST_SERVER_URL = "http://qa-host.example/";
}
