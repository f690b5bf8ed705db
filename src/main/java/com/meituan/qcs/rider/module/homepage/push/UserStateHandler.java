/*
 * On a notify push, ignores the payload and asks the user profile to refresh the user info;
 * onMessage does nothing.
 */
package com.meituan.qcs.rider.module.homepage.push;

import com.meituan.qcs.commonpush.interfaces.MessageCallback;
import com.meituan.qcs.commonpush.model.CommonPushMessage;
import com.meituan.qcs.r.module.homepage.model.DispatchNotifyMessage;
import com.meituan.qcs.driver.user.UserManagerImpl;

public class UserStateHandler implements MessageCallback<DispatchNotifyMessage> {
    @Override
    public void onMessage(CommonPushMessage<DispatchNotifyMessage> message) {

    }

    @Override
    public void onData(DispatchNotifyMessage data) {
        // Any reaction to the refreshed info is left to the profile and its listeners.
        UserManagerImpl.getInstance().getUserProfile().refreshUserInfo();
    }
}
