package com.sankuai.meituan.serviceloader;

public class e {
}
