/*
 * A Runnable that starts the token refresh of the held UserCenterImpl; initUser posts it to the
 * main looper when the stored token is at least 30 days old.
 */
package com.meituan.passport;

public final class TokenRefreshTask implements Runnable {
    private final UserCenterImpl userCenterImpl;

    public TokenRefreshTask(UserCenterImpl userCenterImpl) {
        this.userCenterImpl = userCenterImpl;
    }

    public static Runnable create(UserCenterImpl userCenterImpl) {
        return new TokenRefreshTask(userCenterImpl);
    }

    @Override
    public void run() {
        UserCenterImpl.refreshToken(userCenterImpl);
    }
}
