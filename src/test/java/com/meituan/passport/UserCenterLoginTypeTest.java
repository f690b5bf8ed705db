/*
 * Checks that the user center reports the login type passed to loginSuccess, here 300, and that
 * positiveLogout drops it back to -1 together with the user.
 */
package com.meituan.passport;

import static org.junit.Assert.assertEquals;

import com.meituan.passport.pojo.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UserCenterLoginTypeTest {

    @Test
    public void theLoginTypeIsThatOfTheLastLoginAndGoesWithTheUser() {
        UserCenter userCenter = UserCenter.getInstance(RuntimeEnvironment.getApplication());
        User user = new User();
        user.token = "token-1";
        userCenter.loginSuccess(user, 300);
        assertEquals(300, userCenter.getLoginType());

        userCenter.positiveLogout();
        assertEquals(-1, userCenter.getLoginType());
    }
}
