package com.dianping.nvnetwork;

public class NVGlobal {
}
