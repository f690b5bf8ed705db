package com.sankuai.meituan.mapsdk.mapcore.report;

/** Stand-in for the map SDK's report: the analytics event it carries. */
public class ReportBean {
    public InfoReportOcean ocean;
}
