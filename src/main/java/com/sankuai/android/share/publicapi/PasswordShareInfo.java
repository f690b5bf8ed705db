package com.sankuai.android.share.publicapi;

import java.util.HashMap;
import java.util.Map;

/** A password (share code) share: the parameters handed to the password service. */
public class PasswordShareInfo {
    public Map<String, Object> passwordParams = new HashMap<>();
}
