package com.dianping.titansmodel;

import org.json.JSONException;
import org.json.JSONObject;

/** One uploaded photo in a JS bridge answer: its local id, size and URL, with the common fields. */
public class UploadedPhotoModel extends BaseModel {
    /** The local id of the uploaded image. */
    public String b;
    public double c;
    public double d;
    /** The image's URL after the upload. */
    public String e;

    @Override
    public void writeToJSON(JSONObject jsonObject) {
        super.writeToJSON(jsonObject);
        try {
            jsonObject.put("localId", b);
            jsonObject.put("width", c);
            jsonObject.put("height", d);
            jsonObject.put("url", e);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }
}
