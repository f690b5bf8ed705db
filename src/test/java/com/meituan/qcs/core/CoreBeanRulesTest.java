/*
 * Checks, as plain JUnit with no Android runtime, how the order-status, account-status and
 * dispatch-type enums and the lenient number parser turn server codes and strings into values.
 * Unknown or malformed input is expected to fall to a default value instead of throwing. Each test
 * stands alone and shares no state.
 */
package com.meituan.qcs.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.meituan.qcs.r.bean.user.AccountStatus;
import com.meituan.qcs.r.bean.user.DispatchType;
import com.meituan.qcs.r.module.bean.order.OrderStatus;
import com.meituan.qcs.r.module.toolkit.NumberParser;

import org.junit.Test;

/**
 * The rules that the order, account and dispatch beans give their callers.
 */
public class CoreBeanRulesTest {

    @Test
    public void orderStatusReadsServerCodesAndGroupsThem() {
        // Code 5 maps to SENDING.
        assertEquals(OrderStatus.SENDING, OrderStatus.fromValue(5));
        // A code with no matching constant, such as 99, yields UNKNOWN rather than null or an
        // exception.
        assertEquals(OrderStatus.UNKNOWN, OrderStatus.fromValue(99));

        // The on-road group covers states from picking up through bill checking; the push and
        // unpaid states are outside it.
        assertTrue(OrderStatus.PIKING.isOnRoad());
        assertTrue(OrderStatus.CHECKING_BILL.isOnRoad());
        assertFalse(OrderStatus.PUSH.isOnRoad());
        assertFalse(OrderStatus.NOT_PAYED.isOnRoad());

        // Both a user cancel and a dispatch failure count as canceled; paid does not.
        assertTrue(OrderStatus.USER_CANCEL.isCanceled());
        assertTrue(OrderStatus.DISPATCH_FAIL.isCanceled());
        assertFalse(OrderStatus.PAYED.isCanceled());

        // Finished includes paid and driver cancel, so a state can be both canceled and finished,
        // while an unpaid order is not finished.
        assertTrue(OrderStatus.PAYED.isFinished());
        assertTrue(OrderStatus.DRIVER_CANCEL.isFinished());
        assertFalse(OrderStatus.NOT_PAYED.isFinished());
    }

    @Test
    public void accountStatusFollowsRegistrationAuditAndBan() {
        // The three arguments are read as registration, audit and ban codes. All zero gives
        // NORMAL, and each nonzero code on its own selects a different status.
        assertEquals(AccountStatus.NORMAL, AccountStatus.valueOf(0, 0, 0));
        assertEquals(AccountStatus.UNREGISTER, AccountStatus.valueOf(1, 0, 0));
        assertEquals(AccountStatus.AUDITING, AccountStatus.valueOf(0, 1, 0));
        assertEquals(AccountStatus.REJECT, AccountStatus.valueOf(0, 2, 0));
        assertEquals(AccountStatus.COMPLETE_DIVIDER_INFO, AccountStatus.valueOf(0, 3, 0));
        assertEquals(AccountStatus.FORBIDDEN, AccountStatus.valueOf(0, 0, 1));
        // A registration code outside the known values gives UNKNOWN.
        assertEquals(AccountStatus.UNKNOWN, AccountStatus.valueOf(2, 0, 0));
    }

    @Test
    public void dispatchTypeMatchesServerStringsAndDefaultsToAssign() {
        // Matching ignores case ("grab" and "ASSIGN" both match), and null falls back to ASSIGN.
        assertEquals(DispatchType.GRAB, DispatchType.convertToDispatchType("grab"));
        assertEquals(DispatchType.ASSIGN, DispatchType.convertToDispatchType("ASSIGN"));
        assertEquals(DispatchType.ASSIGN, DispatchType.convertToDispatchType(null));
        assertTrue(DispatchType.isAssignOrder(DispatchType.ASSIGN));
        assertFalse(DispatchType.isAssignOrder(DispatchType.GRAB));
    }

    @Test
    public void numberParserReadsMalformedTextAsZero() {
        // Surrounding spaces are trimmed. Trailing junk, null or empty text all yield zero rather
        // than an exception.
        assertEquals(12, NumberParser.parseInt(" 12 "));
        assertEquals(0, NumberParser.parseInt("1a"));
        assertEquals(0L, NumberParser.parseLong(null));
        assertEquals(2.5f, NumberParser.parseFloat("2.5"), 0f);
        assertEquals(0d, NumberParser.parseDouble(""), 0d);
    }
}
