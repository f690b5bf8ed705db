/*
 * Wraps a set of TelecomManager queries and actions so that each one runs through a ProxyExecutor
 * instead of being called directly. The constructor looks up the system TelecomManager once and
 * creates the executor. Each public method builds a callback around a single TelecomManager call.
 * It hands that callback to the executor with an operation key, the client id and the string array
 * {"Phone.bans"}, then casts the returned Object back to the expected type. If the manager could
 * not be obtained, every method skips the executor and returns null, false or nothing.
 */
package com.meituan.android.privacy.proxy;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.telecom.PhoneAccountHandle;
import android.telecom.TelecomManager;

import com.meituan.android.privacy.interfaces.TelecomInterface;

import java.util.List;

/**
 * The API level in each method's RequiresApi annotation differs: LOLLIPOP, M, O, P or Q. Callers
 * must check Build.VERSION.SDK_INT before each call, not just before constructing the proxy.
 */
public class TelecomAccountProxy implements TelecomInterface {
    /**
     * Despite its name, this is simply the ProxyExecutor that every method routes its call
     * through; each proxy instance gets its own executor.
     */
    private ProxyExecutor cache;
    /**
     * Stays null if the lookup in the constructor failed; every method tests this before touching
     * the executor.
     */
    private TelecomManager telecomManager;
    /**
     * Passed unchanged as the second argument of every executor call.
     */
    private String clientId;

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public TelecomAccountProxy(@NonNull Context context, @NonNull String clientId) {
        this.clientId = clientId;
        this.cache = new ProxyExecutor();

        try{
            // Any exception here is swallowed, leaving telecomManager null. The proxy still
            // constructs, and its methods fall back to their null, false or no-op results.
            this.telecomManager = (TelecomManager) context.getApplicationContext().getSystemService(Context.TELECOM_SERVICE);
        }catch (Exception e){
        }
    }

    @Override
    @SuppressLint("MissingPermission")
    @RequiresApi(api = Build.VERSION_CODES.M)
    public PhoneAccountHandle getDefaultOutgoingPhoneAccount(final String uriScheme) {
        if (null == telecomManager) {
            return null;
        }
        // The cast depends on the callback's return type. If the executor returns null, that null
        // reaches the caller unchanged, the same as when the manager is missing.
        return (PhoneAccountHandle) cache.execute("telecom.gDOPAccount", clientId, new String[]{"Phone.bans"}, new ProxyExecutor.ProxyCallback() {
            @Override
            public PhoneAccountHandle invoke() {
                return telecomManager.getDefaultOutgoingPhoneAccount(uriScheme);
            }
        });
    }

    @SuppressLint("MissingPermission")
    @RequiresApi(api = Build.VERSION_CODES.Q)
    @Nullable
    @Override
    public PhoneAccountHandle getUserSelectedOutgoingPhoneAccount(){
        if (null == telecomManager) {
            return null;
        }
        // Annotated for API level Q, the highest of any method here.
        return (PhoneAccountHandle) cache.execute("telecom.gUSOPAccount", clientId, new String[]{"Phone.bans"}, new ProxyExecutor.ProxyCallback() {
            @Override
            public PhoneAccountHandle invoke() {
                return telecomManager.getUserSelectedOutgoingPhoneAccount();
            }
        });
    }

    @Override
    @SuppressLint("MissingPermission")
    @RequiresApi(api = Build.VERSION_CODES.M)
    public List<PhoneAccountHandle> getCallCapablePhoneAccounts() {
        if (null == telecomManager) {
            return null;
        }
        // The list comes back unchecked through a raw cast. A null from the executor is returned
        // as null, not as an empty list.
        return (List<PhoneAccountHandle>) cache.execute("telecom.gCCPAccounts", clientId, new String[]{"Phone.bans"}, new ProxyExecutor.ProxyCallback() {
            @Override
            public List<PhoneAccountHandle> invoke() {
                return telecomManager.getCallCapablePhoneAccounts();
            }
        });
    }

    @Override
    @SuppressLint("MissingPermission")
    @RequiresApi(api = Build.VERSION_CODES.O)
    public List<PhoneAccountHandle> getSelfManagedPhoneAccounts() {
        if (null == telecomManager) {
            return null;
        }
        return (List<PhoneAccountHandle>) cache.execute("telecom.gSMPAccounts", clientId, new String[]{"Phone.bans"}, new ProxyExecutor.ProxyCallback() {
            @Override
            public List<PhoneAccountHandle> invoke() {
                return telecomManager.getSelfManagedPhoneAccounts();
            }
        });
    }

