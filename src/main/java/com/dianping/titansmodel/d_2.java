package com.dianping.titansmodel;

import android.os.Parcelable;

import org.json.JSONObject;

/**
 * The signed-in user handed to web pages: the result fields of every model plus who the user is.
 */
public abstract class d_2 extends BaseModel implements Parcelable {

    public String token;

    public String unionId;

    public String userId;

    public abstract void readFromJSON(JSONObject jsonObject);
}
