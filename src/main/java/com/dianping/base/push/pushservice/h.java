package com.dianping.base.push.pushservice;

public class h {
}
