package com.meituan.qcs.r.module.im.api;

public interface ImEventSource {

    void subscribe(ImEventSource.TimeRange range);

    public class TimeRange {
        public long start;
        public long end;

        public TimeRange(long start, long end) {
            this.start = start;
            this.end = end;
        }
    }

}
