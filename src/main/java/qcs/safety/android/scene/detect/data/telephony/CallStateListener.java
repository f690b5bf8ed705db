/*
 * Watches the device call state through the system telephony service and reports each change to
 * ringing or off-hook; changes to idle are ignored. startListening and stopListening add and
 * remove this listener, and getCallState reads the current state on demand.
 */
package qcs.safety.android.scene.detect.data.telephony;

import android.content.Context;
import android.support.annotation.NonNull;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import qcs.safety.android.scene.detect.base.report.CarrierReporter;

public class CallStateListener extends PhoneStateListener {
    private TelephonyManager telephonyManager;

    public CallStateListener(@NonNull Context context) {
        // The service is taken from the application context, so this object keeps no reference to
        // the context it was given.
        telephonyManager = (TelephonyManager) context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
    }

    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
        switch (state) {
            case TelephonyManager.CALL_STATE_OFFHOOK:
            case TelephonyManager.CALL_STATE_RINGING:
                CarrierReporter.reportPhoneState(state);
                break;
        }
    }

    public void startListening(){
        telephonyManager.listen(this, PhoneStateListener.LISTEN_CALL_STATE);
    }

    public void stopListening(){
        // LISTEN_NONE removes every event this listener asked for, so no further call-state
        // changes reach onCallStateChanged.
        telephonyManager.listen(this, PhoneStateListener.LISTEN_NONE);
    }	

    public int getCallState(){
        return telephonyManager.getCallState();
    }
}
