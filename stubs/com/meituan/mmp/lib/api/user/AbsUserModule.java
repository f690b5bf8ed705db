package com.meituan.mmp.lib.api.user;

import com.meituan.mmp.lib.api.ApiFunction;
import com.meituan.mmp.lib.api.Empty;

import org.json.JSONObject;

/**
 * Stand-in for the MMP SDK's user API declarations (login, session, user info, phone number),
 * with their parameter and result types; the host app supplies the implementations.
 */
public abstract class AbsUserModule {

    public static class LoginParams {
        /** Milliseconds to wait for the sign-in; negative for the default. */
        public long timeout = -1;
    }

    public static class LoginResult {
        public String code;
    }

    public static class MtLoginResult {
        public String code;
    }

    public static class GetUserInfoParams {
        public boolean withCredentials;
    }

    public static class GetMTUserInfoResult {
        public static class MTUserInfo {
            public String nickName;
            public String avatarUrl;
            public int gender;
            public String city;
            public String province;
            public String country;
            public String language;
            public String token;
            public long userId;
            public String userChannel;
        }

        public MTUserInfo userInfo;
        public String uuid;
    }

    public abstract static class AbsLogin extends ApiFunction<LoginParams, LoginResult> {
    }

    public abstract static class AbsMtLogin extends ApiFunction<Empty, MtLoginResult> {
    }

    public abstract static class AbsMtLogout extends ApiFunction<Empty, Empty> {
    }

    public abstract static class AbsCheckSession extends ApiFunction<Empty, Empty> {
    }

    public abstract static class AbsMtCheckSession extends ApiFunction<Empty, Empty> {
    }

    public abstract static class AbsGetUserInfo extends ApiFunction<GetUserInfoParams, JSONObject> {
    }

    public abstract static class AbsGetMTUserInfo extends ApiFunction<Empty, GetMTUserInfoResult> {
    }

    public abstract static class AbsGetPhoneNumber extends ApiFunction<Empty, JSONObject> {
    }

    public abstract static class AbsAuthorizeFail extends ApiFunction<Empty, Empty> {
    }
}
