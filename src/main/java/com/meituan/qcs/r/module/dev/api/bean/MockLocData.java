package com.meituan.qcs.r.module.dev.api.bean;

import java.util.List;

/**
 * A mock location request: {@link MockLocationType} value and the points to play.
 */
public class MockLocData {
    public int mockType;
    public List<MockLocation> mockLocations;
}
