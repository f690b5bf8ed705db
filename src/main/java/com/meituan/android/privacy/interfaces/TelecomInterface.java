package com.meituan.android.privacy.interfaces;

import android.telecom.PhoneAccountHandle;

import java.util.List;

/** The TelecomManager calls that go through the privacy layer (each named after the platform's, with a 2). */
public interface TelecomInterface {
    PhoneAccountHandle getDefaultOutgoingPhoneAccount2(String uriScheme);

    PhoneAccountHandle getUserSelectedOutgoingPhoneAccount2();

    List<PhoneAccountHandle> getCallCapablePhoneAccounts2();

    List<PhoneAccountHandle> getSelfManagedPhoneAccounts2();

    boolean isVoiceMailNumber2(PhoneAccountHandle handle, String number);

    String getVoiceMailNumber2(PhoneAccountHandle handle);

    String getLine1Number2(PhoneAccountHandle handle);

    boolean isInCall2();

    boolean isInManagedCall2();

    boolean isTtySupported2();

    void showInCallScreen2(boolean showKeyPadFlag);
}
