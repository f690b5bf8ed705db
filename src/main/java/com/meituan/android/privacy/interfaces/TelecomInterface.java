/*
 * Declares the TelecomManager queries and actions that an implementation answers for the privacy
 * layer: phone account handles, voicemail and line numbers, the in-call and TTY state, and opening
 * the in-call screen with or without its keypad.
 */
package com.meituan.android.privacy.interfaces;

import android.telecom.PhoneAccountHandle;

import java.util.List;

/** The TelecomManager calls that go through the privacy layer, each named after the platform's. */
public interface TelecomInterface {
    PhoneAccountHandle getDefaultOutgoingPhoneAccount(String uriScheme);

    PhoneAccountHandle getUserSelectedOutgoingPhoneAccount();

    List<PhoneAccountHandle> getCallCapablePhoneAccounts();

    List<PhoneAccountHandle> getSelfManagedPhoneAccounts();

    boolean isVoiceMailNumber(PhoneAccountHandle handle, String number);

    String getVoiceMailNumber(PhoneAccountHandle handle);

    String getLine1Number(PhoneAccountHandle handle);

    boolean isInCall();

    boolean isInManagedCall();

    boolean isTtySupported();

    void showInCallScreen(boolean showKeyPadFlag);
}
