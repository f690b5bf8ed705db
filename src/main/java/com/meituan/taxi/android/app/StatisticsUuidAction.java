package com.meituan.taxi.android.app;

import android.text.TextUtils;

import com.meituan.android.common.statistics.Statistics;

import rx.functions.Action1;

/**
 * Hands each UUID that the device gets to the statistics SDK; an empty one is skipped.
 */
final class StatisticsUuidAction implements Action1<String> {

    private StatisticsUuidAction() {
    }

    static StatisticsUuidAction create() {
        return new StatisticsUuidAction();
    }

    @Override
    public void call(String uuid) {
        if (!TextUtils.isEmpty(uuid)) {
            Statistics.setUUID(uuid);
        }
    }
}
