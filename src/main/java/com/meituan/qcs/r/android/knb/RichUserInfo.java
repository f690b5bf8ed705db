/*
 * Copies five values out of a UserProfile when built, so later profile changes do not show;
 * writeToJSON adds them after the parent's fields.
 */
package com.meituan.qcs.r.android.knb;

import com.meituan.qcs.driver.user.UserProfile;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The signed-in driver as a KNB page gets it: id, name, phone, token, and whether a password is
 * set.
 */
public class RichUserInfo extends com.dianping.titansmodel.UserInfoModel {

    private final String userId;

    private final String userName;

    private final String phone;

    private final String token;

    private final boolean hasPassword;

    public RichUserInfo(UserProfile userProfile, boolean hasPassword) {
        this.userId = userProfile.getUserId();
        this.userName = userProfile.getDriverName();
        this.phone = userProfile.getDriverPhone();
        this.token = userProfile.getToken();
        this.hasPassword = hasPassword;
    }

    @Override
    public void writeToJSON(JSONObject jsonObject) {
        // The parent writes first, so any key it shares with these five takes this class's value;
        // a null string removes its key instead.
        super.writeToJSON(jsonObject);
        try {
            jsonObject.put("userId", userId);
            jsonObject.put("userName", userName);
            jsonObject.put("phone", phone);
            jsonObject.put("token", token);
            jsonObject.put("hasPassword", hasPassword);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
