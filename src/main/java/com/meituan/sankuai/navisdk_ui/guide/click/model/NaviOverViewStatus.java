package com.meituan.sankuai.navisdk_ui.guide.click.model;

/** Whether the map shows the whole route (overview) or the part around the car. */
public enum NaviOverViewStatus {
    OVERVIEW, PARTVIEW
}
