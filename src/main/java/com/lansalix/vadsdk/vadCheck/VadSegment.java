package com.lansalix.vadsdk.vadCheck;

/**
 * One speech segment found by the engine, begin and end in milliseconds.
 */
public class VadSegment {
    private int start;
    private int end;

    public int getStart() {
        return start;
    }

    public void setBegin(int begin) {
        this.start = begin;
    }

    public int getEnd() {
        return end;
    }

    public void setEnd(int end) {
        this.end = end;
    }
}
