package com.sankuai.meituan.retrofit2.callfactory.nvnetwork;

public class NVNetworkCallFactory {
}
