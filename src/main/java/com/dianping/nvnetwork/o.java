package com.dianping.nvnetwork;

public class o {
}
