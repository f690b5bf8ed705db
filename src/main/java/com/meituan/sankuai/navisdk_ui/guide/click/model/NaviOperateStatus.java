package com.meituan.sankuai.navisdk_ui.guide.click.model;

/** Whether the driver is operating the map or the view is immersed in guidance. */
public enum NaviOperateStatus {
    OPERATE, IMMERSE
}
