package com.sankuai.meituan.skyeye.library.core;

/** Stand-in for the Skyeye SDK's report parser: holds the parsed report, {@link ReportData}. */
public final class ReportDataParse {
    private ReportDataParse() {
    }

    /** One business report: where it comes from, its JSON body and its weight (how many it stands for). */
    public static class ReportData {
        public String business;
        public String module;
        public String pageName;
        public String type;
        public String describe;
        public String reportJson;
        public long weight = 1;

        public void setWeight(long weight) {
            this.weight = weight;
        }
    }
}
