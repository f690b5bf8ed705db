/*
 * String constants, each starting with "extra_", that name keys for homepage extras. They cover
 * orders accepted from notifications, assigned orders, canceled orders, orders finished by CC,
 * interrupted resume checks, rush-check dialogs and work status.
 */
package com.meituan.qcs.r.module.homepage.api;

import com.meituan.robust.ChangeQuickRedirect;

public class HomepageExtras {
  public static ChangeQuickRedirect changeQuickRedirect;
  public static final String ACCEPTABLE_ORDER_FROM_NOTIFICATION_EXTRA =
      "extra_acceptable_order_from_notification";

  public static final String ASSIGN_ORDER_EXTRA = "extra_assign_order";

  public static final String INTERRUPT_RESUME_CHECK_EXTRA = "extra_interrupt_resume_check";

  public static final String ORDER_CANCELED_EXTRA = "extra_order_canceled";
  public static final String ORDER_FINISH_BY_CC_EXTRA = "extra_order_finish_by_cc";

  public static final String RUSH_CHECK_DIALOG_EXTRA = "extra_rush_check_dialog";

  public static final String WORK_STATUS_EXTRA = "extra_work_status";
}
