package com.tencent.map.ama.data.route.car;

/** Stand-in for the Tencent navigation SDK's drawn route piece: its type and point range. */
public class RenderSegment {
    private int type;
    private int coorStart;
    private int coorEnd;

    public RenderSegment() {
    }

    public RenderSegment(int type, int coorStart, int coorEnd) {
        this.type = type;
        this.coorStart = coorStart;
        this.coorEnd = coorEnd;
    }

    public int getType() {
        return type;
    }

    public int getCoorStart() {
        return coorStart;
    }

    public int getCoorEnd() {
        return coorEnd;
    }
}
