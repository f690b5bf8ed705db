package com.meituan.sankuai.navisdk.log;

import android.content.Context;

import com.meituan.sankuai.navisdk.infrastructure.log.statistic.StatisticEntity;

/** Writes the navigation's log lines to local files and uploads them. */
public interface ILogManager {
    void init(Context context);

    void start();

    void stop();

    void log(String content, int level);

    void log(StatisticEntity statisticEntity, int level);
}
