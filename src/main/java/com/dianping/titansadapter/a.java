package com.dianping.titansadapter;

import com.dianping.titans.js.c_2;
import com.dianping.titansmodel.apimodel.UploadPhotoArgs;

import org.json.JSONObject;

/**
 * The host app's side of the KNB bridge: the abilities that the container's handlers hand to the
 * app (sign-in and sign-out, location, city, user and app info, share, photo upload, and extra
 * abilities by id). The app gives one subclass to KNBWebManager.init.
 */
public abstract class a {

    /** Sign in. */
    public abstract void a(c_2<com.dianping.titansmodel.j> callback);

    /**
     * Locate. The container's part does not answer the callback: the subclass answers once it
     * has a location.
     */
    public void a(JSONObject args, c_2<com.dianping.titans.js.e> callback) {
    }

    /** The current city. */
    public abstract void b(c_2<com.dianping.titansmodel.CityInfoModel> callback);

    /** The signed-in user. */
    public abstract void c(c_2<com.dianping.titansmodel.UserInfoModel> callback);

    /** Sign out. */
    public abstract void d(c_2<com.dianping.titansmodel.j> callback);

    /** App info. */
    public abstract void a(com.dianping.titansmodel.apimodel.c_2 args, c_2<com.dianping.titansmodel.e> callback);

    public abstract void a(com.dianping.titansmodel.apimodel.e args, c_2<com.dianping.titansmodel.g> callback);

    public abstract void a(com.dianping.titansmodel.apimodel.a args, c_2<com.dianping.titansmodel.b> callback);

    /** Share. */
    public abstract void a(com.dianping.titansmodel.apimodel.ShareArgs args, c_2<com.dianping.titansmodel.ShareModel> callback);

    /** Upload photos. */
    public abstract void a(UploadPhotoArgs args, c_2<com.dianping.titansmodel.UploadPhotoModel> callback);

    /** Whether the app performs the extra ability with this id. */
    public abstract boolean a(int performId);

    /** Performs an extra ability that a(performId) accepted. */
    public abstract void a(int performId, JSONObject params, c_2<com.dianping.titans.js.e> callback);
}
