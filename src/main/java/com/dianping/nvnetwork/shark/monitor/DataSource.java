/*
 * Keeps three streams of numeric samples in bounded rolling windows and judges from their averages
 * whether the network is bad or good. Each record call posts a task to MonitorExecutor. That task
 * appends the value to its stream's window and sets the stream's bit in flags. When MonitorConfig
 * reports monitoring enabled, it then runs an evaluation. An evaluation proceeds only once each of
 * the three streams has sent at least one sample since the last one. It then clears the bits and
 * reports a status to the listener.
 */
package com.dianping.nvnetwork.shark.monitor;

import com.meituan.robust.ChangeQuickRedirect;

import java.util.concurrent.LinkedBlockingDeque;

public class DataSource {
    public static ChangeQuickRedirect quickRedirect;
    private static final int DEFAULT_QUEUE_SIZE = 4;

    interface MonitorFlags {
        //数据填充的标志位, 只有当所有的数据都填充满后, 才触发一次重算
        int FLAG_PRIMARY = 0b001;
        int FLAG_SECONDARY = 0b010;
        int FLAG_TERTIARY = 0b100;
        // 此标志位未使用
        int FLAG_EXTRA = 0b1000;
    }

    /**
     * Bit mask of the streams that have delivered a sample since the last completed evaluation.
     * Only the low three bits gate evaluation.
     */
    private int flags;
    private LinkedBlockingLimitQueue primaryQueue;
    private LinkedBlockingLimitQueue secondaryQueue;
    private LinkedBlockingLimitQueue tertiaryQueue;
    private LinkedBlockingLimitQueue extraQueue;
    private double primaryThreshold;
    private double secondaryThreshold;
    private double tertiaryLimit;

    private NetMonitorListener listener;

    public DataSource(double primaryThreshold, double secondaryThreshold, double tertiaryLimit, NetMonitorListener listener) {
        primaryQueue = new LinkedBlockingLimitQueue(DEFAULT_QUEUE_SIZE);
        secondaryQueue = new LinkedBlockingLimitQueue(DEFAULT_QUEUE_SIZE);
        // The tertiary window averages over the last 8 samples, while the other windows use 4.
        tertiaryQueue = new LinkedBlockingLimitQueue(8);
        extraQueue = new LinkedBlockingLimitQueue(DEFAULT_QUEUE_SIZE);
        this.primaryThreshold = primaryThreshold;
        this.secondaryThreshold = secondaryThreshold;
        this.tertiaryLimit = tertiaryLimit;
        this.listener = listener;
    }

    public void recordPrimary(double value) {
        enqueue(MonitorFlags.FLAG_PRIMARY, value);
    }

    public void recordSecondary(double value) {
        enqueue(MonitorFlags.FLAG_SECONDARY, value);
    }

    public void recordExtra(double value) {
    }

    public void recordTertiary(double value) {
        enqueue(MonitorFlags.FLAG_TERTIARY, value);
    }


    private void enqueue(final int flag, final double value) {
        MonitorExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                //分类入队
                switch (flag) {
                    case MonitorFlags.FLAG_PRIMARY:
                        primaryQueue.offer(value);
                        break;
                    case MonitorFlags.FLAG_SECONDARY:
                        secondaryQueue.offer(value);
                        break;
                    case MonitorFlags.FLAG_TERTIARY:
                        tertiaryQueue.offer(value);
                        break;
                    case MonitorFlags.FLAG_EXTRA:
                        extraQueue.offer(value);
                    default:
                        break;
                }
                // The bit is set even while monitoring is disabled. Bits therefore pile up, and
                // once monitoring is enabled, a single sample can trigger an evaluation right
                // away.
                flags |= flag;
                if (MonitorConfig.getInstance().isEnabled()) {
                    evaluateStatus();
                }
            }
        });
    }

    /**
     * <pre>网络状况评估</pre>
     * 当三类数据都采样满后，用来评估当前网络状况的好坏，并回调通知当前网络状况
     */
    private void evaluateStatus() {
        // Example: the primary average is above its threshold, the secondary is not, and the
        // tertiary average is 3 with a limit of 5. That gives two hits, so BAD is reported. With
        // only one hit, GOOD is reported.
        if ((flags & 0b111) != 0b111) {
            return;
        }
        flags = 0;
        int status = 0;
        if (primaryQueue.getAverageValue() > primaryThreshold) {
            status++;
        }
        if (secondaryQueue.getAverageValue() > secondaryThreshold) {
            status++;
        }
        // A zero tertiary average, including an empty window, never counts as a hit.
        if (tertiaryQueue.getAverageValue() > 0 && tertiaryQueue.getAverageValue() < tertiaryLimit) {
            status++;
        }
        if (status >= 2) {
            listener.onStatusChanged(NetMonitorStatus.BAD);
        } else {
            listener.onStatusChanged(NetMonitorStatus.GOOD);
        }
    }

    public double getPrimaryAverage() {
        return primaryQueue.getAverageValue();
    }

    public double getSecondaryAverage() {
        return secondaryQueue.getAverageValue();
    }

    public double getTertiaryAverage() {
        return tertiaryQueue.getAverageValue();
    }

    @Deprecated
    public double getExtraAverage() {
        return extraQueue.getAverageValue();
    }

    static class LinkedBlockingLimitQueue extends LinkedBlockingDeque<Double> {

        private int limit;
        private double total;

        public LinkedBlockingLimitQueue(int limit) {
            super();
            this.limit = limit;
        }

        @Override
        public synchronized boolean offer(Double value) {
            // When the window is full, the oldest value is removed and subtracted first, so total
            // always equals the sum of the held values. Example: with limit 4 holding 1,2,3,4
            // (total 10), offering 5 drops 1. The total becomes 14 and the average 3.5.
            if (size() == limit) {
                total -= poll();
            }
            if (super.offer(value)) {
                total += value;
                return true;
            }
            return false;
        }

        public synchronized double getAverageValue() {
            int size = size();
            if (size > 0) {
                // Averages only the values currently held. An empty window yields 0 rather than
                // dividing by zero.
                return (double) total / size;
            }
            return 0;
        }

    }
}
