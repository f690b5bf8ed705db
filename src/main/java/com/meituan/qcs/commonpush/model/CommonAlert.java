package com.meituan.qcs.commonpush.model;

import java.io.Serializable;

/**
 * The dialog a push asks to show: title, subtitle and up to two buttons, each with an optional
 * page to open.
 */
public class CommonAlert implements Serializable {
    private static final long serialVersionUID = 1L;

    public String title;
    public String subTitle;
    public String leftBtnText;
    public String leftBtnJumpUrl;
    public String rightBtnText;
    public String rightBtnJumpUrl;
    /** Push dialog priority, as the AOP model's CommonAlert carries it. */
    public String priority;
}
