/*
 * Adds the uploaded photos to the common answer fields as a "photoInfos" array.
 */
package com.dianping.titansmodel;

import org.json.JSONException;
import org.json.JSONObject;

/** The upload answer: the uploaded photos (b). */
public class UploadPhotoModel extends BaseModel {

    public UploadedPhotoModel[] b;

    @Override
    public void writeToJSON(JSONObject jsonObject) {
        super.writeToJSON(jsonObject);
        try {
            org.json.JSONArray photos = new org.json.JSONArray();
            // A null array writes an empty list, and a null entry becomes JSON null, so every
            // photo keeps its position.
            if (b != null) {
                for (UploadedPhotoModel photo : b) {
                    photos.put(photo == null ? JSONObject.NULL : photo.writeToJSON());
                }
            }
            jsonObject.put("photoInfos", photos);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
