package com.dianping.nvnetwork;

public class Request {
}
