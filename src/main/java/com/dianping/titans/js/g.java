package com.dianping.titans.js;

import android.app.Activity;

/**
 * The host of a web page that calls the JS bridge; i() is the activity showing the page, and
 * loadJs(script) runs a script in the page (events reach the page this way).
 */
public interface g {

    Activity i();

    void loadJs(String script);
}