    @Override
    @SuppressLint("MissingPermission")
    @RequiresApi(api = Build.VERSION_CODES.M)
    public boolean isVoiceMailNumber(final PhoneAccountHandle handle, final String number) {
        if (null == telecomManager) {
            return false;
        }
        // This is the only call that uses executeWithFlag, passing an extra false after the
        // callback.
        Boolean ret = (Boolean) cache.executeWithFlag("telecom.iVMNumber", clientId, new String[]{"Phone.bans"}, new ProxyExecutor.ProxyCallback() {
            @Override
            public Boolean invoke() {
                return telecomManager.isVoiceMailNumber(handle,number);
            }
        }, false);
        // A null result is turned into false, so the primitive return never unboxes null. For
        // example, null gives false and Boolean.TRUE gives true.
        return null == ret ? false:ret.booleanValue();
    }

    @Override
    @SuppressLint("MissingPermission")
    @RequiresApi(api = Build.VERSION_CODES.M)
    public String getVoiceMailNumber(final PhoneAccountHandle handle) {
        if (null == telecomManager) {
            return null;
        }
        return (String) cache.execute("telecom.gVMNumber", clientId, new String[]{"Phone.bans"}, new ProxyExecutor.ProxyCallback() {
            @Override
            public String invoke() {
                return telecomManager.getVoiceMailNumber(handle);
            }
        });
    }

    @Override
    @SuppressLint("MissingPermission")
    @RequiresApi(api = Build.VERSION_CODES.M)
    public String getLine1Number(final PhoneAccountHandle handle) {
        if (null == telecomManager) {
            return null;
        }
        return (String) cache.execute("telecom.gL1Number", clientId, new String[]{"Phone.bans"}, new ProxyExecutor.ProxyCallback() {
            @Override
            public String invoke() {
                return telecomManager.getLine1Number(handle);
            }
        });
    }

    @SuppressLint("MissingPermission")
    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public boolean isInCall() {
        if (telecomManager == null) {
            return false;
        }
        // Without the null check at 153, unboxing a null Boolean from the executor would throw a
        // NullPointerException.
        Boolean ret = (Boolean) cache.execute("telecom.iICall", clientId, new String[]{"Phone.bans"}, new ProxyExecutor.ProxyCallback() {
            @Override
            public Boolean invoke() {
                return telecomManager.isInCall();
            }
        });
        return ret == null ? false:ret.booleanValue();
    }

    @SuppressLint("MissingPermission")
    @Override
    @RequiresApi(api = Build.VERSION_CODES.O)
    public boolean isInManagedCall() {
        if (telecomManager == null) {
            return false;
        }
        Boolean ret = (Boolean) cache.execute("telecom.iIMCall", clientId, new String[]{"Phone.bans"}, new ProxyExecutor.ProxyCallback() {
            @Override
            public Boolean invoke() {
                return telecomManager.isInManagedCall();
            }
        });
        return ret == null ? false:ret.booleanValue();
    }

    @SuppressLint("MissingPermission")
    @RequiresApi(api = Build.VERSION_CODES.P)
    @Override
    public boolean isTtySupported() {
        if (telecomManager == null) {
            return false;
        }
        // Annotated for API level P. The null-to-false mapping at 185 works the same way as in
        // isInCall.
        Boolean ret = (Boolean) cache.execute("telecom.iTSupported", clientId, new String[]{"Phone.bans"}, new ProxyExecutor.ProxyCallback() {
            @Override
            public Boolean invoke() {
                return telecomManager.isTtySupported();
            }
        });
        return ret == null ? false:ret.booleanValue();
    }

    @SuppressLint("MissingPermission")
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void showInCallScreen(final boolean showKeyPadFlag) {
        if (null == telecomManager) {
            return;
        }
        // The executor's return value is ignored. The callback returns null only because invoke
        // must return something for the Void type.
        cache.execute("telecom.sICScreen", clientId, new String[]{"Phone.bans"}, new ProxyExecutor.ProxyCallback() {
            @Override
            public Void invoke() {
                telecomManager.showInCallScreen(showKeyPadFlag);
                return null;
            }
        });
    }
}
