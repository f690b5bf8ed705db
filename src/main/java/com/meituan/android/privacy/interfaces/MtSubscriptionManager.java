package com.meituan.android.privacy.interfaces;

import android.os.ParcelUuid;
import android.telephony.SubscriptionInfo;

import java.util.List;

/** The SubscriptionManager calls that go through the privacy layer (each named after the platform's, with a 2). */
public interface MtSubscriptionManager {
    SubscriptionInfo getActiveSubscriptionInfo2(int subscriptionId);

    SubscriptionInfo getActiveSubscriptionInfoForSimSlotIndex2(int slotIndex);

    List<SubscriptionInfo> getActiveSubscriptionInfoList2();

    int getActiveSubscriptionInfoCount2();

    boolean isActiveSubscriptionId2(int subscriptionId);

    List<SubscriptionInfo> getOpportunisticSubscriptions2();

    List<SubscriptionInfo> getSubscriptionsInGroup2(ParcelUuid groupUuid);
}
