package com.dianping.nvnetwork;

public class NetworkResponse {
}
