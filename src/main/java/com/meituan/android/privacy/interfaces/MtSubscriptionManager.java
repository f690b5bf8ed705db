package com.meituan.android.privacy.interfaces;

import android.os.ParcelUuid;
import android.telephony.SubscriptionInfo;

import java.util.List;

/** The SubscriptionManager calls that go through the privacy layer, each named after the platform's. */
public interface MtSubscriptionManager {
    SubscriptionInfo getActiveSubscriptionInfo(int subscriptionId);

    SubscriptionInfo getActiveSubscriptionInfoForSimSlotIndex(int slotIndex);

    List<SubscriptionInfo> getActiveSubscriptionInfoList();

    int getActiveSubscriptionInfoCount();

    boolean isActiveSubscriptionId(int subscriptionId);

    List<SubscriptionInfo> getOpportunisticSubscriptions();

    List<SubscriptionInfo> getSubscriptionsInGroup(ParcelUuid groupUuid);
}
