/*
 * Stand-in for the JS core library's (com.dianping.jscore) native-library loader: callers only
 * hand it the application context.
 */
package com.dianping.jscore;

import android.content.Context;

public class SOLibraryLoader {

    public static Context sContext;
}
