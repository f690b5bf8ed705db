package com.dianping.titansmodel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One chosen image as the page receives it: height (b), width (c), EXIF rotation in degrees (d),
 * its id for the page (e: a data URI or a local file URI with its options), longitude (g) and
 * latitude (h) where the photo holds them, and the base64 data URI (i) when that was asked for.
 */
public class ChosenImage {

    public int b;

    public int c;

    public int d;

    public String e;

    public String g;

    public String h;

    public String i;

    public JSONObject writeToJSON() {
        JSONObject json = new JSONObject();
        try {
            json.put("height", b);
            json.put("width", c);
            json.put("orientation", d);
            json.putOpt("localId", e);
            json.putOpt("longitude", g);
            json.putOpt("latitude", h);
            json.putOpt("base64", i);
        } catch (JSONException ignored) {
            // only plain values are put
        }
        return json;
    }
}
