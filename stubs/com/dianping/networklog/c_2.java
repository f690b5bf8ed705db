package com.dianping.networklog;

import org.json.JSONObject;

/**
 * Stand-in for the maker's Logan structured log entry (kept under its shrunk name): the writer
 * asks it for its JSON when it writes it (d.a(c_2)).
 */
public interface c_2 {

    JSONObject a();
}
