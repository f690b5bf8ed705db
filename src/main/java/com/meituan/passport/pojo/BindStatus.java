package com.meituan.passport.pojo;

import java.io.Serializable;

/**
 * Whether the signed-in user's account is bound to one third-party platform (1 bound, else not),
 * and the name that the account has there.
 */
public class BindStatus implements Serializable {
    public int isBinded;
    public String nickname;
}
