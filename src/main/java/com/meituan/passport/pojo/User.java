package com.meituan.passport.pojo;

/** A signed-in user of the passport: id, token and profile, as the passport server returns them. */
public class User {
    public long id;
    public String token;
    public String username;
    public String mobile;
    public String avatarurl;
    public int hasPassword;
    public int passwordLevel;
    public int safetyLevel;
    public int needVerifyUnion;
    public String unionJumpUrl;
    public String userChannel;
}
