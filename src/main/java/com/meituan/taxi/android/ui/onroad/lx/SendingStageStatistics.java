package com.meituan.taxi.android.ui.onroad.lx;

import com.meituan.qcs.logger.Logger;
import com.meituan.qcs.r.module.toolkit.statics.StatisticsTask;

/**
 * The sending stage's statistics: its active time with the distance and time left to the
 * destination, as the navigation last told them.
 */
public class SendingStageStatistics extends StatisticsTask {

    private int leftDistance = -1;
    private int leftTime = -1;

    public SendingStageStatistics() {
        super("on_road_sending");
    }

    public void setLeftDistance(int meters) {
        this.leftDistance = meters;
    }

    public void setLeftTime(int seconds) {
        this.leftTime = seconds;
    }

    /** Logs that the stage goes on, with what is left of the trip. */
    public void resumeReport() {
        Logger.info("statistics", "on_road_sending resumed " + left());
    }

    @Override
    protected String report() {
        return super.report() + " " + left();
    }

    private String left() {
        return "leftDistance=" + leftDistance + "m leftTime=" + leftTime + "s";
    }
}
