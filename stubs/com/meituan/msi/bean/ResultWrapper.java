package com.meituan.msi.bean;

import java.util.Map;

/** Stand-in for the MSI SDK's answer with extra data: the page's data and the container's own. */
public class ResultWrapper {

    public Object data;

    public Map innerData;
}
