/*
 * Defines how storage events are reported: each report carries a category, an event name, a long
 * weight and a detail map from string keys to arbitrary objects. A flagged variant and a
 * deprecated legacy form sit alongside it. The constants are fixed key and name strings, and many
 * of them repeat the same text under different names.
 */
package com.meituan.android.cipstorage;

import java.util.Map;

public interface CipsReporter {
    void report(String category, String event, long weight, Map<String, Object> detail);

    /**
     * Takes the same arguments as report plus a boolean flag; what the flag changes is left to the
     * implementation.
     */
    void reportWithFlag(String category, String event, long weight, Map<String, Object> detail, boolean flag);
    /**
     * The legacy form takes only a category and a detail map, with no event name or weight.
     */
    @Deprecated
    void reportLegacy(String category, Map<String, Object> detail);

    /**
     * Many constants share one value: every SIZE variant, BIG_FILE_SIZE_KEY and ZOMBIE_SIZE_KEY
     * are all "size", and the same holds for category, path, record, stage, window, channel,
     * access, adjusted and weight. They therefore address the same entry in any one map.
     */
    String RECORD_KEY = "record";
    String SIZE_KEY = "size";
    String WINDOW_KEY = "window";
    String FREQUENCY_KEY = "frequency";
    String BIG_FILE_KEY = "cips.bigfile";
    String CATEGORY_KEY = "category";
    String BIG_FILE_SIZE_KEY = "size";
    String BIG_FILE_PATH_KEY = "path";
    String BIG_FILE_WINDOW_KEY = "window";
    /**
     * ZOMBIE_STATUS_KEY and ZOMBIE_STATUS_ALT_KEY hold the same string, as do ZOMBIE_KEY and
     * ZOMBIE_ALT_KEY.
     */
    String ZOMBIE_STATUS_KEY = "cips.zombie-status";
    String ZOMBIE_KEY = "cips.zombie";
    String USAGE_APP_KEY = "usage.app";
    String STAGE_KEY = "stage";
    String ZOMBIE_CATEGORY_KEY = "category";
    String ZOMBIE_SIZE_KEY = "size";
    String WEIGHT_KEY = "weight";
    String DETAIL_KEY = "detail";
    String PATH_KEY = "path";
    String CHANNEL_KEY = "channel";
    String ZOMBIE_RECORD_KEY = "record";
    String ZOMBIE_STAGE_KEY = "stage";
    String WEIGHT_CATEGORY_KEY = "category";
    String WEIGHT_ALT_KEY = "weight";
    String SIZE_ALT_KEY = "size";
    String ACCESS_KEY = "access";
    String UNKNOWN_LEVEL_KEY = "level.unknown";
    String IDLE_KEY = "cips.idle";
    String STAGE_ALT_KEY = "stage";
    String ZOMBIE_ALT_KEY = "cips.zombie";
    String PATH_ALT2_KEY = "path";
    String SIZE_ALT3_KEY = "size";
    String ACCESS_ALT_KEY = "access";
    String INSIDE_CIPS_KEY = "inside_cips";
    String EXTERNAL_KEY = "external";
    String ADJUSTED_ALT_KEY = "adjusted";
    String ZOMBIE_STATUS_ALT_KEY = "cips.zombie-status";
    String SIZE_ALT4_KEY = "size";
    String COUNT_KEY = "count";
    String CLEAN_KEY = "cips.clean";
    String CATEGORY_ALT3_KEY = "category";
    String SIZE_ALT5_KEY = "size";
    String PATH_ALT3_KEY = "path";
    String STORAGE_KEY = "storage";
    String ZOMBIE_NAME_KEY = "zombie";
    String CACHE_KEY = "cache";
    String TIMING_KEY = "cips.timing";
    String CATEGORY_ALT4_KEY = "category";
    String SIZE_ALT6_KEY = "size";
    String FREQUENCY_ALT_KEY = "cips.frequency";
    String CHANNEL_ALT2_KEY = "channel";
    String CATEGORY_ALT5_KEY = "category";
    String EFFECTIVE_KEY = "effective";
    String PATH_ALT_KEY = "path";
    String RECORD_ALT_KEY = "record";
    /**
     * This prefix ends in a dot, so appending a name to it yields a longer dotted key rather than
     * a key on its own.
     */
    String CUSTOM_LIMIT_PREFIX = "cips.custom.limit.";
    String ERROR_INFO_KEY = "err_info";
    String SELF_CLEAN_KEY = "selfClean";
    String RECORD_ALT2_KEY = "record";
    String CHANNEL_ALT_KEY = "channel";
    String CATEGORY_ALT2_KEY = "category";
    String WINDOW_ALT_KEY = "window";
    String SIZE_ALT2_KEY = "size";
    String ADJUSTED_KEY = "adjusted";
    String BUSINESS_CLEAN_EXEC_KEY = "businessCleanExec";
}
