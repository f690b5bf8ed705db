package com.dianping.titans.js.jshandler;

public class BaseJsHandler {
}
