package com.tencent.map.navi.data;

/** Stand-in for the Tencent navigation SDK's note on why a route is offered. */
public class RouteExplain {
    private int explainType;
    private String explainText;

    public int getExplainType() {
        return explainType;
    }

    public void setExplainType(int explainType) {
        this.explainType = explainType;
    }

    public String getExplainText() {
        return explainText;
    }

    public void setExplainText(String explainText) {
        this.explainText = explainText;
    }
}
