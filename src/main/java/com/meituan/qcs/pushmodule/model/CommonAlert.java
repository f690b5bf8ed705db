/*
 * Serializable holder for the texts a foreground push shows in the system UI: a title, a subtitle,
 * and two buttons, each with a label and a jump link.
 */
package com.meituan.qcs.pushmodule.model;

import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

/**
 * 前台推送时，系统UI层上的通知信息
 */
public class CommonAlert implements Serializable {

    /**
     * 通知的标题文案
     */
    public String title;
    /**
     * 通知的二级文案
     */
    public String subTitle;
    /**
     * 按钮1的文案
     */
    public String leftBtnText;
    /**
     * 按钮2的文案
     */
    public String rightBtnText;

    /**
     * 按钮1对应的跳转链接
     */
    public String leftBtnJumpUrl;
    /**
     * 按钮2对应的跳转链接
     */
    public String rightBtnJumpUrl;
    private static final long serialVersionUID = 1L;

    public static ChangeQuickRedirect changeQuickRedirect;
}
