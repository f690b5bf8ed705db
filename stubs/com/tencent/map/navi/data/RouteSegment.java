package com.tencent.map.navi.data;

/** Stand-in for the Tencent navigation SDK's guidance step of a route: point range, action and direction. */
public class RouteSegment {
    private int startNum;
    private int endNum;
    private String exitAction;
    private String direction;

    public int getStartNum() {
        return startNum;
    }

    public void setStartNum(int startNum) {
        this.startNum = startNum;
    }

    public int getEndNum() {
        return endNum;
    }

    public void setEndNum(int endNum) {
        this.endNum = endNum;
    }

    public String getExitAction() {
        return exitAction;
    }

    public void setExitAction(String exitAction) {
        this.exitAction = exitAction;
    }

    public String getDirection() {
        return direction;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }
}
