package com.dianping.titans.js;

import android.app.Activity;

/** The host of a web page that calls the JS bridge; i() is the activity showing the page. */
public interface g {

    Activity i();
}
