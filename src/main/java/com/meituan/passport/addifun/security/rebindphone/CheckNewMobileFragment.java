/*
 * Changes the account's phone number to a new one. It sends an SMS code to the new number, counts
 * down until a resend is allowed, and verifies the code the user types or the one read from an
 * SMS, then rebinds the number and saves the updated user. onViewCreated reads a MobileParams and
 * an optional request code from the arguments. Without that code it first gets one from the
 * TYPE_RP_CHECK_NEW_MOBILE service (onRequestCodeReceived); then VerifyCodeHelper.sendVerifyCode
 * sends the SMS and onCodeSent starts the countdown. A complete code triggers onVerify, which
 * leads through onCodeVerified into VerifyCodeHelper.rebindMobile and then onRebindSuccess.
 */
package com.meituan.passport.addifun.security.rebindphone;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meituan.passport.PassportServiceFactory;
import com.meituan.passport.UserCenter;
import com.meituan.passport.addifun.R;
import com.meituan.passport.clickaction.ClickActionHelper;
import com.meituan.passport.converter.ErrorCallback;
import com.meituan.passport.converter.ResponseCallback;
import com.meituan.passport.exception.ApiException;
import com.meituan.passport.listener.SmsObserver;
import com.meituan.passport.pojo.BaseResult;
import com.meituan.passport.pojo.Result;
import com.meituan.passport.pojo.User;
import com.meituan.passport.pojo.YodaCodeInfo;
import com.meituan.passport.pojo.request.MobileParams;
import com.meituan.passport.pojo.request.VerifyCodeRequest;
import com.meituan.passport.service.NetWorkServiceType;
import com.meituan.passport.service.AddressService;
import com.meituan.passport.utils.ClickTracker;
import com.meituan.passport.utils.VerifyCodeHelper;
import com.meituan.passport.view.VerificationFrameView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CheckNewMobileFragment extends Fragment implements VerificationFrameView.VerifyListener {
    /**
     * Every method here first asks PatchProxy.isSupport about this static redirect; when it
     * answers true, the call goes to PatchProxy.accessDispatch and the method's own body is
     * skipped.
     */
    public static ChangeQuickRedirect patchRedirect;
    private TextView phoneNumberView;
    private TextView timeView;
    private VerificationFrameView verifyFrameView;
    /**
     * Set in onPause and cleared in onResume. The handler reads it to skip view updates while the
     * fragment is not in the foreground.
     */
    private boolean paused;
    /**
     * Counts down from 59 to -1. Each tick shows the current value and then decrements it;
     * reaching -1 ends the countdown and resets it to 59.
     */
    private int countdownSeconds;
    /**
     * Defaults to "86" and is replaced in onViewCreated by the mobile value's own country code
     * when that is non-empty. It must hold decimal digits, because it goes through
     * Integer.parseInt.
     */
    private String countryCode;
    /**
     * Holds the result of smsListener.start in onCreate. onViewCreated opens the soft keyboard
     * only when this is false.
     */
    private boolean permissionGranted;
    private SmsObserver smsListener;
    private Handler handler;
    /**
     * Comes from the "phone_number" argument. onViewCreated finishes the activity unless it holds
     * a mobile value with a non-empty number, so the later code relies on that number.
     */
    private MobileParams mobileParams;

    /**
     * Created lazily on the first requestVerifyCode call and reused for every retry, so its
     * callbacks and params are set only once.
     */
    private AddressService<MobileParams, String> mobileService;
    private ResponseCallback<String> codeConverter;
    private ErrorCallback resultCallback;
    private VerifyCodeRequest requestParams;
    /**
     * Starts from the "requestCode2" argument, or "" when there are no arguments, and is
     * overwritten by onRequestCodeReceived. The send, verify and rebind calls all read it.
     */
    private String requestCode;

    public CheckNewMobileFragment() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "b3f931ccd3e6a20b0ff46c548a964f2a", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "b3f931ccd3e6a20b0ff46c548a964f2a", new Class[0], Void.TYPE);
            return;
        }
        // The defaults are set here, after the patch check, and onViewCreated may later override
        // countryCode.
        paused = false;
        countdownSeconds = 59;
        countryCode = "86";
        permissionGranted = false;
        // The handler is built in the constructor because onCreate hands it to SmsObserver, and
        // the messages that observer posts arrive in handleMessage below.
        handler = new Handler() {
            @Override
            public final void handleMessage(Message msg) {
                if (PatchProxy.isSupport(new Object[]{msg}, this, patchRedirect, false, "e601b02097645e22ac4840a409692edd", 4611686018427387904L, new Class[]{Message.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{msg}, this, patchRedirect, false, "e601b02097645e22ac4840a409692edd", new Class[]{Message.class}, Void.TYPE);
                    return;
                }
                super.handleMessage(msg);
                // The number is read fresh on every message, although only cases 291 and 6 use it.
                String phoneNumber = mobileParams.mobile.getValue().number;
                switch (msg.what) {
                    // verification code read from an incoming SMS
                    case 291:
                        if (!paused && ClickTracker.isValidMobile(phoneNumber)) {
                            verifyFrameView.setCode(msg.obj.toString());
                            // Any pending 6 is dropped before a new one is queued, so several SMS
                            // arriving within a second still end the countdown only once.
                            removeMessages(6);
                            sendEmptyMessageDelayed(6, 1000);
                        }
                        break;
                    // stop the countdown once a code has been filled in
                    case 6:
                        if (!paused && ClickTracker.isValidMobile(phoneNumber)) {
                            // Removing the pending 8 stops the countdown chain, because each tick
                            // only schedules the next one.
                            removeMessages(8);
                            timeView.setText(getString(R.string.passport_retrieve_verify_code));
                            timeView.setTextColor(ClickTracker.getThemeColor(getContext(), android.R.attr.textColorLink));
                            timeView.setClickable(true);
                        }
                        break;
                    // countdown tick, once per second
                    case 8:
                        // Example: onCodeSent queues the first tick at 1 s, which shows 59. The
                        // tick at 60 s shows 0 and moves the count to -1, so the tick at 61 s
                        // takes the else branch and shows the retrieve-again prompt.
                        if (countdownSeconds >= 0) {
                            if (!paused && isAdded()) {
                                timeView.setText(getString(R.string.passport_retry_delay_certain_seconds, countdownSeconds));
                                timeView.setTextColor(ContextCompat.getColor(CheckNewMobileFragment.this.getContext(), R.color.passport_black3));
                                timeView.setClickable(false);
                            }
                            // The count and the rescheduling continue even while paused, so the
                            // remaining time stays correct after onResume; only the text update is
                            // skipped.
                            countdownSeconds--;
                            sendEmptyMessageDelayed(8, 1000);
                        } else {
                            countdownSeconds = 59;
                            timeView.setClickable(true);
                            timeView.setText(getString(R.string.passport_retrieve_again));
                            timeView.setTextColor(ClickTracker.getThemeColor(getContext(), android.R.attr.textColorLink));
                        }
                        break;
                    default:
                        break;
                }
            }
        };
        // Both callbacks are created once, so the service and every sendVerifyCode call share the
        // same instances.
        codeConverter = this::onRequestCodeReceived;
        resultCallback = this::onSendCodeFailed;
    }

    private void onCodeVerified(BaseResult result) {
        if (PatchProxy.isSupport(new Object[]{result}, this, patchRedirect, false, "2c6bfe3f556d0f3aad3c4fcb4757b1c5", 4611686018427387904L, new Class[]{BaseResult.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{result}, this, patchRedirect, false, "2c6bfe3f556d0f3aad3c4fcb4757b1c5", new Class[]{BaseResult.class}, Void.TYPE);
        } else {
            // The Yoda code is cast from result.data and the ticket comes from the "ticket" param
            // of mobileParams. Together with the stored requestCode and the mobile value they go
            // to rebindMobile, whose success lands in onRebindSuccess.
            VerifyCodeHelper.rebindMobile(this::onRebindSuccess, this, this.mobileParams.mobile.getValue(), this.requestCode, ((YodaCodeInfo) result.data).code, (String) this.mobileParams.getParam("ticket").getValue());
        }
    }

    private void onRebindSuccess(Result result) {
        if (PatchProxy.isSupport(new Object[]{result}, this, patchRedirect, false, "d10e19ee90a38762dc6d2f147605b713", 4611686018427387904L, new Class[]{Result.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{result}, this, patchRedirect, false, "d10e19ee90a38762dc6d2f147605b713", new Class[]{Result.class}, Void.TYPE);
        } else if (isAdded() && result != null) {
            ClickTracker.hideSoftInput(getActivity(), null);
            // Clearing the code view after success keeps the completed code from staying visible
            // on screen.
            verifyFrameView.setCode(null);
            User mTRUser = UserCenter.getInstance(getActivity()).getUser();
            String phone = mobileParams.mobile.getValue().number;
            int countryCodeNum = Integer.parseInt(countryCode);
            // The stored number is formatted for the parsed country code. Example: countryCode "1"
            // gives "+1 " followed by the formatted number, while "86" keeps only the formatted
            // number.
            mTRUser.mobile = PassportServiceFactory.getInstance().getPhoneFormatter(countryCodeNum).formatForUser(phone);
            if (countryCodeNum != 86) {
                mTRUser.mobile = "+" + countryCode + " " + mTRUser.mobile;
            }
            // The token returned by the rebind replaces the stored one before the user is saved
            // back to UserCenter.
            mTRUser.token = result.getToken();
            UserCenter.getInstance(getActivity()).setUser(mTRUser);
            // The success screen is shown only when the host activity is a RebindPhoneActivity;
            // any other host only gets the updated user.
            if (getActivity() instanceof RebindPhoneActivity) {
                ((RebindPhoneActivity) getActivity()).showCheckSuccess(mobileParams.mobile.getValue());
            }
        }
    }

    private void onRequestCodeReceived(String code) {
        if (PatchProxy.isSupport(new Object[]{code}, this, patchRedirect, false, "6ef55ce4ed52d7f1eeae2e4adf29c68f", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{code}, this, patchRedirect, false, "6ef55ce4ed52d7f1eeae2e4adf29c68f", new Class[]{String.class}, Void.TYPE);
        } else if (isAdded()) {
            // The code is stored before the SMS is sent, because requestParams reads it through
            // getRequestCode.
            this.requestCode = code;
            VerifyCodeHelper.sendVerifyCode(this::onCodeSent, this.resultCallback, this, this.requestParams);
        }
    }

    /**
     * Returns true in every case, including when the fragment is detached. The flag argument is
     * not read.
     */
    private boolean onSendCodeFailed(ApiException apiException, boolean z) {
        if (PatchProxy.isSupport(new Object[]{apiException, new Byte(z ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "a36094a088aa86d47a1df18018a8cd7a", 4611686018427387904L, new Class[]{ApiException.class, boolean.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{apiException, new Byte(z ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "a36094a088aa86d47a1df18018a8cd7a", new Class[]{ApiException.class, boolean.class}, Boolean.TYPE)).booleanValue();
        }
        if (isAdded()) {
            // The failure text replaces the "code sent" line, and the time view becomes a
            // clickable retry that runs onClick.
            this.phoneNumberView.setText(getString(R.string.passport_sms_send_failue));
            this.timeView.setText(getString(R.string.passport_retrieve_again));
            this.timeView.setTextColor(ClickTracker.getThemeColor(getContext(), android.R.attr.textColorLink));
            this.timeView.setClickable(true);
        }
        return true;
    }

    private void onCodeSent(BaseResult baseResult) {
        if (!PatchProxy.isSupport(new Object[]{baseResult}, this, patchRedirect, false, "ee5d389997342455217439a7697ec8de", 4611686018427387904L, new Class[]{BaseResult.class}, Void.TYPE)) {
            if (isAdded()) {
                this.phoneNumberView.setText(getString(R.string.passport_rebind_code_has_send, getDisplayMobile()));
                // Pending ticks are removed before the count is reset. Otherwise a resend during a
                // running countdown would leave two tick chains, and the display would drop two
                // seconds each second.
                this.handler.removeMessages(8);
                this.countdownSeconds = 59;
                this.handler.sendEmptyMessageDelayed(8, 1000);
                return;
            }
            return;
        }
        PatchProxy.accessDispatch(new Object[]{baseResult}, this, patchRedirect, false, "ee5d389997342455217439a7697ec8de", new Class[]{BaseResult.class}, Void.TYPE);
    }

    private void requestVerifyCode() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "05e8dc5cd7d6c65aa6ff1225ac61a1e8", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "05e8dc5cd7d6c65aa6ff1225ac61a1e8", new Class[0], Void.TYPE);
            return;
        }
        // The service is set up only on the first call; later calls, such as retries from onClick,
        // reuse it with the same params and callbacks.
        if (this.mobileService == null) {
            this.mobileService = PassportServiceFactory.getInstance().getService(NetWorkServiceType.TYPE_RP_CHECK_NEW_MOBILE);
            this.mobileService.setFragment(this);
            this.mobileService.setSuccessCallback(this.codeConverter);
            this.mobileService.setErrorCallback(this.resultCallback);
            this.mobileService.setParams(this.mobileParams);
        }
        // On success, codeConverter passes the returned string to onRequestCodeReceived; errors go
        // to onSendCodeFailed.
        this.mobileService.request();
    }

    private void requestSmsPermission(int permissionRequestCode) {
        if (PatchProxy.isSupport(new Object[]{new Integer(1)}, this, patchRedirect, false, "4374ec2c1cb8182bfad51d9d0c57c98a", 4611686018427387904L, new Class[]{int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(1)}, this, patchRedirect, false, "4374ec2c1cb8182bfad51d9d0c57c98a", new Class[]{int.class}, Void.TYPE);
        } else {
            // Asks for READ_SMS with request code 1; the answer arrives in
            // onRequestPermissionsResult, which forwards it to smsListener.
            requestPermissions(new String[]{"android.permission.READ_SMS"}, 1);
        }
    }

    private String getDisplayMobile() {
        if (!PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "6db8977e66e0e0fbb8d787f1d0989030", 4611686018427387904L, new Class[0], String.class)) {
            // Always adds a "+" prefix, even for the default "86". For example, countryCode "86"
            // yields "+86 " followed by the number formatted for display.
            return "+" + this.countryCode + " " + PassportServiceFactory.getInstance().getPhoneFormatter(Integer.parseInt(this.countryCode)).formatForDisplay(this.mobileParams.mobile.getValue().number);
        }
        return (String) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "6db8977e66e0e0fbb8d787f1d0989030", new Class[0], String.class);
    }

    private String getRequestCode() {
        // Used as a method reference in requestParams, so that the value can be read from the
        // field later rather than copied when the view is created.
        return PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "8ffa072ca45fcf8bc01b5672891cad94", 4611686018427387904L, new Class[0], String.class) ? (String) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "8ffa072ca45fcf8bc01b5672891cad94", new Class[0], String.class) : this.requestCode;
    }

    @Override
    public final void onVerify() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "1f8ec335a7b00ef6272b695a2bd14bd4", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "1f8ec335a7b00ef6272b695a2bd14bd4", new Class[0], Void.TYPE);
        } else if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "8c3cfe891bb985fc9fca6b24cf104c3a", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "8c3cfe891bb985fc9fca6b24cf104c3a", new Class[0], Void.TYPE);
        } else {
            // Runs when the code view reports a complete code. Country code comes from the
            // countryCode field, the same one the SMS request used.
            VerifyCodeHelper.verifyCode(this::onCodeVerified, this, this.mobileParams.mobile.getValue().number, this.countryCode, this.requestCode, this.verifyFrameView.getParam());
        }
    }

    public void onClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, patchRedirect, false, "9f78a39eee6de774e2305db4709a0638", 4611686018427387906L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, patchRedirect, false, "9f78a39eee6de774e2305db4709a0638", new Class[]{View.class}, Void.TYPE);
        } else {
            // Wired to the time view in onViewCreated. Each click restarts the whole chain: fetch
            // a request code, then send the SMS.
            requestVerifyCode();
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, patchRedirect, false, "5dbe81031cb1093177a6cf7b7b420a2c", 4611686018427387904L, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class) ? (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, patchRedirect, false, "5dbe81031cb1093177a6cf7b7b420a2c", new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class) : inflater.inflate(R.layout.passport_fragment_check_new_mobile, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, patchRedirect, false, "fce5c6ccc47422678cd99ba7db22f4fa", 4611686018427387904L, new Class[]{View.class, Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, patchRedirect, false, "fce5c6ccc47422678cd99ba7db22f4fa", new Class[]{View.class, Bundle.class}, Void.TYPE);
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        // The cast assumes the host is an AppCompatActivity; the action bar setup is skipped only
        // when it has no support action bar.
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.passport_change_mobile);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.passport_actionbar_back);
        }
        this.phoneNumberView = (TextView) view.findViewById(R.id.phone_number);
        this.timeView = (TextView) view.findViewById(R.id.time);
        this.verifyFrameView = (VerificationFrameView) view.findViewById(R.id.verify_layout);
        // This fragment registers itself as the listener, so a complete code in the frame view
        // calls onVerify.
        this.verifyFrameView.setVerifyListener(this);
        Bundle arguments = getArguments();
        this.requestCode = arguments != null ? arguments.getString("requestCode2") : "";
        if (arguments != null && arguments.containsKey("phone_number")) {
            this.mobileParams = (MobileParams) getArguments().getParcelable("phone_number");
        }
        // Every later step dereferences the mobile value and its number, so the activity is
        // finished and setup stops when either is missing or the number is empty.
        if (this.mobileParams == null || this.mobileParams.mobile == null || this.mobileParams.mobile.getValue() == null || TextUtils.isEmpty(this.mobileParams.mobile.getValue().number)) {
            getActivity().finish();
            return;
        }
        if (!TextUtils.isEmpty(this.mobileParams.mobile.getValue().countryCode)) {
            this.countryCode = this.mobileParams.mobile.getValue().countryCode;
        }
        this.mobileParams.putParam("confirm", null);
        this.timeView.setOnClickListener(this::onClick);
        // onCreate has already run by this point, so permissionGranted holds the SMS observer's
        // start result; the keyboard opens only when that result is false.
        if (!this.permissionGranted) {
            this.verifyFrameView.showSoftInput();
        }
        this.requestParams = new VerifyCodeRequest();
        // The request copies the number and countryCode as they are now. The request code is the
        // exception: it is passed as a method reference because it may still change.
        this.requestParams.mobile = ClickActionHelper.of(this.mobileParams.mobile.getValue().number);
        this.requestParams.countryCode = ClickActionHelper.of(this.countryCode);
        this.requestParams.requestCode = ClickActionHelper.of(this::getRequestCode);
        this.requestParams.useVoice = ClickActionHelper.of(Boolean.valueOf(false));
        this.requestParams.type = 1;
        // A redirect installed here replaces only the rest of this method, after requestParams has
        // been built.
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "f209f1bd127a2782977058393f6e8416", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "f209f1bd127a2782977058393f6e8416", new Class[0], Void.TYPE);
            return;
        }
        // The "code sent" text appears before the send finishes; onSendCodeFailed replaces it if
        // the send fails.
        this.phoneNumberView.setText(getString(R.string.passport_rebind_code_has_send, getDisplayMobile()));
        if (!PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "08e67061cc390fb6e066ffd951445c18", 4611686018427387904L, new Class[0], Void.TYPE)) {
            // With no request code from the arguments, one is fetched from the service first.
            // Otherwise the SMS is sent at once with the code already given.
            if (TextUtils.isEmpty(this.requestCode)) {
                requestVerifyCode();
            } else {
                VerifyCodeHelper.sendVerifyCode(this::onCodeSent, this.resultCallback, this, this.requestParams);
            }
            this.timeView.setText(getString(R.string.passport_retrieve_verify_code));
            return;
        }
        PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "08e67061cc390fb6e066ffd951445c18", new Class[0], Void.TYPE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, patchRedirect, false, "0f8dfa9fb7eb9bbbf1595a7561ed9c2d", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, patchRedirect, false, "0f8dfa9fb7eb9bbbf1595a7561ed9c2d", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        // The observer receives the handler, so the codes it reads come back as messages to
        // handleMessage.
        this.smsListener = new SmsObserver(getActivity(), this.handler);
        ClickTracker.hideSoftInput(getActivity(), null);
        // requestSmsPermission is passed as the callback for asking for the permission, and the
        // boolean that start returns is kept for onViewCreated.
        this.permissionGranted = this.smsListener.start(this::requestSmsPermission);
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "b6b7385ef370ed2d5b9a06b82b411f93", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "b6b7385ef370ed2d5b9a06b82b411f93", new Class[0], Void.TYPE);
            return;
        }
        super.onDestroy();
        // All three message kinds are removed, so no queued tick or autofill touches the views
        // after the fragment is destroyed.
        if (this.handler != null) {
            this.handler.removeMessages(291);
            this.handler.removeMessages(6);
            this.handler.removeMessages(8);
        }
        if (this.smsListener != null) {
            this.smsListener.stop();
        }
    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "50874fc1fca9617ef680bbd01f1f68fe", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "50874fc1fca9617ef680bbd01f1f68fe", new Class[0], Void.TYPE);
            return;
        }
        super.onPause();
        // While this is true, the handler still counts down but leaves the views unchanged.
        this.paused = true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), permissions, grantResults}, this, patchRedirect, false, "18cf2a222cfaddf45d717db1db0eb258", 4611686018427387904L, new Class[]{int.class, String[].class, int[].class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), permissions, grantResults}, this, patchRedirect, false, "18cf2a222cfaddf45d717db1db0eb258", new Class[]{int.class, String[].class, int[].class}, Void.TYPE);
            return;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (this.smsListener != null) {
            // The result is forwarded to the SMS observer, and focus then goes back to the code
            // input.
            this.smsListener.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        this.verifyFrameView.requestInputFocus();
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "0dd2900551dae1aff04c2f56c972c793", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "0dd2900551dae1aff04c2f56c972c793", new Class[0], Void.TYPE);
            return;
        }
        super.onResume();
        this.paused = false;
    }

    @Override
    public void onStop() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "56103026fbd5add31fed91fe289ed135", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "56103026fbd5add31fed91fe289ed135", new Class[0], Void.TYPE);
            return;
        }
        super.onStop();
        // The keyboard is hidden whenever the fragment stops, including when the rebind finishes
        // and another screen takes over.
        ClickTracker.hideSoftInput(getActivity(), null);
    }
}
